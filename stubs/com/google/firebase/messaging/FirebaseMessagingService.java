// Stand-in for Firebase Cloud Messaging's service base class: the messaging service can't be had
// here, so messages and tokens reach a subclass only through direct calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * Does nothing; Firebase's dispatches the intent to onMessageReceived or onNewToken.
     */
    public void handleIntent(Intent intent) {
    }

    public void onNewToken(String token) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onDeletedMessages() {
    }

    protected Intent getStartCommandIntent(Intent intent) {
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
