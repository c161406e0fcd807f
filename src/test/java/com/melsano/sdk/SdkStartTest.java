/*
 * Robolectric tests of what starting PrivateSDK does: it applies the cached config to pick the
 * server endpoint, tracks the install once, asks the test server for the 18+ state, shows, drags
 * and hides the PSWarningButton overlay, and cleans up in onDestroy. Each test writes a
 * config_json preference through useConfig and then calls startSdk from SdkTestBase. By default
 * startSdk blocks until the SDK has requested /api/is18. Assertions then read the static fields of
 * ApiUrls, SdkConfig and PrivateSDK and the server's request counters. Several tests start the SDK
 * more than once, and newProcess clears the process-wide PrivateSDK state between starts.
 */
package com.melsano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melsano.sdk.ui.PSWarningButton;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.ApiUrls;
import unnamed.ApiUtils;
import unnamed.InstallTrackingTask;
import unnamed.SdkConfig;
import unnamed.WebLoginDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest extends SdkTestBase {
    /**
     * Collects every PSWarningButton that the activity's window manager shadow has recorded as
     * added. An empty list is what the tests read as the button not showing.
     */
    private List<PSWarningButton> buttons() {
        List<PSWarningButton> found = new ArrayList<>();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof PSWarningButton) {
                found.add((PSWarningButton) view);
            }
        }
        return found;
    }

    /**
     * Overwrites config_json with a JSON array of the entries in the given order. The order
     * matters, because the tests check which entry the SDK picks.
     */
    private void useConfig(JSONObject... entries) throws Exception {
        JSONArray array = new JSONArray();
        for (JSONObject entry : entries) {
            array.put(entry);
        }
        ApiUtils.putPref(activity, "config_json", array.toString());
    }

    /**
     * A null platform leaves the key out entirely instead of storing a null, which is the "no
     * platform" case the config test exercises.
     */
    private static JSONObject entry(String packageName, String platform, String endpoint) throws Exception {
        JSONObject entry = new JSONObject().put("package_name", packageName).put("endpoint", endpoint);
        return platform == null ? entry : entry.put("platform", platform);
    }

    /**
     * Counts the sdk_install_tracking events logged so far, so a test can compare against a count
     * taken before the start.
     */
    private long installEvents() {
        return FirebaseAnalytics.getInstance(activity).getLoggedEvents().stream()
                .filter(event -> event.name.equals("sdk_install_tracking")).count();
    }

    @Test
    public void startUpAppliesCachedConfigAndTracksInstall() {
        long before = installEvents();
        startSdk();
        // With Firebase, getInstance throws when no default app has been initialized, so this call
        // itself checks that start-up initialized one.
        FirebaseApp.getInstance();
        assertEquals(PrivateSDK.NOTIFICATION_PERMISSION_REQ_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(server.baseUrl + "/api/userinfo", ApiUrls.userInfoUrl);
        // The install event arrives after start returns, so the test waits on the count instead of
        // asserting it at once.
        waitFor(() -> installEvents() == before + 1);
        assertEquals("true", ApiUtils.getPref(activity, "ps_tracking_install"));
        assertEquals(1, server.installs);
    }

    @Test
    public void installIsTrackedOncePerProcessAndOncePerInstall() throws Exception {
        startSdk();
        // Lets the first start finish tracking, so the second start sees the stored flag.
        waitFor(() -> ApiUtils.getPref(activity, "ps_tracking_install").equals("true"));
        startSdk();
        // startSdk's own wait passes at once here, because the first start already left /api/is18
        // in the request list. This waits for a second request, so the second start has surely run
        // its start-up steps.
        waitFor(() -> server.requests.stream().filter("/api/is18"::equals).count() == 2);
        // newProcess clears the in-memory tracking flag, so from here only the stored
        // ps_tracking_install preference can stop another install call. Running
        // InstallTrackingTask directly checks the same path.
        newProcess();
        startSdk();
        new InstallTrackingTask().run();
        // One install in all: the repeated start, the new process and the direct task run never
        // reached /api/install again.
        assertEquals(1, server.installs);
    }

    @Test
    public void configPicksTheAndroidEntryElseTheFirstWithoutPlatform() throws Exception {
        // The expected winner is the fourth entry, which matches this app with platform "Android"
        // in a different case. The other-package entry, the platform-less entry and the "ios"
        // entry must all lose to it. The losing endpoints use ports other than the server's, so a
        // wrong pick would also make startSdk's wait for /api/is18 time out.
        useConfig(entry("other.app", "android", "http://127.0.0.1:1"),
                entry("com.vellefen.crash", null, "http://127.0.0.1:2"),
                entry("com.vellefen.crash", "ios", "http://127.0.0.1:3"),
                entry("com.vellefen.crash", "Android", server.baseUrl));
        startSdk();
        assertEquals(server.baseUrl, ApiUrls.baseUrl);

        // Clearing the log makes startSdk wait for an is18 request from this start, not the
        // previous one.
        server.requests.clear();
        // With no Android entry, the first entry without a platform is expected to win over the
        // later one.
        useConfig(entry("com.vellefen.crash", "ios", "http://127.0.0.1:3"),
                entry("com.vellefen.crash", null, server.baseUrl),
                entry("com.vellefen.crash", null, "http://127.0.0.1:2"));
        startSdk();
        assertEquals(server.baseUrl, ApiUrls.baseUrl);

        // The trampoline runs the SDK's io-scheduler work on the calling thread, so any write to
        // config_json has happened by the time startSdk returns. startSdk(false) skips the is18
        // wait because no entry matches this app.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            useConfig(entry("other.app", null, "http://127.0.0.1:1"));
            startSdk(false);
            // With nothing matching, ApiUrls.baseUrl keeps the previous start's value, since it is
            // static. The stored config must also be left exactly as written. The expected text is
            // JSONArray.toString output, with its slashes escaped.
            assertEquals(server.baseUrl, ApiUrls.baseUrl);
            assertEquals("[{\"package_name\":\"other.app\",\"endpoint\":\"http:\\/\\/127.0.0.1:1\"}]",
                    ApiUtils.getPref(activity, "config_json"));
        } finally {
            // Runs even if an assertion fails, so later tests get the normal io scheduler back.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void anOverrideForThisBuildReplacesTheEndpoint() throws Exception {
        // Only the third override matches both platform android and build_version 1, the version
        // this test expects the build to report. Its endpoint is wrapped in spaces, so the
        // assertion also shows the endpoint is trimmed.
        JSONArray overrides = new JSONArray()
                .put(new JSONObject().put("platform", "ios").put("build_version", 1).put("endpoint", "http://127.0.0.1:1"))
                .put(new JSONObject().put("platform", "android").put("build_version", 2).put("endpoint", "http://127.0.0.1:2"))
                .put(new JSONObject().put("platform", "android").put("build_version", 1).put("endpoint", " " + server.baseUrl + " "));
        // The entry's own endpoint points elsewhere, so reaching the server at all shows the
        // override won. app_id "1" matches the id the server was created with; otherwise its
        // endpoints refuse every request.
        useConfig(entry("com.vellefen.crash", null, "http://127.0.0.1:3").put("endpoint_overrides", overrides).put("app_id", "1"));
        startSdk();
        assertEquals(server.baseUrl + "/api/is18", ApiUrls.is18Url);
    }

    @Test
    public void warningButtonNeverShowsAtMinusOneAndAlwaysAtOne() throws Exception {
        // The server will answer is18 true, but a config is18 of -1 is expected to suppress the
        // button anyway. Waiting on PrivateSDK.is18 makes sure the reply arrived before the
        // buttons are counted.
        server.ageWarning = true;
        useConfig(entry("com.vellefen.crash", null, server.baseUrl).put("is18", -1));
        startSdk();
        waitFor(() -> PrivateSDK.is18);
        assertEquals(0, buttons().size());

        // The reverse case: the server answers false, but a config is18 of 1 forces the button.
        // SdkConfig.is18 holds that config value as a byte.
        server.ageWarning = false;
        useConfig(entry("com.vellefen.crash", null, server.baseUrl).put("is18", 1));
        server.requests.clear();
        startSdk();
        assertEquals((byte) 1, SdkConfig.is18);
        waitFor(() -> buttons().size() == 1);
        // PrivateSDK.is18 follows the server's reply, not the forced config value.
        assertFalse(PrivateSDK.is18);
        // A further addSDKButton call must not add a second window view.
        PrivateSDK.addSDKButton();
        assertEquals(1, buttons().size());
    }

    /**
     * Sends one MotionEvent with equal down and event times and metaState 0. The coordinates are
     * given as the view receives them.
     */
    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void warningButtonDragsTapsFadesAndHidesWithTheActivity() {
        server.ageWarning = true;
        startSdk();
        waitFor(() -> buttons().size() == 1);
        PSWarningButton button = buttons().get(0);
        // Advances the main looper's clock four seconds so the button's delayed fade can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(button.faded);

        // A move of hundreds of pixels between down and up counts as a drag, so no dialog may
        // open.
        touch(button.buttonImage, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button.buttonImage, MotionEvent.ACTION_MOVE, 300, 400);
        touch(button.buttonImage, MotionEvent.ACTION_UP, 300, 400);
        // The button is expected to end up centred on the finger, with saved x and window y equal
        // to the touch point minus half the button height. The test uses 60 when layout gave no
        // height. For example, a height of 120 gives 300 - 60 = 240.
        int half = button.buttonHeight > 0 ? button.buttonHeight / 2 : 60;
        assertEquals(300 - half, PSWarningButton.savedX);
        assertEquals(400 - half, ((WindowManager.LayoutParams) button.getLayoutParams()).y);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // Touching down is expected to undo the fade. Lifting after a move of only 2 by 1 pixels
        // still counts as a tap and opens the warning.
        touch(button.buttonImage, MotionEvent.ACTION_DOWN, 300, 400);
        assertFalse(button.faded);
        touch(button.buttonImage, MotionEvent.ACTION_UP, 302, 401);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // The message must be the qua_180p_ngay string resource.
        assertEquals(activity.getString(R.string.qua_180p_ngay), shadowOf(warning).getMessage().toString());
        // After the dialog is cancelled and the looper idles, the next tap is expected to build a
        // new dialog instead of reusing the old one.
        warning.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        touch(button.buttonImage, MotionEvent.ACTION_DOWN, 300, 400);
        touch(button.buttonImage, MotionEvent.ACTION_UP, 300, 400);
        assertNotSame(warning, ShadowAlertDialog.getLatestAlertDialog());

        // The image follows the activity: GONE while paused, VISIBLE again on resume.
        sdk.onPause();
        assertEquals(View.GONE, button.buttonImage.getVisibility());
        sdk.onResume();
        assertEquals(View.VISIBLE, button.buttonImage.getVisibility());
    }

    @Test
    public void onDestroyClosesTheLoginDialogAndUnregistersReceivers() {
        startSdk();
        // An empty receiver; only its identity matters, for finding it among the registered
        // receivers after onDestroy.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        PrivateSDK.registerBroadCast(receiver, new IntentFilter("test.ACTION"));
        PrivateSDK.callLogin();
        assertTrue(WebLoginDialog.webDialog.isShowing());
        // onDestroy must both dismiss the dialog that callLogin opened and unregister receivers
        // added through registerBroadCast.
        sdk.onDestroy();
        assertFalse(WebLoginDialog.webDialog.isShowing());
        for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            // Compares references, so only this exact receiver object fails the check.
            assertFalse(wrapper.broadcastReceiver == receiver);
        }
    }
}
