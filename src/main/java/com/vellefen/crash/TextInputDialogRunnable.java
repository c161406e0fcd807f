/*
 * Builds and shows a single-line text-input dialog for AndroidLauncher.show, stores it in the
 * launcher, and posts a keyboard request. Enter goes to EnterKeyListener, which sets submitted and
 * cancels the dialog. Cancel goes to TextInputCancelListener and TextInputCancelTask, which
 * deliver the text or reopen the dialog. hideAndDismiss relies on run having created inputField
 * and on the launcher holding the dialog.
 */
package com.vellefen.crash;

import android.app.AlertDialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.badlogic.gdx.Input;

class TextInputDialogRunnable implements Runnable {
    final AndroidLauncher launcher;
    final String initialText;
    final String title;
    final String hint;
    /**
     * Created in run, and null until run has executed.
     */
    EditText inputField;
    /**
     * Set by EnterKeyListener and cleared by TextInputCancelTask after it delivers the text.
     */
    boolean submitted;

    final Input.TextInputListener listener;
    /**
     * Set to initialText at the start of run, and compared against initialText on cancel.
     */
    String text;

    TextInputDialogRunnable(AndroidLauncher launcher,
                            String initialText,
                            String title,
                            String hint,
                            Input.TextInputListener listener) {
        this.launcher = launcher;
        this.initialText = initialText;
        this.title = title;
        this.hint = hint;
        this.listener = listener;
    }

    /**
     * Static accessors give the listener classes reach to this dialog's fields and methods.
     */
    static EditText getInputField(TextInputDialogRunnable dialog) {
        return dialog.inputField;
    }

    static String getText(TextInputDialogRunnable dialog) {
        return dialog.text;
    }

    static void dismissInputDialog(TextInputDialogRunnable dialog) {
        dialog.hideAndDismiss();
    }

    static boolean isSubmitted(TextInputDialogRunnable dialog) {
        return dialog.submitted;
    }

    static boolean setSubmitted(TextInputDialogRunnable dialog, boolean submitted) {
        return dialog.submitted = submitted;
    }

    /**
     * Requires run to have executed, since inputField and the launcher's stored dialog are used
     * without null checks.
     */
    final void hideAndDismiss() {
        InputMethodManager imm = (InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        AndroidLauncher.getInputDialog(launcher).dismiss();
    }

    @Override
    public void run() {
        text = initialText;

        AlertDialog.Builder builder = new AlertDialog.Builder(AndroidLauncher.getActivity());
        inputField = new EditText(AndroidLauncher.getActivity());
        builder.setTitle(title);
        inputField.setHint(hint);
        inputField.setText(initialText);

        inputField.setSingleLine();
        inputField.requestFocus();
        builder.setView(inputField);

        // Not cancelable, so the back key does not close it. Cancel happens only when
        // EnterKeyListener calls cancel.
        builder.setCancelable(false);
        builder.setOnCancelListener(new TextInputCancelListener(this));
        // builder.show creates and displays the dialog, and the result is stored so that
        // hideAndDismiss and EnterKeyListener can reach it.
        AndroidLauncher.setInputDialog(launcher, builder.show());
        // Places the cursor after the initial text, for example at 5 for "hello".
        inputField.setSelection(inputField.getText().length());

        // Posted so that the keyboard request runs after the field is laid out in the shown
        // dialog.
        inputField.post(new ShowKeyboardRunnable(this));
        inputField.setOnKeyListener(new EnterKeyListener(this));
    }
}
