/*
 * Page callbacks for the SdkWebDialog WebView. While a page loads with the network available, the
 * loading view R.id.rl is shown; it is hidden when loading finishes. In a type 1 dialog, policy
 * links are handed to an external viewer. A type 3 dialog closes when the captcha page signals
 * exit=1. After each load, a JavaScript function that forwards to the PSInterface bridge is
 * defined. Type, activity and webView are read from the instance, but views are found through the
 * static SdkWebDialog.dialog.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsano.sdk.R;

public final class AccountWebViewClient extends WebViewClient {
    public final SdkWebDialog dialog;

    public AccountWebViewClient(SdkWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        if (NetworkUtils.isNetworkAvailable(this.dialog.activity)) {
            SdkWebDialog.dialog.findViewById(R.id.rl).setVisibility(View.VISIBLE);
        }
        // In type 1, any URL containing "policy" in any letter case opens through ACTION_VIEW.
        // Loading then stops and history steps back, so the dialog stays on its previous page.
        if (this.dialog.type == 1 && url.toLowerCase().contains("policy")) {
            try {
                this.dialog.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                webView.stopLoading();
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        } else if (this.dialog.type == 3 && url.contains("recapcha") && url.contains("exit")) {
            if ("1".equals(Uri.parse(url).getQueryParameter("exit"))) {
                this.dialog.webView.setVisibility(View.GONE);
                SdkWebDialog.dialog.dismiss();
            }
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        SdkWebDialog.dialog.findViewById(R.id.rl).setVisibility(View.GONE);
        // Cache mode is set back to LOAD_DEFAULT once any page has finished loading.
        this.dialog.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        int type = this.dialog.type;
        // Types 1 and 2 get purchase(method), and types 3 and 4 get deleteAccount(method). Both
        // call PSInterface.sdkEvent with their argument. Any other type injects nothing.
        if (type == 1 || type == 2) {
            webView.loadUrl("javascript:function purchase(method) {PSInterface.sdkEvent(method);}");
        } else if (type == 4 || type == 3) {
            webView.loadUrl("javascript:function deleteAccount(method) {PSInterface.sdkEvent(method);}");
        }
    }
}
