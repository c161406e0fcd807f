/*
 * SDK entry points the game calls: sandbox mode, login, logout, payment, callDellAcc and
 * callCapcha. It also has tracking calls for character and tutorial milestones. Login, logout,
 * payment and callDellAcc report results through the callback objects passed in.
 */
package vn.lanrovio;

public interface SDKEventListener {
    void enableSandbox();

    void callLogIn(LoginCallback callback);

    /**
     * Overload that also takes a username and password for the login page.
     */
    void callLogIn(LoginCallback callback, String username, String password);

    void callLogOut(LogoutCallback callback);

    void callPayment(String serverId, String charId, PaymentCallback callback);

    void callDellAcc(DellAccCallback callback);

    void callCapcha(String username, String name);

    /**
     * Tracking methods take every identifier and level as a string and return nothing.
     */
    void trackingCreateChar(String serverId, String serverName, String charId, String charName);

    void trackingSelectChar(String serverId, String serverName, String charId, String charName, String charLevel);

    void trackingLevelUp(String serverId, String serverName, String charId, String charName, String newLevel);

    void trackingFinishTutorial(String serverId, String serverName);

    void trackingOpenPayment(String serverId, String serverName, String charId, String charName, String charLevel);
}
