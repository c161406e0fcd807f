/*
 * Trades the stored refresh token for a new access token. run() posts the app id and the
 * "ps_refresh_token" pref as a signed form, then passes the reply to TokenRefreshHandler on the UI
 * thread.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class TokenRefreshTask implements Runnable {
    public final WebLoginDialog session;

    public TokenRefreshTask(WebLoginDialog session) {
        this.session = session;
    }

    @Override
    public final void run() {
        String refreshUrl = ApiUrls.refreshTokenUrl;
        var refreshParams = new LinkedHashMap<String, String>();
        refreshParams.put("app_id", SdkConfig.appId);
        refreshParams.put("refresh_token", ApiUtils.getPref(session.activity, "ps_refresh_token"));
        var responseData = ApiUtils.postForm(refreshUrl, ApiUtils.signParams(refreshParams));
        session.activity.runOnUiThread(new TokenRefreshHandler(this, responseData));
    }
}
