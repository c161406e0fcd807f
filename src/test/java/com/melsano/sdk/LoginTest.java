/*
 * Drives the login dialog against the test API server. A login with credentials loads the web
 * index; the test reads the server's redirect, feeds it to the dialog's WebViewClient and waits
 * for the login event reported once the token is checked. Further tests cover flags from the user
 * info reply, ended and expired sessions, the offline alert, Google sign-in, logout and links that
 * no app opens. Each test adds the account before startSdk runs.
 */
package com.melsano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import apiserver.SdkApiServer;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiUrls;
import unnamed.ApiUtils;
import unnamed.SdkWebDialog;
import unnamed.WebLoginDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkTestBase {
    private SdkApiServer.Account alice;

    @Before
    public void start() {
        // The server gives alice user id 1000, which the login events and ps_user_id carry.
        alice = server.addAccount("alice", "secret");
        startSdk();
    }

    /** A logout blocks the next one for pendingTime; let that pass before the next test. */
    @After
    public void waitOutPendingLogout() throws InterruptedException {
        Thread.sleep(PrivateSDK.pendingTime);
    }

    private WebView loginPage() {
        // Asserting here makes every helper that reads the page fail at once if the dialog has
        // closed.
        assertTrue(WebLoginDialog.webDialog.isShowing());
        return WebLoginDialog.instance.webView;
    }

    private String loadedUrl() {
        return shadowOf(loginPage()).getLastLoadedUrl();
    }

    /** The page's redirect after the login form, handed to the dialog's own WebViewClient. */
    private void redirect(String url) {
        shadowOf(loginPage()).getWebViewClient().onPageStarted(loginPage(), url, null);
    }

    private String pref(String key) {
        return ApiUtils.getPref(activity, key);
    }

    /**
     * Runs one whole credential login and returns its token: a redirect carrying access_token=T is
     * stored as T and reported as login alice 1000 T. waitFor polls because the event comes after
     * redirect returns.
     */
    private String loginAlice() throws Exception {
        PrivateSDK.callLogin("alice", "secret");
        String location = redirectOf(loadedUrl());
        String token = Uri.parse(location).getQueryParameter("access_token");
        redirect(location);
        waitFor(() -> events.contains("login alice 1000 " + token));
        return token;
    }

    @Test
    public void loginWithCredentialsStoresTheSessionAndReportsIt() throws Exception {
        PrivateSDK.callLogin("alice", "secret");
        Uri page = Uri.parse(loadedUrl());
        assertTrue(loadedUrl().startsWith(ApiUrls.webIndexUrl));
        // The credential load carries typeSubmit=1 and keeps the WebView invisible, so the form
        // page is never seen before the redirect.
        assertEquals("1", page.getQueryParameter("typeSubmit"));
        assertEquals(View.INVISIBLE, loginPage().getVisibility());

        String location = redirectOf(loadedUrl());
        String token = Uri.parse(location).getQueryParameter("access_token");
        redirect(location);
        waitFor(() -> events.contains("login alice 1000 " + token));
        // A successful login stores the token, user id, name and a refresh token, and closes the
        // dialog.
        assertEquals(token, pref("ps_access_token"));
        assertEquals("1000", pref("ps_user_id"));
        assertEquals("alice", pref("ps_user_name"));
        assertFalse(pref("ps_refresh_token").isEmpty());
        assertFalse(WebLoginDialog.webDialog.isShowing());
    }

    /**
     * The flags are read from the user info reply at each login: isOtp opens the review page on
     * otpUrl, and is18=2 shows the age alert, whose positive button logs out and empties the
     * token.
     */
    @Test
    public void userInfoFlagsOpenTheOtpAndReviewPagesOrTheAgeAlert() throws Exception {
        alice.isOtp = true;
        alice.is18 = 1;
        loginAlice();
        assertTrue(SdkWebDialog.dialog.isShowing());
        WebView review = (WebView) SdkWebDialog.dialog.findViewById(R.id.wv);
        assertTrue(shadowOf(review).getLastLoadedUrl().startsWith(ApiUrls.otpUrl));

        alice.isOtp = false;
        alice.is18 = 2;
        loginAlice();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.alert18Age), shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> events.contains("logout"));
        assertEquals("", pref("ps_access_token"));
    }

    /**
     * A bare callLogin loads tab=2; an unknown token shows the sessionend toast, reloads the same
     * tab and empties the stored token.
     */
    @Test
    public void anEndedSessionShowsTheLoginPageAgain() {
        PrivateSDK.callLogin();
        assertEquals("2", Uri.parse(loadedUrl()).getQueryParameter("tab"));
        redirect(ApiUrls.webIndexUrl + "access_token=unknown");
        waitFor(() -> activity.getString(R.string.sessionend).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", Uri.parse(loadedUrl()).getQueryParameter("tab"));
        assertEquals("", pref("ps_access_token"));
    }

    /**
     * Pointing userInfoUrl at /api/none gives a reply that can't be read, which is reported as a
     * loginFailed event.
     */
    @Test
    public void anUnreadableReplyReportsTheFailure() {
        PrivateSDK.callLogin();
        ApiUrls.userInfoUrl = server.baseUrl + "/api/none";
        redirect(ApiUrls.webIndexUrl + "access_token=any");
        waitFor(() -> events.stream().anyMatch(event -> event.startsWith("loginFailed")));
    }

    /**
     * Before any login no refresh token is stored, so an expired token just shows the login page
     * again without a refresh request.
     */
    @Test
    public void anExpiredTokenIsRefreshedWhenARefreshTokenIsStored() throws Exception {
        PrivateSDK.callLogin();
        String expiredAtOnce = server.issueTokens(alice);
        server.expire(expiredAtOnce);
        redirect(ApiUrls.webIndexUrl + "access_token=" + expiredAtOnce);
        waitFor(() -> loginPage().getVisibility() == View.VISIBLE);
        assertTrue(loadedUrl().startsWith(ApiUrls.webIndexUrl));
        assertFalse(server.requests.contains("/api/refreshtoken"));

        // Once loginAlice has stored a refresh token, an expired token is refreshed, and the
        // second login event carries the new token, not the expired one.
        loginAlice();
        PrivateSDK.callLogin("alice", "secret");
        String again = redirectOf(loadedUrl());
        String expired = Uri.parse(again).getQueryParameter("access_token");
        server.expire(expired);
        redirect(again);
        waitFor(() -> events.size() == 2);
        assertTrue(server.requests.contains("/api/refreshtoken"));
        assertTrue(events.get(1).startsWith("login alice 1000 "));
        assertFalse(events.get(1).endsWith(expired));
    }

    /**
     * Offline, callLogin shows the errorConnect alert; the negative button retries and shows the
     * login page once back online, while the positive button finishes the activity. Idling the
     * main looper runs what the buttons post.
     */
    @Test
    public void offlineLoginOffersRetryAndCancelFinishes() {
        setOnline(false);
        PrivateSDK.callLogin();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.errorConnect), shadowOf(alert).getMessage().toString());
        setOnline(true);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(WebLoginDialog.webDialog.isShowing());

        setOnline(false);
        PrivateSDK.callLogin();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * LoginGG from the page starts Google sign-in for a result; a RESULT_OK with an ID token logs
     * in through /api/loginother as gg1 with id 1001, and a cancel shows its status code in a
     * toast.
     */
    @Test
    public void googleSignInLogsInWithTheIdToken() {
        PrivateSDK.callLogin();
        pageEvent(loginPage(), "LoginGG");
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.getAction());

        sdk.onActivityResult(PrivateSDK.RC_SIGN_IN, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "google-42"));
        waitFor(() -> events.size() == 1);
        assertTrue(events.get(0).startsWith("login gg1 1001 "));
        assertTrue(server.requests.contains("/api/loginother"));

        sdk.onActivityResult(PrivateSDK.RC_SIGN_IN, Activity.RESULT_CANCELED,
                new Intent().putExtra(GoogleSignIn.EXTRA_STATUS_CODE, 10));
        assertEquals("signInResult:failed code=10", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The second callLogout comes within pendingTime of the first and is dropped, so the server
     * sees one signout; token and user id both end up empty.
     */
    @Test
    public void logoutSignsOutAndClearsTheSession() throws Exception {
        String token = loginAlice();
        PrivateSDK.callLogout();
        PrivateSDK.callLogout();
        waitFor(() -> events.contains("logout"));
        assertEquals(1, server.requests.stream().filter("/api/signout"::equals).count());
        assertFalse(server.isSignedIn(token));
        assertEquals("", pref("ps_access_token"));
        assertEquals("", pref("ps_user_id"));
    }

    /**
     * With an expired token, logout refreshes the token and sends signout again, so two signouts
     * reach the server.
     */
    @Test
    public void logoutWithAnExpiredTokenRefreshesAndSignsOutAgain() throws Exception {
        String token = loginAlice();
        server.expire(token);
        PrivateSDK.callLogout();
        waitFor(() -> events.contains("logout"));
        assertTrue(server.requests.contains("/api/refreshtoken"));
        assertEquals(2, server.requests.stream().filter("/api/signout"::equals).count());
    }

    /**
     * A refresh token the server won't accept makes the refresh fail, yet logout still reports and
     * empties the token.
     */
    @Test
    public void logoutWhoseTokenRefreshIsRefusedStillClearsTheSession() throws Exception {
        String token = loginAlice();
        server.expire(token);
        ApiUtils.putPref(activity, "ps_refresh_token", "revoked");
        PrivateSDK.callLogout();
        waitFor(() -> events.contains("logout"));
        assertEquals("", pref("ps_access_token"));
    }

    @Test
    public void aLinkThatNoAppOpensLeavesTheLoginPageAsItIs() {
        PrivateSDK.callLogin();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // this covers the caught ActivityNotFoundException: the client still returns true and the
        // dialog stays open.
        shadowOf(activity.getApplication()).checkActivities(true);
        WebResourceRequest link = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("nosuchscheme://page"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        assertTrue(shadowOf(loginPage()).getWebViewClient().shouldOverrideUrlLoading(loginPage(), link));
        assertTrue(WebLoginDialog.webDialog.isShowing());
    }

    /**
     * Offline, logout only shows the network toast; the token is kept and nothing is reported.
     */
    @Test
    public void offlineLogoutKeepsTheSession() throws Exception {
        String token = loginAlice();
        setOnline(false);
        PrivateSDK.callLogout();
        assertEquals(activity.getString(R.string.toastErrorNetwork), ShadowToast.getTextOfLatestToast());
        assertEquals(token, pref("ps_access_token"));
        assertFalse(events.contains("logout"));
    }
}
