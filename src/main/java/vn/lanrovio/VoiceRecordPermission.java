/*
 * Outcome callback for requestRecordPermission: granted or denied, with no arguments.
 */
package vn.lanrovio;

public interface VoiceRecordPermission {
    void onGranted();

    void onDenied();
}
