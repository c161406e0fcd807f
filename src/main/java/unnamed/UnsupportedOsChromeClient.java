/*
 * Watches the login page's console output for the listed register, login and forgot-password call
 * names, and for any match opens an alert with a fixed message and an OK button handled by
 * CloseClickListener. Any message containing "doLogin" matches, including doLoginFB, doLoginGoogle
 * and doLoginApple. Every message is still passed on to the default handler afterwards.
 */
package unnamed;

import android.app.AlertDialog;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public final class UnsupportedOsChromeClient extends WebChromeClient {
    public final WebLoginDialog controller;

    public UnsupportedOsChromeClient(WebLoginDialog controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage cm) {
        String msg = cm.message();
        if (msg.contains("callRegister") || msg.contains("doLoginFB") || msg.contains("doLoginGoogle") || msg.contains("doLoginApple")
                || msg.contains("doLogin") || msg.contains("callForgotPass")) {
            new AlertDialog.Builder(this.controller.activity)
                    .setMessage("Hệ điều hành của bạn không còn được hỗ trợ, vui lòng nâng cấp hệ điều hành hoặc sử dụng các nền tảng khác.")
                    .setPositiveButton(android.R.string.ok, new CloseClickListener(this))
                    .create().show();
        }
        return super.onConsoleMessage(cm);
    }
}
