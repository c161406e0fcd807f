/*
 * Runs on the UI thread to report a crash through PrivateSDK.recordException, then shows a long
 * toast on the launcher's current activity.
 */
package com.vellefen.crash;

import android.widget.Toast;

import com.melsano.sdk.PrivateSDK;

class CrashToastRunnable implements Runnable {
    final UiCrashHandler handler;
    final Throwable exception;

    CrashToastRunnable(UiCrashHandler handler, Throwable exception) {
        this.handler = handler;
        this.exception = exception;
    }

    @Override
    public void run() {
        PrivateSDK.recordException(exception);
        Toast.makeText(AndroidLauncher.getActivity(),
                "",
                Toast.LENGTH_LONG).show();
    }
}
