package tv.app.core.voice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import tv.app.core.R;

/**
 * Voice search of the search keyboard: it listens with the platform's speech recognizer and writes
 * the best match into the keyboard's input box, whose text watcher then searches for it.
 */
public class VoiceSearchController implements RecognitionListener {

    /** True between startListening and the end of the recognition. */
    public static boolean isListening;

    public final Activity activity;
    public final int maxResults;
    public final View rootView;
    public final SpeechRecognizer speechRecognizer;

    public VoiceSearchController(Activity activity, int maxResults, View rootView) {
        this.activity = activity;
        this.maxResults = maxResults;
        this.rootView = rootView;
        this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        speechRecognizer.setRecognitionListener(this);
    }

    public void startListening() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);
        isListening = true;
        speechRecognizer.startListening(intent);
    }

    public void stopListening() {
        isListening = false;
        speechRecognizer.stopListening();
    }

    @Override
    public void onResults(Bundle results) {
        isListening = false;
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches != null && !matches.isEmpty()) {
            ((EditText) rootView.findViewById(R.id.inputBox)).setText(matches.get(0));
        }
    }

    @Override
    public void onError(int error) {
        isListening = false;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
