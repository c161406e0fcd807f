/*
 * Receives the recorded audio as a short array once recording completes.
 */
package vn.lanrovio;

public interface VoiceRecordCallback {
    void onCompleted(short[] recorderBuffer);
}
