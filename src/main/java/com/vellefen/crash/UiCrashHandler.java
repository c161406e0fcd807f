package com.vellefen.crash;

class UiCrashHandler implements Thread.UncaughtExceptionHandler {
    final AndroidLauncher launcher;

    UiCrashHandler(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        AndroidLauncher.getActivity().runOnUiThread(new CrashToastRunnable(this, exception));
    }
}
