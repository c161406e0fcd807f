/*
 * On an Enter key-down, marks the text dialog as submitted, hides the keyboard and dismisses the
 * dialog, then cancels it so that TextInputCancelTask delivers the text. Returning false lets the
 * field handle the key as well.
 */
package com.vellefen.crash;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final TextInputDialogRunnable textInput;

    EnterKeyListener(TextInputDialogRunnable textInput) {
        this.textInput = textInput;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                textInput.submitted = true;
                textInput.hideAndDismiss();
                AndroidLauncher.getInputDialog(textInput.launcher).cancel();
            }
        }
        return false;
    }
}
