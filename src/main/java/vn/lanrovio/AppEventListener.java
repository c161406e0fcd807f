/*
 * Host-side services the game calls into: safe-area insets, app restart, screenshots, voice
 * recording permission and capture, in-app review and browser opening, plus several byte-array
 * methods.
 */
package vn.lanrovio;

public interface AppEventListener {
    byte[] getGSS(byte key);

    float pis(int value, float density);

    boolean isMinimize();

    boolean isFromStore();

    int getSafeAreaInsetsMargin();

    /**
     * Left and right insets both default to the single margin, so overriding only
     * getSafeAreaInsetsMargin yields symmetric insets.
     */
    default int getSafeAreaInsetLeft() {
        return getSafeAreaInsetsMargin();
    }

    default int getSafeAreaInsetRight() {
        return getSafeAreaInsetsMargin();
    }

    void restartApp();

    byte[] sp0(String key);

    void saveScreenShot(String url, SaveScreenShotListener listener);

    byte[] dp(byte[] payload, int length, boolean applySwap);

    byte[] cData(int length, short seed);

    void requestRecordPermission(VoiceRecordPermission permission);

    boolean isRecordPermissionAllowed();

    void s(byte[] recordData, String network, int sampleRate, int amplifier, int recorderIndex);

    String InAppReview();

    /**
     * Returns false unless an implementation overrides it.
     */
    default boolean openWebBrowser(String url) {
        return false;
    }

    byte[] za(byte[] key, byte[] iv, int mode, boolean isEnable);

    byte[] dData(byte[] key, int length, int seed);
}
