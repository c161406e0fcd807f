/*
 * Shows the iaplistempty string as a long toast in the session's activity; ProductDetailsListener
 * posts it when a product query comes back empty.
 */
package unnamed;

import android.content.Context;

import com.melsano.sdk.R;

public final class ProductEmptyToast implements Runnable {
    public final ProductDetailsListener listener;

    public ProductEmptyToast(ProductDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Context context = this.listener.session.activity;
        ToastUtil.showLongToast(context, context.getString(R.string.iaplistempty));
    }
}
