package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsano.sdk.R;

public final class AccountWebViewClient extends WebViewClient {
    public final SdkWebDialog dialog;

    public AccountWebViewClient(SdkWebDialog mDialog) {
        this.dialog = mDialog;
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        // The loading overlay is shown only when a network is available. onPageFinished always
        // hides it.
        if (NetworkUtils.isNetworkAvailable(this.dialog.activity)) {
            SdkWebDialog.dialog.findViewById(R.id.rl).setVisibility(View.VISIBLE);
        }
        // For type 1, any URL containing "policy" opens in an external viewer. The WebView then
        // stops and steps back, so the dialog keeps its current page.
        if (this.dialog.type == 1 && str.toLowerCase().contains("policy")) {
            try {
                Uri parse = Uri.parse(str);
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                this.dialog.activity.startActivity(intent);
                webView.stopLoading();
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        } else if (this.dialog.type == 3 && str.contains("recapcha") && str.contains("exit")) {
            // Type 3 closes only when the exit query parameter is exactly "1". Other values keep
            // the captcha page open.
            if ("1".equals(Uri.parse(str).getQueryParameter("exit"))) {
                this.dialog.webView.setVisibility(View.GONE);
                SdkWebDialog.dialog.dismiss();
            }
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        SdkWebDialog.dialog.findViewById(R.id.rl).setVisibility(View.GONE);
        // -1 is LOAD_DEFAULT.
        this.dialog.webView.getSettings().setCacheMode(-1);
        int i = this.dialog.type;
        // Defines a page function that forwards its argument to PSInterface.sdkEvent, where
        // WebEventListener receives it.
        if (i == 1 || i == 2) {
            webView.loadUrl("javascript:function purchase(method) {PSInterface.sdkEvent(method);}");
        } else if (i == 4 || i == 3) {
            webView.loadUrl("javascript:function deleteAccount(method) {PSInterface.sdkEvent(method);}");
        }
    }
}
