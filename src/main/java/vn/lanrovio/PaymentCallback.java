/*
 * Payment result callback; both outcomes receive a return URL string.
 */
package vn.lanrovio;

public interface PaymentCallback {
    void onSuccessful(String returnUrl);

    void onFail(String returnUrl);
}
