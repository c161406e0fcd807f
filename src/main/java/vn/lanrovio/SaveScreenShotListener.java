/*
 * Completion callback for saveScreenShot, with no details on either outcome.
 */
package vn.lanrovio;

public interface SaveScreenShotListener {
    void onCompleted();

    void onFailed();
}
