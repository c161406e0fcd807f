/*
 * Closes the alert built by MessageDialogRunnable when its positive button is pressed, since the
 * back key cannot cancel it.
 */
package com.vellefen.crash;

import android.content.DialogInterface;

class MessageDismissListener implements DialogInterface.OnClickListener {
    final MessageDialogRunnable messageRunnable;

    MessageDismissListener(MessageDialogRunnable messageRunnable) {
        this.messageRunnable = messageRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
