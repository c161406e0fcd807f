/*
 * Reacts to every broadcast it receives, ignoring the intent, by running an InstallTracker built
 * from the context.
 */
package com.melsano.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.InstallTracker;

public class InstallReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread, so the tracker gets its own thread.
        new Thread(new InstallTracker(context)).start();
    }
}
