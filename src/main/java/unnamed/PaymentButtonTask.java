package unnamed;

import com.melsano.sdk.PrivateSDK;

/**
 * Opens a PaymentSession for the given URL and params, then adds the SDK button again.
 */
public final class PaymentButtonTask implements Runnable {
    public final String payUrl;
    public final String payParams;

    public PaymentButtonTask(String url, String params) {
        payUrl = url;
        payParams = params;
    }

    @Override
    public final void run() {
        new PaymentSession(PrivateSDK.mActivity, payUrl, payParams, PrivateSDK.onPaymentListener);
        PrivateSDK.addSDKButton();
    }
}
