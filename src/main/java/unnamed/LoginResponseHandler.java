/*
 * Acts on the user-info reply on the UI thread, branching on its integer "status". Status 1 stores
 * the user id, name and refresh token, reports success, closes the web dialog and may chain OTP or
 * age prompts. Status 0 clears the access token and reopens the web login. Status 2 clears the
 * token and either starts a TokenRefreshTask or reopens the web login. Any exception, such as a
 * missing status, goes to the listener's onLoginFailed.
 */
package unnamed;

import android.app.AlertDialog;

import com.melsano.sdk.PrivateSDK;
import com.melsano.sdk.R;
import com.melsano.sdk.listeners.PSDKEventListener;

import org.json.JSONObject;

public final class LoginResponseHandler implements Runnable {
    public final LoginRequestTask loginTask;
    public final JSONObject response;

    public LoginResponseHandler(LoginRequestTask loginTask, JSONObject response) {
        this.loginTask = loginTask;
        this.response = response;
    }

    @Override
    public final void run() {
        // Closed before parsing, so the spinner is gone whichever branch or exception follows.
        LoadingDialog.dismissLoading();
        JSONObject data;
        try {
            int status = response.getInt("status");
            if (status == 1) {
                data = response.getJSONObject("data");
                String userId = data.getString("user_id");
                String username = data.getString("username");
                // The refresh token is read from the top level of the reply, not from data.
                String refreshToken = response.getString("refresh_token");
                ApiUtils.putPref(loginTask.session.activity, "ps_user_id", userId);
                ApiUtils.putPref(loginTask.session.activity, "ps_user_name", username);
                ApiUtils.putPref(loginTask.session.activity, "ps_refresh_token", refreshToken);
                var session = loginTask.session;
                // The access token reported is the one already stored in prefs, not one from this
                // reply.
                session.listener.onLoginSuccessful(username, userId, ApiUtils.getPref(session.activity, "ps_access_token"));
                WebLoginDialog.webDialog.dismiss();
                boolean isOtp = response.optBoolean("isOtp");
                if (isOtp) {
                    PrivateSDK.callOtp();
                }
                // is18 picks a follow-up. 1 opens account review, 2 shows an age alert whose OK
                // button logs out, and any other value ends here.
                int loginPopupAction = response.optInt("is18");
                if (loginPopupAction == 1) {
                    PrivateSDK.callReviewAcc();
                    return;
                } else if (loginPopupAction == 2) {
                    var session2 = loginTask.session;
                    var msgText = session2.activity.getString(R.string.alert18Age);
                    var btnListener = new LogoutConfirmListener();
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(session2.activity);
                    dialogBuilder.setMessage(msgText);
                    dialogBuilder.setPositiveButton(android.R.string.ok, btnListener);
                    dialogBuilder.create().show();
                    return;
                } else {
                    return;
                }
            }
            if (status == 0) {
                ApiUtils.putPref(loginTask.session.activity, "ps_access_token", "");
                var session3 = loginTask.session;
                ToastUtil.showLongToast(session3.activity, session3.activity.getString(R.string.sessionend));
                loginTask.session.showLoginWebView();
                return;
            }
            // A status other than 0, 1 or 2 matches no branch, so nothing happens beyond
            // dismissing the loading dialog.
            if (status == 2) {
                ApiUtils.putPref(loginTask.session.activity, "ps_access_token", "");
                String refreshToken2 = ApiUtils.getPref(loginTask.session.activity, "ps_refresh_token");
                var session5 = loginTask.session;
                // An empty stored refresh token leaves nothing to refresh with, so the user logs
                // in again.
                if (refreshToken2.equals("")) {
                    session5.showLoginWebView();
                } else {
                    var refreshSession = session5.activity;
                    LoadingDialog.showLoading(refreshSession, false, refreshSession.getString(R.string.textviewProcessing));
                    // The refresh request runs on a new thread, and TokenRefreshTask posts its
                    // result back to the UI thread.
                    new Thread(new TokenRefreshTask(session5)).start();
                }
            }
        } catch (Exception e) {
            PSDKEventListener.OnLoginListener onLoginListener = loginTask.session.listener;
            if (onLoginListener != null) {
                onLoginListener.onLoginFailed(e.getMessage());
            }
        }
    }
}
