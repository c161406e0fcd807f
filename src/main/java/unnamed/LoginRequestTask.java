/*
 * Posts signed auth params built from the session's activity to the user-info URL. It then hands
 * the JSON reply to LoginResponseHandler through runOnUiThread, because that handler updates
 * dialogs and toasts.
 */
package unnamed;

public final class LoginRequestTask implements Runnable {
    public final WebLoginDialog session;

    public LoginRequestTask(WebLoginDialog session) {
        this.session = session;
    }

    @Override
    public final void run() {
        String userInfoUrl = ApiUrls.userInfoUrl;
        var authParams = ApiUtils.buildAuthParams(session.activity);
        var responseData = ApiUtils.postForm(userInfoUrl, ApiUtils.signParams(authParams));
        session.activity.runOnUiThread(new LoginResponseHandler(this, responseData));
    }
}
