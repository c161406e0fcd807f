/*
 * Hands the back key on the login dialog to the page's onclick_back script, leaving the page to
 * decide what back means.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class LoginBackKeyListener implements DialogInterface.OnKeyListener {
    public final WebLoginDialog controller;

    public LoginBackKeyListener(WebLoginDialog controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            android.webkit.WebView webview = this.controller.webView;
            webview.loadUrl("javascript:onclick_back()");
        }
        // Consuming both down and up keeps the dialog from closing itself, and the script runs
        // once per press, on key up.
        return true;
    }
}
