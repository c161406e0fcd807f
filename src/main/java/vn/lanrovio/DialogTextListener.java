/*
 * Dialog hooks: show takes a libGDX TextInputListener, and showAlert returns an int.
 */
package vn.lanrovio;

import com.badlogic.gdx.Input;

public interface DialogTextListener {
    void show(Input.TextInputListener listener, String title, String text, String hint);

    int showAlert(String title, String text);

    boolean isInputText(boolean isDesktop);
}
