/*
 * Reads the network state, the WebView and its history from the shared PaymentSession at each key
 * event, so it holds no state of its own and acts on the dialog's current page.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.melsano.sdk.R;

public final class PaymentBackKeyListener implements DialogInterface.OnKeyListener {
    public final PaymentSession session;

    public PaymentBackKeyListener(PaymentSession session) {
        this.session = session;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // All keys but back pass through unhandled.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (NetworkUtils.isNetworkAvailable(this.session.activity)) {
            // Back steps through WebView history only when it can go back and has focus. Otherwise
            // it closes the session. When offline, it only shows a toast.
            if (!this.session.webView.canGoBack() || !this.session.webView.isFocused()) {
                // On the first loaded page canGoBack is false, so a single back press closes the
                // session, which the payment tests expect.
                PaymentSession.closeSession(this.session);
            } else {
                this.session.webView.goBack();
            }
        } else {
            Context context = this.session.activity;
            ToastUtil.showShortToast(context, context.getString(R.string.toastErrorNetwork));
        }
        // The back key is always consumed.
        return true;
    }
}
