/*
 * Shared fixture for the SDK's Robolectric tests. Before each test it clears PrivateSDK's static
 * state, starts an SdkApiServer with app id "1" on a free loopback port, builds a plain Activity
 * and stores a one-entry config_json pointing at that server. After each test it stops the server.
 * startSdk builds a PrivateSDK whose login, logout, payment and delete callbacks only append
 * strings to events, so tests assert on that list. waitFor is the synchronization point
 * throughout.
 */
package com.melsano.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import apiserver.SdkApiServer;

import com.melsano.sdk.listeners.PSDKEventListener;
import com.melsano.sdk.ui.PSJavaScriptInterface;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.ApiUtils;

/** Starts the server stand-in, points the cached config at it and starts the SDK as the launcher does. */
public abstract class SdkTestBase {
    protected SdkApiServer server;
    protected Activity activity;
    protected PrivateSDK sdk;
    /**
     * Callback log shared by every listener given to PrivateSDK, in firing order, with entries
     * such as "login user 1000 token" or "payDismissed".
     */
    protected final List<String> events = new ArrayList<>();

    protected final PSDKEventListener.OnLoginListener onLogin = new PSDKEventListener.OnLoginListener() {
        @Override
        public void onLoginSuccessful(String username, String userId, String accessToken) {
            events.add("login " + username + " " + userId + " " + accessToken);
        }

        @Override
        public void onLoginFailed(String error) {
            events.add("loginFailed " + error);
        }
    };

    @Before
    public void startServer() throws Exception {
        // Runs first so that statics left by an earlier test do not leak in. The activity is built
        // before the config is written because putPref needs a Context.
        newProcess();
        server = new SdkApiServer("1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // config adds this app's package name, so this single entry matches and its endpoint is
        // the server's base URL.
        ApiUtils.putPref(activity, "config_json", config(new JSONObject().put("endpoint", server.baseUrl)));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Clears what PrivateSDK keeps for the life of the process, as a new process would. */
    protected static void newProcess() throws Exception {
        // The fields are set through reflection with access checks off, so renaming either one
        // fails here with NoSuchFieldException at run time. isPerformTrackingInstall goes back to
        // false and sdkButton to null.
        for (String name : new String[] {"isPerformTrackingInstall", "sdkButton"}) {
            Field field = PrivateSDK.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("sdkButton") ? null : false);
        }
        PrivateSDK.is18 = false;
    }

    protected static String config(JSONObject entry) throws Exception {
        // Modifies the given entry itself and wraps it in a one-element array; any package_name
        // already on it is replaced.
        return new JSONArray().put(entry.put("package_name", "com.vellefen.crash")).toString();
    }

    protected void startSdk() {
        startSdk(true);
    }

    /** Starts the SDK; with configured, waits until the applied config has asked for the 18+ state. */
    protected void startSdk(boolean configured) {
        // Each call creates a new PrivateSDK and replaces sdk, so after starting twice only the
        // latest instance is held.
        sdk = new PrivateSDK(activity, onLogin, () -> events.add("logout"),
                new PSDKEventListener.OnPaymentListener() {
                    @Override
                    public void onSuccessful() {
                        events.add("paid");
                    }

                    @Override
                    public void onDismiss() {
                        events.add("payDismissed");
                    }
                }, () -> events.add("deleted"));
        if (configured) {
            // The check only asks whether /api/is18 appears anywhere in the log. It therefore
            // passes at once if an earlier start already called it, unless the test cleared
            // server.requests first.
            waitFor(() -> server.requests.contains("/api/is18"));
        }
    }

    /**
     * Sets Wi-Fi and mobile to the same state, so the SDK sees it whichever type it checks.
     */
    protected void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
    }

    /** Plays the browser's part: asks the stand-in for a page and returns where it redirects, or null. */
    protected static String redirectOf(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a 302 from the login page is seen as it is and its
        // Location is returned. A 200 page has no Location header and gives null.
        connection.setInstanceFollowRedirects(false);
        connection.getResponseCode();
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        return location;
    }

    /** Hands an event to the PSInterface bridge that the code registered on the WebView. */
    protected static void pageEvent(WebView webView, String event) {
        ((PSJavaScriptInterface) shadowOf(webView).getJavascriptInterface("PSInterface")).sdkEvent(event);
        // Idling runs whatever the bridge posted to the main thread before the test checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background work posts back to it. */
    protected static void waitFor(BooleanSupplier condition) {
        // Thirty-second wall-clock limit. Each pass runs pending main-looper tasks, then sleeps 20
        // ms so other threads can progress.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs tasks posted just as the condition turned true, such as a UI update
        // after the reply that set it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
