/*
 * Drives the login WebView. Each page start shows the loading view when online and catches a
 * redirect carrying access_token, which is stored as ps_access_token before the dialog logs in
 * with it. Links off the API base URL go to an outside app. Each page finish hides the loading
 * view and injects the ButtonLogin bridge, and when hasCredentials is set it reveals the hidden
 * WebView unless the page carried a token.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsano.sdk.R;

public final class LoginWebViewClient extends WebViewClient {
    public final WebLoginDialog controller;

    public LoginWebViewClient(WebLoginDialog controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap icon) {
        super.onPageStarted(view, url, icon);
        WebLoginDialog controller = this.controller;
        boolean hasNetwork = NetworkUtils.isNetworkAvailable(controller.activity);
        if (hasNetwork) {
            WebLoginDialog.webDialog.findViewById(R.id.rl).setVisibility(View.VISIBLE);
        }

        if (url.contains("access_token")) {
            // The WebView is hidden first so the redirect page is never seen while the stored
            // token is used.
            this.controller.webView.setVisibility(View.GONE);
            Uri uri = Uri.parse(url);
            String token = uri.getQueryParameter("access_token");
            ApiUtils.putPref(this.controller.activity, "ps_access_token", token);
            this.controller.loginWithStoredToken();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String urlStr = request.getUrl().toString();
        // Returning true for every URL keeps control here: base-URL pages reload in this WebView,
        // anything else goes to an ACTION_VIEW intent, and a missing handler is only logged.
        if (urlStr.startsWith(ApiUrls.baseUrl)) {
            view.loadUrl(urlStr);
        } else {
            Intent intent =
                    new Intent("android.intent.action.VIEW", request.getUrl());
            try {
                this.controller.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebLoginDialog.webDialog.findViewById(R.id.rl).setVisibility(View.GONE);

        boolean hasCreds = this.controller.hasCredentials;
        // After credentials are submitted, the WebView stays hidden until a page without a token
        // finishes; clearing the flag makes this reveal happen once. -1 is opaque white.
        if (hasCreds && !url.contains("access_token")) {
            this.controller.hasCredentials = false;
            WebView wv = this.controller.webView;
            if (wv != null) {
                wv.setBackgroundColor(-1);
                wv = this.controller.webView;
                wv.setVisibility(View.VISIBLE);
            }
        }

        this.controller.webView.getSettings().setCacheMode(-1);
        // Redefined on every finish because a page load drops earlier script; ButtonLogin forwards
        // its argument to the PSInterface bridge's sdkEvent.
        view.loadUrl("javascript:function ButtonLogin(method) {PSInterface.sdkEvent(method);}");
        try {
            LoadingDialog.dismissLoading();
        } catch (Exception ignored) {}
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        boolean hasCreds = this.controller.hasCredentials;
        if (!hasCreds) return;

        // A failing URL that carries a token is left alone, since the token path has already
        // hidden the WebView.
        boolean isTokenUrl = failingUrl != null && failingUrl.contains("access_token");
        if (!isTokenUrl) {
            this.controller.hasCredentials = false;
            WebView wv = this.controller.webView;
            if (wv == null) return;
            wv.setBackgroundColor(-1);
            wv = this.controller.webView;
            wv.setVisibility(View.VISIBLE);
        }
    }
}
