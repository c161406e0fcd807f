/*
 * Checks the account pages opened through PrivateSDK: each loads a URL with its own query
 * parameters into the shared SdkWebDialog, and page events or navigations decide whether it
 * closes, clears the token or logs out. Every test starts with a stored access token for a fresh
 * account on the test server.
 */
package com.melsano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiUrls;
import unnamed.ApiUtils;
import unnamed.SdkWebDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest extends SdkTestBase {
    @Before
    public void logIn() {
        startSdk();
        ApiUtils.putPref(activity, "ps_access_token", server.issueTokens(server.addAccount("alice", "secret")));
    }

    /**
     * Reads the static dialog at each call, so once a new page opens it returns the newest
     * dialog's WebView.
     */
    private WebView page() {
        return SdkWebDialog.dialog.findViewById(R.id.wv);
    }

    private Uri loaded() {
        return Uri.parse(shadowOf(page()).getLastLoadedUrl());
    }

    /**
     * Calls the dialog's own WebViewClient directly, as a navigation by the page would.
     */
    private void pageStarted(String url) {
        shadowOf(page()).getWebViewClient().onPageStarted(page(), url, null);
    }

    /**
     * Only ok deletes: it empties the stored token and reports the deletion, while close and back
     * just close, and none of the three logs out.
     */
    @Test
    public void deleteAccountPageDeletesOnOkAndClosesOnCloseOrBack() {
        PrivateSDK.callDelAcc();
        assertTrue(loaded().toString().startsWith(ApiUrls.deleteAccountUrl));
        assertEquals("1", loaded().getQueryParameter("app_id"));
        assertNotNull(loaded().getQueryParameter("sign"));
        pageEvent(page(), "ok");
        assertEquals("", ApiUtils.getPref(activity, "ps_access_token"));
        assertTrue(events.contains("deleted"));
        assertFalse(SdkWebDialog.dialog.isShowing());

        PrivateSDK.callDelAcc();
        pageEvent(page(), "closeUI");
        assertFalse(SdkWebDialog.dialog.isShowing());

        PrivateSDK.callDelAcc();
        SdkWebDialog.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(SdkWebDialog.dialog.isShowing());
        assertFalse(events.contains("logout"));
    }

    /**
     * The captcha URL carries the username but no sign or token; an exit=0 navigation keeps it
     * open and only exit=1 closes it.
     */
    @Test
    public void captchaPageClosesOnlyOnExitOne() {
        PrivateSDK.callCapCha("bob", "Bob");
        assertTrue(loaded().toString().startsWith(ApiUrls.captchaUrl));
        assertEquals("bob", loaded().getQueryParameter("username"));
        assertNull(loaded().getQueryParameter("sign"));
        assertNull(loaded().getQueryParameter("access_token"));
        pageStarted(ApiUrls.captchaUrl + "exit=0");
        assertTrue(SdkWebDialog.dialog.isShowing());
        pageStarted(ApiUrls.captchaUrl + "exit=1");
        assertFalse(SdkWebDialog.dialog.isShowing());
    }

    /**
     * A navigation to a server page is handed to an outside viewer, and ok, which deletes on the
     * deletion page, does nothing here.
     */
    @Test
    public void otpPageOpensPolicyOutsideAndIgnoresOk() {
        PrivateSDK.callOtp();
        assertTrue(loaded().toString().startsWith(ApiUrls.verifyUrl));
        assertNotNull(loaded().getQueryParameter("sign"));
        pageStarted(server.baseUrl + "/policy");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.baseUrl + "/policy", opened.getDataString());
        pageEvent(page(), "ok");
        assertTrue(SdkWebDialog.dialog.isShowing());
        assertFalse(events.contains("deleted"));
    }

    /**
     * The review page loads otpUrl; closing it logs out and empties the token, unlike closing the
     * deletion page.
     */
    @Test
    public void reviewPageEndsTheSessionWhenClosed() {
        PrivateSDK.callReviewAcc();
        assertTrue(loaded().toString().startsWith(ApiUrls.otpUrl));
        pageEvent(page(), "closeUI");
        assertFalse(SdkWebDialog.dialog.isShowing());
        assertTrue(events.contains("logout"));
        assertEquals("", ApiUtils.getPref(activity, "ps_access_token"));
    }

    /**
     * Only one account page shows at a time: opening another closes the one before.
     */
    @Test
    public void openingAPageClosesTheOneOpen() {
        PrivateSDK.callOtp();
        Dialog first = SdkWebDialog.dialog;
        PrivateSDK.callCapCha("bob", "Bob");
        assertFalse(first.isShowing());
        assertTrue(SdkWebDialog.dialog.isShowing());
    }

    /**
     * Offline, each of the four calls shows one toast and opens nothing, so the static dialog
     * stays the very same object, checked with ==.
     */
    @Test
    public void offlineEachPageOnlyShowsTheNetworkToast() {
        Dialog before = SdkWebDialog.dialog;
        setOnline(false);
        PrivateSDK.callDelAcc();
        PrivateSDK.callCapCha("bob", "Bob");
        PrivateSDK.callOtp();
        PrivateSDK.callReviewAcc();
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.toastErrorNetwork), ShadowToast.getTextOfLatestToast());
        assertTrue(before == SdkWebDialog.dialog);
    }
}
