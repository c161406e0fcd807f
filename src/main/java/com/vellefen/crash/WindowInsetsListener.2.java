package com.vellefen.crash;

import android.view.View;
import android.view.WindowInsets;

class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
	final AndroidLauncher launcher;
	
	WindowInsetsListener(final AndroidLauncher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
		AndroidLauncher.triggerStartSdk(launcher);
		return v.onApplyWindowInsets(insets);
	}
}
