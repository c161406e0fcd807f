/*
 * Calls startSdk on every insets dispatch, then returns the view's default insets handling so
 * layout continues normally.
 */
package com.vellefen.crash;

import android.view.View;
import android.view.WindowInsets;

class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    final AndroidLauncher launcher;

    WindowInsetsListener(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        AndroidLauncher.triggerStartSdk(launcher);
        return view.onApplyWindowInsets(insets);
    }
}
