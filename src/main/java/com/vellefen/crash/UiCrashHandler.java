/*
 * Default uncaught-exception handler that gives the throwable to ShowCrashToast on the current
 * activity's UI thread. It does not call any earlier handler.
 */
package com.vellefen.crash;

class UiCrashHandler implements Thread.UncaughtExceptionHandler {
    final AndroidLauncher launcher;

    UiCrashHandler(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        AndroidLauncher.getActivity().runOnUiThread(new ShowCrashToast(this, exception));
    }
}
