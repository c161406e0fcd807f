/*
 * Groups the callbacks into four nested interfaces, one per flow, so a caller can implement just
 * the flows it starts; only login success hands back data.
 */
package com.melsano.sdk.listeners;

/**
 * Callbacks through which the SDK reports login, logout, payment and account deletion.
 */
public interface PSDKEventListener {
    interface OnLoginListener {
        void onLoginSuccessful(String username, String userId, String accessToken);

        void onLoginFailed(String error);
    }

    interface OnLogoutListener {
        void onLogoutSuccessful();
    }

    interface OnPaymentListener {
        void onSuccessful();

        void onDismiss();
    }

    interface OnDelAccListener {
        void onSuccessful();
    }
}
