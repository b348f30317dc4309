package org.cryse.widget.persistentsearch;

/**
 * Stand-in for PersistentSearchView's VoiceRecognitionDelegate (see PersistentSearchView).
 */
public interface VoiceRecognitionDelegate {
    boolean isVoiceRecognitionAvailable();

    /**
     * Starts listening; the words come back to the host activity's onActivityResult.
     */
    void startVoiceRecognition(String prompt);
}
