/*
 * Drives payment sessions against the test API server and the fake BillingClient. Each test starts
 * logged in, with a stored access and refresh token and two products, gem1 and gem2, known to
 * both. A page event names the product to buy; approveNextPurchase decides whether the fake
 * billing flow pays, and the server's check at /api/payment credits the purchase before the
 * session reports paid and dismiss. The helpers find the open session through the JavaScript
 * bridge on its dialog.
 */
package com.melsano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import apiserver.SdkApiServer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.common.collect.ImmutableList;
import com.melsano.sdk.ui.PSJavaScriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiUrls;
import unnamed.ApiUtils;
import unnamed.PaymentEventListener;
import unnamed.PaymentSession;
import unnamed.WebLoginDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends SdkTestBase {
    private SdkApiServer.Account alice;
    private String token;

    @Before
    public void logIn() {
        startSdk();
        alice = server.addAccount("alice", "secret");
        token = server.issueTokens(alice);
        ApiUtils.putPref(activity, "ps_access_token", token);
        // Storing the refresh token too lets expired access tokens be refreshed.
        ApiUtils.putPref(activity, "ps_refresh_token", alice.refreshToken);
        server.products.add("gem1");
        server.products.add("gem2");
        BillingClient.addProduct("gem1");
        BillingClient.addProduct("gem2");
    }

    /** The open payment session, found through the page bridge on its dialog's WebView. */
    private PaymentSession session() {
        // Closed dialogs stay in the shown list, so only a showing dialog whose bridge listener is
        // a PaymentEventListener counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            WebView webView = dialog.isShowing() ? dialog.findViewById(R.id.wv) : null;
            Object bridge = webView == null ? null : shadowOf(webView).getJavascriptInterface("PSInterface");
            if (bridge != null && ((PSJavaScriptInterface) bridge).mListener instanceof PaymentEventListener) {
                return ((PaymentEventListener) ((PSJavaScriptInterface) bridge).mListener).session;
            }
        }
        return null;
    }

    private String pageUrl() {
        return session() == null ? null : shadowOf(session().webView).getLastLoadedUrl();
    }

    private PaymentSession openPayment() {
        PrivateSDK.callPayment("s1", "c1");
        // Waits until the page URL is set and details for both products have arrived, the point at
        // which a purchase event can be sent.
        waitFor(() -> pageUrl() != null && session().productDetails != null && session().productDetails.size() == 2);
        return session();
    }

    private boolean screenKeptOn() {
        // Tests the FLAG_KEEP_SCREEN_ON bit, which an open session sets on the activity window and
        // closing clears.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * The purchase is verified and credited once, the page closes and the screen flag clears;
     * reopening sends no second /api/payment, so the credited purchase is not verified again.
     */
    @Test
    public void aPaidPurchaseIsVerifiedCreditedAndConsumed() {
        PaymentSession session = openPayment();
        assertTrue(pageUrl().startsWith(ApiUrls.paylistWebUrl));
        assertTrue(screenKeptOn());
        BillingClient.approveNextPurchase();
        pageEvent(session.webView, "gem2");
        waitFor(() -> events.contains("paid") && events.contains("payDismissed"));
        assertEquals(1, server.creditedPurchases.size());
        assertTrue(server.creditedPurchases.contains(session.purchaseToken));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Credited gem2 to c1@s1"));
        assertFalse(session.dialog.isShowing());
        assertFalse(screenKeptOn());

        openPayment();
        assertEquals(1, server.requests.stream().filter("/api/payment"::equals).count());
    }

    /**
     * Without approveNextPurchase the billing flow doesn't pay, so nothing is verified, only
     * dismiss is reported and the dialog stays.
     */
    @Test
    public void anUnpaidPurchaseOnlyDismisses() {
        PaymentSession session = openPayment();
        pageEvent(session.webView, "gem1");
        waitFor(() -> events.contains("payDismissed"));
        assertFalse(server.requests.contains("/api/payment"));
        assertTrue(session.dialog.isShowing());
    }

    /**
     * An empty server id and a null character id each get their own alert, and neither opens a
     * session or asks for the product list.
     */
    @Test
    public void emptyIdsShowWhichIsMissingAndNothingElse() {
        PrivateSDK.callPayment("", "c1");
        assertEquals("ServerId parameter can not be empty or null. Please check!!!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        PrivateSDK.callPayment("s1", null);
        assertEquals("CharId parameter can not be empty or null. Please check!!!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(session());
        assertFalse(server.requests.contains("/api/paylist"));
    }

    /**
     * gem9 is not among the server's products, so it gets the notfoundiapitem toast.
     */
    @Test
    public void aProductNotInTheServersListIsNotFound() {
        PaymentSession session = openPayment();
        pageEvent(session.webView, "gem9");
        assertEquals(activity.getString(R.string.notfoundiapitem), ShadowToast.getTextOfLatestToast());
    }

    /**
     * An unknown stored token ends the session: logout is reported, the sessionend toast shows and
     * the login page opens in place of the payment.
     */
    @Test
    public void anEndedSessionClosesThePaymentAndShowsTheLogin() {
        PrivateSDK.callLogin();
        ApiUtils.putPref(activity, "ps_access_token", "unknown");
        PrivateSDK.callPayment("s1", "c1");
        waitFor(() -> events.contains("logout"));
        assertEquals(activity.getString(R.string.sessionend), ShadowToast.getTextOfLatestToast());
        assertNull(session());
        assertTrue(WebLoginDialog.webDialog.isShowing());
    }

    /**
     * Both the list request and the purchase meet an expired token, and each refreshes it once,
     * which gives two refresh requests.
     */
    @Test
    public void expiredTokensAreRefreshedForTheListAndThePurchase() {
        server.expire(token);
        PaymentSession session = openPayment();
        String listToken = ApiUtils.getPref(activity, "ps_access_token");
        assertFalse(listToken.equals(token));

        server.expire(listToken);
        BillingClient.approveNextPurchase();
        pageEvent(session.webView, "gem1");
        waitFor(() -> events.contains("paid"));
        assertEquals(2, server.requests.stream().filter("/api/refreshtoken"::equals).count());
    }

    /**
     * An empty product list shows the maintenance toast, opens no session and reports dismiss.
     */
    @Test
    public void anEmptyListShowsMaintenanceAndCloses() {
        server.products.clear();
        PrivateSDK.callPayment("s1", "c1");
        waitFor(() -> activity.getString(R.string.toastMaintance).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(session());
        assertTrue(events.contains("payDismissed"));
    }

    /**
     * With gem2 removed from the server, verification is refused: the dialog closes with the
     * try-again toast and nothing is paid. Once gem2 is back, just opening payment verifies the
     * purchase left unconsumed, with no new page event, and keeps the new dialog open.
     */
    @Test
    public void aRefusedPurchaseClosesAndIsVerifiedAgainNextTime() {
        PaymentSession session = openPayment();
        server.products.remove("gem2");
        BillingClient.approveNextPurchase();
        pageEvent(session.webView, "gem2");
        waitFor(() -> activity.getString(R.string.toastErrorTryAgain).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session.dialog.isShowing());
        assertFalse(events.contains("paid"));

        server.products.add("gem2");
        PrivateSDK.callPayment("s1", "c1");
        waitFor(() -> events.contains("paid"));
        assertTrue(session().dialog.isShowing());
    }

    /**
     * A verification with no answer also closes with the try-again toast and clears busy; initUrls
     * restores paymentUrl, and the next opening verifies the purchase.
     */
    @Test
    public void anUnansweredVerificationClosesWithARetryAndIsVerifiedNextTime() {
        PaymentSession session = openPayment();
        ApiUrls.paymentUrl = server.baseUrl + "/api/unanswered";
        BillingClient.approveNextPurchase();
        pageEvent(session.webView, "gem1");
        waitFor(() -> activity.getString(R.string.toastErrorTryAgain).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session.dialog.isShowing());
        assertFalse(session.busy);

        ApiUrls.initUrls();
        PrivateSDK.callPayment("s1", "c1");
        waitFor(() -> events.contains("paid"));
    }

    /**
     * Both products are bought through a second client, outside the session; each later opening
     * verifies only one owned purchase, gem1 first and gem2 on the next, with two /api/payment
     * requests in all.
     */
    @Test
    public void ownedPurchasesAreVerifiedOneAtATimeEachWithItsOwnToken() {
        PaymentSession session = openPayment();
        BillingClient elsewhere = BillingClient.newBuilder(activity).setListener((result, purchases) -> { }).build();
        for (Object product : session.productDetails) {
            BillingClient.approveNextPurchase();
            elsewhere.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(ImmutableList.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails((ProductDetails) product).build())).build());
        }
        pageEvent(session.webView, "closePay");

        openPayment();
        waitFor(() -> events.contains("paid"));
        assertEquals("Credited gem1 to c1@s1", ShadowToast.getTextOfLatestToast());
        pageEvent(session().webView, "closePay");
        openPayment();
        waitFor(() -> "Credited gem2 to c1@s1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.requests.stream().filter("/api/payment"::equals).count());
    }

    /**
     * Loading about:blank first makes the reload on recovery visible: offline shows the network
     * toast, and online brings the list page back. After closePay the receiver is gone, so an
     * offline broadcast shows no toast; a back key on a fresh session closes it.
     */
    @Test
    public void closePayAndBackCloseTheDialogAndStopWatchingTheNetwork() {
        PaymentSession session = openPayment();
        session.webView.loadUrl("about:blank");
        setOnline(false);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.toastErrorNetwork), ShadowToast.getTextOfLatestToast());
        setOnline(true);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pageUrl().startsWith(ApiUrls.paylistWebUrl));

        pageEvent(session.webView, "closePay");
        assertFalse(session.dialog.isShowing());
        assertTrue(events.contains("payDismissed"));
        assertFalse(screenKeptOn());
        int toasts = ShadowToast.shownToastCount();
        setOnline(false);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());

        setOnline(true);
        PaymentSession second = openPayment();
        second.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(second.dialog.isShowing());
    }
}
