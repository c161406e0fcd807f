/*
 * Passed to callDellAcc; it has a success method and no failure method.
 */
package vn.lanrovio;

public interface DellAccCallback {
    void onSuccessful();
}
