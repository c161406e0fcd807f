/*
 * Receives string events from the login page's JavaScript bridge and starts the matching login.
 * "LoginFB" only schedules LoginFbDelayTask six seconds later on the dialog's handler. "LoginGG"
 * launches the Google sign-in intent with PrivateSDK.RC_SIGN_IN and schedules LoginGgDelayTask the
 * same way. Both first check connectivity on the dialog's activity and show a network-error toast
 * instead when offline; any other string is ignored.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.melsano.sdk.PrivateSDK;
import com.melsano.sdk.R;
import com.melsano.sdk.listeners.PSJSInterfaceListener;

public final class JsInterfaceEventListener implements PSJSInterfaceListener {
    public final WebLoginDialog controller;

    public JsInterfaceEventListener(WebLoginDialog controller) {
        this.controller = controller;
    }

    @Override
    public final void onEvent(String str) {
        if (str.equals("LoginFB")) {
            WebLoginDialog controller = this.controller;
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(controller.activity);
            if (isNetworkAvailable) {
                controller.handler.postDelayed(new LoginFbDelayTask(this), 6000L);
            } else {
                Context context = controller.activity;
                ToastUtil.showShortToast(context, context.getString(R.string.toastErrorNetwork));
            }
            return;
        }
        if (str.equals("LoginGG")) {
            WebLoginDialog controller2 = this.controller;
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(controller2.activity);
            if (isNetworkAvailable) {
                Intent signInIntent = controller2.googleClient.getSignInIntent();
                // The sign-in result is delivered to the activity's onActivityResult under
                // RC_SIGN_IN, not to this listener.
                controller2.activity.startActivityForResult(signInIntent, PrivateSDK.RC_SIGN_IN);
                controller2.handler.postDelayed(new LoginGgDelayTask(this), 6000L);
            } else {
                Context context2 = controller2.activity;
                ToastUtil.showShortToast(context2, context2.getString(R.string.toastErrorNetwork));
            }
        }
    }
}
