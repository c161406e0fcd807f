/*
 * Login result callback: success carries username, user id and token; failure carries a message.
 */
package vn.lanrovio;

public interface LoginCallback {
    void onLoginSuccessful(String username, String userId, String token);

    void onLoginFailed(String errorMsg);
}
