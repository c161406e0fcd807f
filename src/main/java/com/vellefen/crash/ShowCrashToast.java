package com.vellefen.crash;

import android.widget.Toast;

import com.melsano.sdk.PrivateSDK;

class ShowCrashToast implements Runnable {

	final UiCrashHandler handler;
	final Throwable throwable;

	ShowCrashToast(UiCrashHandler handler, Throwable throwable) {
		this.handler = handler;
		this.throwable = throwable;
	}

	private static final String toastText;

	// Decodes the toast message with a repeating 7-value XOR key.
	static {
		char[] chars = "\u012c\u00cfi$\u1e98H;NMi0\u1eecX;WD\u00bd2\\\u0011vSB.|VD\u1ecaR\u0002i\nNX;P\u00de';\u001bEs\u1ed1\f%\u1efdR\u001f;r\u1e93<|W\u1ee6r\u001cZ\u1ee22\u001bEr\u1e83\\i8R\u1ef4u\u0010\f!\u00bfB\u0011o\u1e9fEi,SX\u00f1R\f+\u1effU\u0011v\u1ee7Ei2S\u1e94o\u001cX\u1ea2|xy;l@(%\u001bYt\u1e8bOi(IPu[\f*4\u1edc\u001f"
				.toCharArray();
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int keyIndex = i % 7;
			chars[i] = (char) (c
					^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 27 : 49 : 59 : 92 : 73 : 44 : 60));
		}
		toastText = new String(chars).intern();
	}

	@Override
	public void run() {
		PrivateSDK.recordException(throwable);
		Toast.makeText(AndroidLauncher.getActivity(), toastText, Toast.LENGTH_LONG).show();
	}
}
