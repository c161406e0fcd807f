package unnamed;

import com.melsano.sdk.PrivateSDK;

/**
 * Opens a PaymentSession for the given server and character, then adds the SDK button again.
 */
public final class PaymentButtonTask implements Runnable {
    public final String serverId;
    public final String charId;

    public PaymentButtonTask(String serverId, String charId) {
        this.serverId = serverId;
        this.charId = charId;
    }

    @Override
    public final void run() {
        new PaymentSession(PrivateSDK.mActivity, serverId, charId, PrivateSDK.onPaymentListener);
        PrivateSDK.addSDKButton();
    }
}
