package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsano.sdk.R;

public final class PaymentWebViewClient extends WebViewClient {
    public final PaymentSession session;

    public PaymentWebViewClient(PaymentSession mSession) {
        this.session = mSession;
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        // The overlay is shown only when online and once the session dialog exists.
        if (NetworkUtils.isNetworkAvailable(this.session.activity) && this.session.dialog != null) {
            this.session.dialog.findViewById(R.id.rl).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // Defines purchase(productId) on every finished page, so the page's buttons reach
        // PaymentEventListener through PSInterface.
        webView.loadUrl(
                "javascript:function purchase(productId) {  PSInterface.sdkEvent(productId);}");
        this.session.dialog.findViewById(R.id.rl).setVisibility(View.GONE);
        this.session.webView.getSettings().setCacheMode(-1);
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        super.onReceivedError(webView, i, str, str2);
        // On a load error the session's error page is shown. [RELOADLINK] is replaced with the
        // failing URL.
        webView.loadDataWithBaseURL(null,
                this.session.errorHtml.replace("[RELOADLINK]", str2), "text/html", "utf-8",
                null);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Every link loads inside this WebView instead of leaving the dialog.
        webView.loadUrl(str);
        return true;
    }
}
