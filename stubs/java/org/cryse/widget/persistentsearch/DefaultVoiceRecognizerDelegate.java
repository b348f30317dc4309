/*
 * Voice is offered only when an activity handles ACTION_RECOGNIZE_SPEECH; recognition starts
 * free-form with the prompt and answers under requestCode.
 */
package org.cryse.widget.persistentsearch;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

/**
 * Stand-in for PersistentSearchView's DefaultVoiceRecognizerDelegate (see PersistentSearchView):
 * asks the system speech recognizer, whose results reach the activity's onActivityResult with
 * this request code.
 */
public class DefaultVoiceRecognizerDelegate implements VoiceRecognitionDelegate {
    private final Activity activity;
    private final int requestCode;

    public DefaultVoiceRecognizerDelegate(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public boolean isVoiceRecognitionAvailable() {
        return !activity.getPackageManager().queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
    }

    @Override
    public void startVoiceRecognition(String prompt) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
        activity.startActivityForResult(intent, requestCode);
    }
}
