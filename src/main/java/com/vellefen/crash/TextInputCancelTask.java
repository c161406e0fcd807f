/*
 * Ends a text-input dialog on the libGDX thread. A submitted dialog has its flag cleared and its
 * text delivered. Otherwise, when text still equals initialText, the same dialog opens again. The
 * keyboard is hidden and the dialog dismissed in both cases.
 */
package com.vellefen.crash;

class TextInputCancelTask implements Runnable {
    final TextInputCancelListener cancelListener;

    TextInputCancelTask(TextInputCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void run() {
        if (cancelListener.textInput.submitted) {
            cancelListener.textInput.submitted = false;
            cancelListener.textInput.listener.input(cancelListener.textInput.inputField.getText().toString());
        } else {
            // text is set to initialText when the dialog opens, so this check reopens an
            // unsubmitted dialog with its original arguments.
            if (cancelListener.textInput.initialText.equals(cancelListener.textInput.text)) {
                cancelListener.textInput.launcher.show(cancelListener.textInput.listener,
                        cancelListener.textInput.title,
                        cancelListener.textInput.initialText,
                        cancelListener.textInput.hint);
            }
        }
        cancelListener.textInput.hideAndDismiss();
    }
}
