/*
 * Robolectric tests that the SDK's tracking reaches Firebase and the server. Game events must land
 * in analytics with their fields, and crash-reporting calls must be kept by Crashlytics. Push
 * messages must become notifications through PSMessagingService, a new push token must be saved
 * and sent to the test server, and the install-referrer broadcast must repeat install tracking.
 * Analytics and Crashlytics are read back through the fields their instances expose, and
 * notifications through Robolectric's NotificationManager shadow. Only tests that need the server
 * call startSdk; the rest use static PrivateSDK methods or the service alone.
 */
package com.melsano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.RemoteMessage;
import com.melsano.sdk.service.PSMessagingService;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApiUtils;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest extends SdkTestBase {
    /** The latest event of that name that analytics was given. */
    private Bundle logged(String name) {
        // Keeps the last match, so a repeated name gives the newest params. An event logged
        // without params yields Bundle.EMPTY, which leaves null meaning "never logged".
        Bundle latest = null;
        for (FirebaseAnalytics.Event event : FirebaseAnalytics.getInstance(activity).getLoggedEvents()) {
            if (event.name.equals(name)) {
                latest = event.params == null ? Bundle.EMPTY : event.params;
            }
        }
        return latest;
    }

    @Test
    public void gameEventsReachAnalyticsWithTheirFields() {
        // No SDK is started here, so the static tracking calls are expected to work before any
        // PrivateSDK exists.
        PrivateSDK.trackingEventCreateChar("s1", "Server 1", "c1", "Hero");
        PrivateSDK.trackingEventSelectChar("s1", "Server 1", "c1", "Hero", "3");
        PrivateSDK.trackingEventLevelUp("s1", "Server 1", "c1", "Hero", "4");
        PrivateSDK.trackingEventFinishTutorial("s1", "Server 1");
        PrivateSDK.trackingEventOpenPayment("s1", "Server 1", "c1", "Hero", "4");
        // A plain trackingEvent carries no fields; below it must show up as an empty bundle.
        PrivateSDK.trackingEvent("opened_shop");
        // The five field-carrying events may arrive after the calls return, so the test waits
        // until all are present.
        waitFor(() -> logged("create_char") != null && logged("select_char") != null && logged("level_up") != null
                && logged("finish_tutorial") != null && logged("open_payment") != null);
        assertEquals("Hero", logged("create_char").getString("charName"));
        assertEquals("3", logged("select_char").getString("charLevel"));
        assertEquals("4", logged("level_up").getString("charLevel"));
        assertEquals("Server 1", logged("finish_tutorial").getString("serverName"));
        assertEquals("c1", logged("open_payment").getString("charId"));
        assertTrue(logged("opened_shop").isEmpty());
    }

    @Test
    public void crashReportingKeepsWhatItIsGivenAndNeverThrows() {
        IllegalStateException failure = new IllegalStateException("boom");
        // Also runs without a started SDK.
        PrivateSDK.recordException(failure);
        PrivateSDK.crashlyticsLog("entered shop");
        PrivateSDK.setCrashlyticsCustomKey("server", "s1");
        PrivateSDK.setCrashlyticsUserId("1000");
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        assertTrue(crashlytics.exceptions.contains(failure));
        assertTrue(crashlytics.logs.contains("entered shop"));
        assertEquals("s1", crashlytics.customKeys.get("server"));
        assertEquals("1000", crashlytics.userId);
        // A null key must not throw and must leave the existing value in place.
        PrivateSDK.setCrashlyticsCustomKey(null, "s2");
        assertEquals("s1", crashlytics.customKeys.get("server"));
    }

    /**
     * Robolectric creates a fresh service each call and runs its onCreate.
     */
    private PSMessagingService service() {
        return Robolectric.setupService(PSMessagingService.class);
    }

    private NotificationManager notifications() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * data must hold an even number of strings, read as key and value pairs. When both title and
     * body are null, no notification part is attached, which makes it a data-only message.
     */
    private static RemoteMessage message(String title, String body, String... data) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < data.length; i += 2) {
            map.put(data[i], data[i + 1]);
        }
        return new RemoteMessage(map, title == null && body == null ? null : new RemoteMessage.Notification(title, body));
    }

    @Test
    public void aPushMessageBecomesANotificationThatOpensTheGame() throws Exception {
        // Granted first because, as the next test shows, nothing is posted without this
        // permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        startSdk();
        // The notification_id value becomes the id in the manager, which is how getNotification(7)
        // finds it.
        service().onMessageReceived(message("Event", "Double gold today", "notification_id", "7", "campaign", "gold"));
        Notification posted = shadowOf(notifications()).getNotification(7);
        assertEquals(PSMessagingService.CHANNEL_ID, posted.getChannelId());
        assertEquals("Event", shadowOf(posted).getContentTitle().toString());
        assertEquals("Double gold today", shadowOf(posted).getContentText().toString());
        // A second message is posted before the first one's intent is read. This checks that the
        // first PendingIntent still carries campaign gold and was not overwritten by silver.
        service().onMessageReceived(message("Event", "Double silver today", "notification_id", "8", "campaign", "silver"));
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        // A tap must open the activity that started the SDK, with the message data as extras.
        assertEquals(activity.getClass().getName(), opens.getComponent().getClassName());
        assertEquals("gold", opens.getStringExtra("campaign"));
    }

    @Test
    public void pushMessageRulesForTitleBodyAndPermission() {
        PSMessagingService service = service();
        // Without the permission nothing is posted.
        service.onMessageReceived(message(null, null, "title", "Data title", "message", "From message", "content", "x",
                "notification_id", "8"));
        assertEquals(0, shadowOf(notifications()).size());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // For a data-only message, the title comes from the title key and the body from message,
        // which wins over content ("x").
        service.onMessageReceived(message(null, null, "title", "Data title", "message", "From message", "content", "x",
                "notification_id", "8"));
        Notification fromData = shadowOf(notifications()).getNotification(8);
        assertEquals("Data title", shadowOf(fromData).getContentTitle().toString());
        assertEquals("From message", shadowOf(fromData).getContentText().toString());

        // A body with no title falls back to the app_name string.
        service.onMessageReceived(message(null, "No title", "notification_id", "9"));
        assertEquals(activity.getString(R.string.app_name),
                shadowOf(shadowOf(notifications()).getNotification(9)).getContentTitle().toString());

        // A body of spaces only, and a title with no body, both post nothing, which leaves just
        // notifications 8 and 9.
        service.onMessageReceived(message("Blank", "  ", "notification_id", "10"));
        service.onMessageReceived(message(null, null, "title", "Only a title", "notification_id", "11"));
        assertNull(shadowOf(notifications()).getNotification(10));
        assertNull(shadowOf(notifications()).getNotification(11));
        assertEquals(2, shadowOf(notifications()).size());
    }

    @Test
    public void aNewPushTokenIsStoredAndRegistered() {
        startSdk();
        // The token is stored before onNewToken returns, but it reaches /api/notification later,
        // hence the wait.
        service().onNewToken("push-1");
        assertEquals("push-1", ApiUtils.getPref(activity, "ps_push_token"));
        waitFor(() -> server.pushTokens.contains("push-1"));
    }

    @Test
    public void theInstallReferrerBroadcastTracksTheInstall() {
        startSdk();
        // Waits for start-up tracking, then blanks the stored flag so the broadcast's tracking is
        // not skipped as already done.
        waitFor(() -> ApiUtils.getPref(activity, "ps_tracking_install").equals("true"));
        ApiUtils.putPref(activity, "ps_tracking_install", "");
        // installs reaching 2 shows that a receiver for this action is registered and calls
        // /api/install again.
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        waitFor(() -> server.installs == 2 && ApiUtils.getPref(activity, "ps_tracking_install").equals("true"));
    }
}
