/*
 * Builds and shows one full-screen WebView dialog whose page depends on type: 1 verify, 2 OTP, 3
 * captcha for a username and name, 4 delete account. The dialog goes into the static field dialog,
 * which the runnables, AccountWebViewClient and WebEventListener use to find views and to dismiss
 * it. The WebView gets a PSInterface bridge that feeds WebEventListener, plus an
 * AccountWebViewClient; both read type back from this instance.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.melsano.sdk.R;
import com.melsano.sdk.listeners.PSDKEventListener;
import com.melsano.sdk.ui.PSJavaScriptInterface;

import java.util.LinkedHashMap;

public final class SdkWebDialog {
    /**
     * All instances share this field, and each setupDialog overwrites it. Callers dismiss a
     * showing dialog before building another, as the runnables do.
     */
    public static Dialog dialog = null;
    public final Activity activity;
    /**
     * The int constructor sets any value (1 and 2 here). The other two constructors set 3 and 4.
     */
    public final int type;
    public PSDKEventListener.OnDelAccListener deleteAccountListener;
    public String username;
    public String name;
    public WebView webView;

    public SdkWebDialog(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        setupDialog();
    }

    public SdkWebDialog(Activity activity, String username, String name) {
        this.activity = activity;
        this.type = 3;
        this.username = username;
        this.name = name;
        setupDialog();
    }

    public SdkWebDialog(Activity activity, PSDKEventListener.OnDelAccListener deleteAccountListener) {
        this.activity = activity;
        this.type = 4;
        this.deleteAccountListener = deleteAccountListener;
        setupDialog();
    }

    /**
     * Each constructor calls this last, after type and its inputs are set, because the URL chosen
     * below reads them.
     */
    public final void setupDialog() {
        String str;
        dialog = new Dialog(this.activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_webview);
        // Not cancelable, so the back key does not dismiss the dialog. Closing is left to the
        // bridge events, the captcha exit URL and the key listener set below.
        dialog.setCancelable(false);
        // wv is the page view, and rl is the view AccountWebViewClient shows during loads.
        this.webView = dialog.findViewById(R.id.wv);
        this.webView.setBackgroundColor(Color.WHITE);
        dialog.findViewById(R.id.header).setVisibility(View.GONE);
        dialog.setOnKeyListener(new BackKeyListener(this));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        // The name PSInterface matches the JavaScript functions injected after each page load.
        this.webView.addJavascriptInterface(new PSJavaScriptInterface(this.activity, new WebEventListener(this)), "PSInterface");
        this.webView.setWebViewClient(new AccountWebViewClient(this));
        try {
            str = "";
            // Types 1, 2 and 4 sign app_id, the stored access_token and device_os 0, then append
            // them as a query string to their own URL. Type 3 sends app_id, username, name and
            // device_os unsigned, without a token. LinkedHashMap keeps the fields in the order
            // they are put.
            switch (this.type) {
                case 0:
                    // A type of 0 is not valid; the dialog is not shown.
                    throw new NullPointerException();
                case 1: {
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    linkedHashMap.put("app_id", SdkConfig.appId);
                    linkedHashMap.put("access_token", ApiUtils.getPref(this.activity, "ps_access_token"));
                    linkedHashMap.put("device_os", "0");
                    str = ApiUrls.verifyUrl + ApiUtils.toQueryString(ApiUtils.signParams(linkedHashMap));
                    break;
                }
                case 2: {
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    linkedHashMap.put("app_id", SdkConfig.appId);
                    linkedHashMap.put("access_token", ApiUtils.getPref(this.activity, "ps_access_token"));
                    linkedHashMap.put("device_os", "0");
                    str = ApiUrls.otpUrl + ApiUtils.toQueryString(ApiUtils.signParams(linkedHashMap));
                    break;
                }
                case 3: {
                    String username2 = this.username;
                    String name2 = this.name;
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    linkedHashMap.put("app_id", SdkConfig.appId);
                    linkedHashMap.put("username", username2);
                    linkedHashMap.put("name", name2);
                    linkedHashMap.put("device_os", "0");
                    str = ApiUrls.captchaUrl + ApiUtils.toQueryString(linkedHashMap);
                    break;
                }
                case 4: {
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    linkedHashMap.put("app_id", SdkConfig.appId);
                    linkedHashMap.put("access_token", ApiUtils.getPref(this.activity, "ps_access_token"));
                    linkedHashMap.put("device_os", "0");
                    str = ApiUrls.deleteAccountUrl + ApiUtils.toQueryString(ApiUtils.signParams(linkedHashMap));
                    break;
                }
                // Any other type keeps the empty URL and still shows the dialog.
                default:
                    break;
            }
            this.webView.loadUrl(str);
            this.webView.setVisibility(View.VISIBLE);
            dialog.show();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
