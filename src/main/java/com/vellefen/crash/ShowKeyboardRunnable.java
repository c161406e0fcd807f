/*
 * Posted to the input field after the dialog appears, it force-toggles the soft keyboard through
 * the current activity's InputMethodManager.
 */
package com.vellefen.crash;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final TextInputDialogRunnable textInput;

    ShowKeyboardRunnable(TextInputDialogRunnable textInput) {
        this.textInput = textInput;
    }

    @Override
    public void run() {
        InputMethodManager mgr = (InputMethodManager) AndroidLauncher.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
