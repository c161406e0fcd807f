/*
 * Logout result callback, with a success notice and a failure message.
 */
package vn.lanrovio;

public interface LogoutCallback {
    void onLogoutSuccessful();

    void onLogoutFailed(String errorMsg);
}
