/*
 * Handles the back key for an SdkWebDialog when the key is released. For dialog types 3 and 4 it
 * calls the page's onclick_back function. When online, it then steps back in the WebView history,
 * or for type 4 with no history or no focus it dismisses the static dialog. Offline, it only shows
 * a network-error toast.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.melsano.sdk.R;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final SdkWebDialog dialogHolder;

    public BackKeyListener(SdkWebDialog dialog) {
        this.dialogHolder = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            SdkWebDialog holder = this.dialogHolder;

            if (holder.type == 3 || holder.type == 4) {
                holder.webView.loadUrl("javascript:onclick_back()");
                if (NetworkUtils.isNetworkAvailable(holder.activity)) {
                    if (holder.webView.canGoBack() && holder.webView.isFocused()) {
                        holder.webView.goBack();
                    } else if (holder.type == 4) {
                        SdkWebDialog.dialog.dismiss();
                    }
                } else {
                    Context context = holder.activity;
                    ToastUtil.showShortToast(context, context.getString(R.string.toastErrorNetwork));
                }
            }
            // Every back release is consumed, whatever the dialog type, so it never reaches the
            // dialog's own key handling.
            return true;
        }
        return false;
    }
}
