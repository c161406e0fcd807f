/*
 * Page callbacks for the payment WebView. A loading view is shown while a page loads, if the
 * network is up and the dialog exists. When loading finishes, the view is hidden, cache mode is
 * reset, and purchase(productId) is defined to pass the id to PSInterface.sdkEvent. Load errors
 * replace the page with the session's error HTML.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsano.sdk.R;

public final class PaymentWebViewClient extends WebViewClient {
    public final PaymentSession session;

    public PaymentWebViewClient(PaymentSession session) {
        this.session = session;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        if (NetworkUtils.isNetworkAvailable(this.session.activity) && this.session.dialog != null) {
            this.session.dialog.findViewById(R.id.rl).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // This is injected after every finished load, since each new page starts without it.
        webView.loadUrl(
                "javascript:function purchase(productId) {  PSInterface.sdkEvent(productId);}");
        this.session.dialog.findViewById(R.id.rl).setVisibility(View.GONE);
        this.session.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // Every "[RELOADLINK]" in the session's error HTML becomes the URL that failed to load.
        webView.loadDataWithBaseURL(null,
                this.session.errorHtml.replace("[RELOADLINK]", failingUrl), "text/html", "utf-8",
                null);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Every navigation is loaded inside this same WebView. Returning true tells the system the
        // URL has been handled here.
        webView.loadUrl(url);
        return true;
    }
}
