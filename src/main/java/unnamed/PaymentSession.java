/*
 * Drives one in-app purchase screen. The constructor keeps the screen on and shows a full-screen
 * dialog whose JavaScript-enabled WebView is wired to PaymentEventListener and
 * PaymentWebViewClient. It then shows a loading indicator, starts PurchaseFetchRunnable on a new
 * thread and registers a connectivity receiver. showPaymentPage loads the signed product-list
 * page, launchPurchaseFlow hands the matching ProductDetails to the billing client, and
 * verifyPurchase sends the resulting token to the server through PurchaseVerifyTask. The busy
 * flag, purchaseToken, productId and paymentStatus are shared with those tasks, and closeSession
 * ends billing and dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.common.collect.ImmutableList;
import com.melsano.sdk.R;
import com.melsano.sdk.listeners.PSDKEventListener;
import com.melsano.sdk.ui.PSJavaScriptInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class PaymentSession {
    public final PSDKEventListener.OnPaymentListener paymentListener;
    public final Dialog dialog;
    public final WebView webView;
    public final Activity activity;
    public String productId;
    /**
     * Stops verifyPurchase from starting a second verification. verifyPurchase sets it;
     * closeSession and a status-1 reply in PurchaseStatusTask clear it.
     */
    public boolean busy;
    public final String serverId;
    public final String charId;
    public final IntentFilter connectivityFilter;
    public final ConnectivityReceiver connectivityReceiver;
    public BillingClient billingClient;
    public String purchaseToken;
    /**
     * When it is 1, PurchaseStatusTask closes the session after a successful verification; any
     * other value leaves the dialog open for further purchases.
     */
    public int paymentStatus;
    public String errorHtml;
    /**
     * launchPurchaseFlow calls size() on this list without a null check, so it must be set before
     * that call.
     */
    public ArrayList<ProductDetails> productDetails;
    public ArrayList<String> productIds;

    public PaymentSession(Activity activity, String serverId, String charId,
                          PSDKEventListener.OnPaymentListener listener) {
        this.connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.connectivityReceiver = new ConnectivityReceiver(this);
        new Handler();

        this.activity = activity;
        Window window = activity.getWindow();
        // The keep-screen-on flag goes on the host activity's window, not on the dialog's.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.paymentListener = listener;
        this.serverId = serverId;
        this.charId = charId;

        this.dialog = new Dialog(activity,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Window win = dialog.getWindow();
        win.getAttributes().windowAnimations = R.style.dialogAnim;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_webview);
        dialog.setCancelable(true);
        // The dialog is already visible when its key and dismiss listeners and its WebView are set
        // up below.
        dialog.show();

        dialog.setOnKeyListener(new PaymentBackKeyListener(this));
        dialog.findViewById(R.id.header).setVisibility(View.GONE);
        dialog.setOnDismissListener(new PaymentDismissListener(this));

        try {
            this.errorHtml =
                    "<html><body>\u0110\u00e3 c\u00f3 l\u1ed7i x\u1ea3y ra, xin vui l\u00f2ng th\u1eed l\u1ea1i!</body></html>";
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        this.webView = dialog.findViewById(R.id.wv);
        android.webkit.WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        PSJavaScriptInterface jsInterface = new PSJavaScriptInterface(this.activity, new PaymentEventListener(this));

        // Page scripts reach the bridge under the global name PSInterface; the bridge is built
        // with a PaymentEventListener bound to this session.
        this.webView.addJavascriptInterface(jsInterface, "PSInterface");
        android.webkit.WebSettings webSettings2 = this.webView.getSettings();
        webSettings2.setLoadsImagesAutomatically(true);
        this.webView.setBackgroundColor(Color.TRANSPARENT);

        android.webkit.WebViewClient webViewClient = new PaymentWebViewClient(this);
        this.webView.setWebViewClient(webViewClient);
        // The isUpdateWebview preference, true when absent, selects normal caching. When it is
        // false, the WebView prefers cached copies and uses the network only when nothing is
        // cached.
        if (this.activity.getSharedPreferences("RMS_PRIVATESDK",
                Context.MODE_PRIVATE).getBoolean("isUpdateWebview", true)) {
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        LoadingDialog.showLoading(this.activity, false,
                this.activity.getString(R.string.textviewProcessing));
        new Thread(new PurchaseFetchRunnable(this)).start();

        // Registration comes last, so an exception in any earlier step leaves no receiver
        // registered.
        this.activity.registerReceiver(this.connectivityReceiver, this.connectivityFilter);
    }

    /**
     * Ends the billing connection if one was created and clears busy so that a later
     * verifyPurchase can run. It then dismisses the dialog, which triggers its
     * PaymentDismissListener.
     */
    public static void closeSession(PaymentSession session) {
        BillingClient bc = session.billingClient;
        if (bc != null) {
            bc.endConnection();
        }

        session.busy = false;
        Dialog d = session.dialog;
        if (d != null) {
            d.dismiss();
        }
    }

    /**
     * Signs app_id, access_token and type_pay "3", in that order, and appends the encoded query
     * directly to ApiUrls.paylistWebUrl with no separator, so that base value must already end
     * with one. Exceptions are printed and swallowed.
     */
    public static void showPaymentPage(PaymentSession session) {
        try {
            Activity activity = session.activity;
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            String appId = SdkConfig.appId;
            map.put("app_id", appId);
            String accessToken = ApiUtils.getPref(activity, "ps_access_token");
            map.put("access_token", accessToken);
            map.put("type_pay", "3");
            LinkedHashMap<String, Object> signed = ApiUtils.signParams(map);
            String queryString = ApiUtils.toQueryString(signed);
            String baseUrl = ApiUrls.paylistWebUrl;
            String finalUrl = baseUrl + queryString;
            session.webView.loadUrl(finalUrl);
            session.webView.setVisibility(View.VISIBLE);
            // While WebLoginDialog.webDialog is showing, the page still loads but the payment
            // dialog is not shown again; a null login dialog counts as not showing.
            Dialog webDlg = WebLoginDialog.webDialog;
            boolean isShowing = (webDlg != null) ? webDlg.isShowing() : false;
            if (isShowing) {
                return;
            }
            session.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * busy is set before the worker starts, so repeated calls while a verification is running
     * start only one PurchaseVerifyTask.
     */
    public final void verifyPurchase() {
        try {
            if (!this.busy) {
                this.busy = true;
                Context ctx = this.activity;
                String loadingMsg = ctx.getString(R.string.textviewProcessing);
                LoadingDialog.showLoading(ctx, false, loadingMsg);
                new Thread(new PurchaseVerifyTask(this)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive linear search of productDetails for productId, in which the first match
     * wins. An empty list returns without feedback, and no match shows the err_productId toast.
     */
    public static void launchPurchaseFlow(PaymentSession session,
                                          String productId) {
        if (session.productDetails.size() > 0) {
            ProductDetails selected = null;
            int i = 0;
            while (i < session.productDetails.size()) {
                if (session.productDetails.get(i).getProductId().equalsIgnoreCase(productId)) {
                    selected = session.productDetails.get(i);
                    break;
                }
                i++;
            }

            if (selected == null) {
                Context ctx = session.activity;
                ToastUtil.showLongToast(ctx, ctx.getString(R.string.err_productId));
                return;
            }
            ImmutableList<BillingFlowParams.ProductDetailsParams> params = ImmutableList.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(selected).build());
            BillingFlowParams flowParams =
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(params).build();
            // billingClient is used without a null check, so it must be created before a product
            // is chosen.
            session.billingClient.launchBillingFlow(session.activity, flowParams).getResponseCode();
        }
    }
}
