package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on the UI thread with the refresh reply. A failed request or a reply with no integer
 * "status" falls back to the web login, as a refusal does.
 */
public final class TokenRefreshHandler implements Runnable {
    public final TokenRefreshTask refreshTask;
    public final JSONObject response;

    public TokenRefreshHandler(TokenRefreshTask refreshTask, JSONObject response) {
        this.refreshTask = refreshTask;
        this.response = response;
    }

    @Override
    public final void run() {
        LoadingDialog.dismissLoading();
        int status;
        try {
            status = response.getInt("status");
        } catch (Exception e) {
            refreshTask.session.showLoginWebView();
            return;
        }
        WebLoginDialog session = refreshTask.session;
        try {
            if (status == 1) {
                // Status 1 saves the new access token before loginWithStoredToken runs. The "msg"
                // toast is optional.
                ApiUtils.putPref(session.activity, "ps_access_token", response.getString("access_token"));
                session.loginWithStoredToken();
                try {
                    ToastUtil.showLongToast(session.activity, response.getString("msg"));
                } catch (JSONException ignored) {
                }
            } else {
                // Any status other than 1 falls back to the web login.
                session.showLoginWebView();
            }
        } catch (Exception ignored) {
        }
    }
}
