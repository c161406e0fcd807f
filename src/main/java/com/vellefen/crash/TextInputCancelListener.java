/*
 * Handles the text dialog's cancel by posting TextInputCancelTask to the libGDX thread, so the
 * listener's input callback runs there.
 */
package com.vellefen.crash;

import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;

class TextInputCancelListener implements DialogInterface.OnCancelListener {
    final TextInputDialogRunnable textInput;

    TextInputCancelListener(TextInputDialogRunnable textInput) {
        this.textInput = textInput;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Gdx.app.postRunnable(new TextInputCancelTask(this));
    }
}
