/*
 * Holds the endpoint URLs for the web pages and API, each built by appending a fixed path to
 * baseUrl. The static block builds them once when the class loads. They are plain copies, so a
 * later change to baseUrl takes effect only after initUrls is called again.
 */
package unnamed;

public abstract class ApiUrls {
    public static String baseUrl = "https://auth.portal.example";
    public static String webIndexUrl;
    public static String paylistWebUrl;
    public static String paylistApiUrl;
    public static String deleteAccountUrl;
    public static String refreshTokenUrl;
    public static String captchaUrl;
    public static String otpUrl;
    public static String verifyUrl;
    public static String signOutUrl;
    public static String paymentUrl;
    public static String userInfoUrl;
    public static String loginOtherUrl;
    public static String notificationUrl;
    public static String installUrl;
    public static String is18Url;

    static {
        initUrls();
    }

    public static void initUrls() {
        // Page URLs end in '?' so a query string can be appended directly, as WebLoginDialog does
        // with webIndexUrl; the /api endpoints have no '?'.
        webIndexUrl = baseUrl + "/index?";
        paylistWebUrl = baseUrl + "/api/paylist?";
        deleteAccountUrl = baseUrl + "/delete-account?";
        verifyUrl = baseUrl + "/xacthuc?";
        otpUrl = baseUrl + "/otp?";
        captchaUrl = baseUrl + "/recapcha?";
        userInfoUrl = baseUrl + "/api/userinfo";
        refreshTokenUrl = baseUrl + "/api/refreshtoken";
        loginOtherUrl = baseUrl + "/api/loginother";
        signOutUrl = baseUrl + "/api/signout";
        paylistApiUrl = baseUrl + "/api/paylist";
        paymentUrl = baseUrl + "/api/payment";
        notificationUrl = baseUrl + "/api/notification";
        installUrl = baseUrl + "/api/install";
        is18Url = baseUrl + "/api/is18";
    }
}
