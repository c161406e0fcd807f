/*
 * Runs the login flow in a full-screen, non-cancelable dialog that hosts a WebView. With no stored
 * access token it loads the login page, pre-filled and kept invisible when credentials are given.
 * Otherwise LoginRequestTask tries the stored token on a new thread. Third-party logins post
 * through requestLoginServer on an RxJava io thread. handleLoginResult then stores the token,
 * refreshes it through TokenRefreshTask, or falls back to the page. The newest instance and its
 * dialog are kept in static fields.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.melsano.sdk.R;
import com.melsano.sdk.listeners.PSDKEventListener;
import com.melsano.sdk.ui.PSJavaScriptInterface;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebLoginDialog {

    // Singleton
    public static WebLoginDialog instance;

    /**
     * Static, so each new instance replaces the dialog reference left by the previous one.
     */
    public static Dialog webDialog;
    public final Activity activity;
    public final PSDKEventListener.OnLoginListener listener;
    public final GoogleSignInClient googleClient;
    public final String username;
    public final String password;
    /**
     * True only when both username and password are non-null; the WebView then gets a transparent
     * background and stays invisible.
     */
    public boolean hasCredentials = false;
    public final WebView webView;

    public final LoginState loginState = new LoginState();
    // Unregistered when the dialog is dismissed; nothing registers one for the login dialog.
    public BroadcastReceiver connectivityReceiver;

    public final Handler handler = new Handler();
    /**
     * Keeps loginWithOther from overlapping requests; it is cleared when a request completes or
     * fails.
     */
    public Boolean loginInProgress = false;

    public WebLoginDialog(Activity activity, PSDKEventListener.OnLoginListener listener, String username, String password) {
        instance = this;
        this.activity = activity;
        this.listener = listener;
        this.username = username;
        this.password = password;
        hasCredentials = username != null && password != null;

        webDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        webDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        webDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        webDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        webDialog.setContentView(R.layout.dialog_webview);
        // Back cannot cancel the dialog; LoginBackKeyListener receives the key events instead.
        webDialog.setCancelable(false);

        webView = webDialog.findViewById(R.id.wv);
        webView.setWebChromeClient(new UnsupportedOsChromeClient(this));
        webView.setBackgroundColor(hasCredentials ? Color.TRANSPARENT : Color.WHITE);
        if (hasCredentials) webView.setVisibility(View.INVISIBLE);
        webDialog.setOnKeyListener(new LoginBackKeyListener(this));
        webDialog.setOnDismissListener(new LoginDismissListener(this));
        webDialog.findViewById(R.id.header).setVisibility(View.GONE);
        String UA = "Mozilla/5.0 (Linux; Android 4.1.1; HTC One X Build/JRO03C)";
        UA += " AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.58";
        UA += " Mobile Safari/537.31";
        webView.getSettings().setUserAgentString(UA);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // With no cache, every load of the login page is fetched from the server.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposed to the page as PSInterface; its events reach JsInterfaceEventListener along with
        // this dialog.
        webView.addJavascriptInterface(new PSJavaScriptInterface(activity, new JsInterfaceEventListener(this)), "PSInterface");
        webView.setWebViewClient(new LoginWebViewClient(this));
        // When the stored access-token pref reads as empty, the web login is shown; otherwise the
        // stored token is tried first.
        if (ApiUtils.getPref(activity, "ps_access_token").equals("")) {
            showLoginWebView();
        } else {
            loginWithStoredToken();
        }
        // Login google google
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(SdkConfig.googleClientId).requestEmail().build();
        googleClient = GoogleSignIn.getClient(activity, googleSignInOptions);
    }

    /**
     * Posts a signed loginother request. For type 2 it first looks up a Facebook profile with the
     * token and sends its id as user_id. For other types, or if that lookup fails, user_id is
     * empty. A stored access token is sent when present. A profile without an id throws
     * JSONException.
     */
    public final JSONObject requestLoginServer(int type, String token) throws JSONException {
        JSONObject userInfo = null;
        if (type == 2) {
            try {
                LinkedHashMap<String,String> facebookParams = new LinkedHashMap<>();
                facebookParams.put("access_token", token);
                userInfo = ApiUtils.fetchFacebookProfile(facebookParams);
            } catch (Exception ignored) {}
        }
        Context context = activity;
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("app_id", SdkConfig.appId);
        params.put("device_id", ApiUtils.getDeviceId(context));
        params.put("device_os", "0");
        if (!ApiUtils.getPref(context, "ps_access_token").equals("")) {
            String accessToken = context.getSharedPreferences("RMS_PRIVATESDK", Context.MODE_PRIVATE).getString("ps_access_token", "");
            params.put("access_token", accessToken);
        }
        // type_login carries the numeric login type; loginWithOther always sends 3.
        params.put("type_login", String.valueOf(type));
        params.put("other_token", token);
        if (userInfo != null) {
            params.put("user_id", userInfo.getString("id"));
        } else {
            params.put("user_id", "");
        }
        return ApiUtils.postForm(ApiUrls.loginOtherUrl, ApiUtils.signParams(params));
    }

    /**
     * Clears the stored token, then loads webIndexUrl with the device parameters plus either the
     * credentials and typeSubmit 1 or tab 2, and shows the dialog. An exception is swallowed, so a
     * failure before show() leaves the dialog hidden.
     */
    public final void showLoginWebView() {
        try {
            ApiUtils.putPref(activity, "ps_access_token", "");
            LinkedHashMap<String, Object> queryParams = ApiUtils.buildDeviceParams(activity);
            if (username != null) {
                queryParams.put("username", username);
                queryParams.put("password", password);
                queryParams.put("typeSubmit", 1);
            } else {
                queryParams.put("tab", 2);
            }
            String queryString = ApiUtils.toQueryString(queryParams);
            String url = ApiUrls.webIndexUrl + queryString;
            webView.loadUrl(url);
            webView.setVisibility(hasCredentials ? View.INVISIBLE : View.VISIBLE);
            webDialog.show();
        } catch (Exception ignored) {}
    }

    /**
     * Shows a dismissable loading dialog, then starts LoginRequestTask on a new thread without
     * waiting for it.
     */
    public final void loginWithStoredToken() {
        Context context = activity;
        LoadingDialog.showLoading(context, true, context.getString(R.string.textviewProcessing));
        new Thread(new LoginRequestTask(this)).start();
    }

    public final void loginWithOther(String token) {
        // A call made while a request is running is dropped.
        if (loginInProgress) return;
        loginInProgress = true;
        Context context = activity;
        LoadingDialog.showLoading(context, true, context.getString(R.string.textviewProcessing));
        // The request runs on the io scheduler, and the result is handled on the main thread where
        // handleLoginResult shows toasts and dialogs.
        Observable.fromCallable(() -> requestLoginServer(3, token))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(() -> {
                loginInProgress = false;
                LoadingDialog.dismissLoading();
            })
            .subscribe(this::handleLoginResult, throwable -> {
                loginInProgress = false;
                LoadingDialog.dismissLoading();
            });
    }

    /**
     * Acts on the server status. 1 stores the new access token, logs in again with it and toasts
     * msg. 2 clears the token, then refreshes through TokenRefreshTask when a refresh token
     * exists, or else shows the web login. 0 clears the token, toasts sessionend and shows the web
     * login. Other statuses do nothing, and any exception, such as a missing status, falls back to
     * the web login.
     */
    public final void handleLoginResult(JSONObject response) {
        try {
            int status = response.getInt("status");
            if (status == 1) {
                String accessToken = response.getString("access_token");
                ApiUtils.putPref(activity, "ps_access_token", accessToken);
                // The stored-token login starts before the toast, and a missing msg only skips the
                // toast.
                loginWithStoredToken();
                try {
                    ToastUtil.showLongToast(activity, response.getString("msg"));
                } catch (JSONException ignored) {}
            } else if (status == 2) {
                ApiUtils.putPref(activity, "ps_access_token", "");
                if (!ApiUtils.getPref(activity, "ps_refresh_token").equals("")) {
                    Context context = activity;
                    // Unlike the other loading dialogs here, this one cannot be tapped away while
                    // the refresh thread runs.
                    LoadingDialog.showLoading(context, false, context.getString(R.string.textviewProcessing));
                    new Thread(new TokenRefreshTask(this)).start();
                } else {
                    showLoginWebView();
                }
            } else if (status == 0) {
                ApiUtils.putPref(activity, "ps_access_token", "");
                Context context = activity;
                ToastUtil.showLongToast(context, context.getString(R.string.sessionend));
                showLoginWebView();
            }
        } catch (Exception ignored) {
            showLoginWebView();
        }
    }
}
