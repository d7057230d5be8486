package tv.launcher.core.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

/**
 * Listens for one spoken command through the platform's speech recogniser and hands the results
 * to the listener given (if any). isListening is true from the start of listening until a result
 * or an error.
 */
public class VoiceRecognizer implements RecognitionListener {

    public static boolean isListening = false;

    public final Context context;
    public final int maxResults;
    public final RecognitionListener listener;
    public SpeechRecognizer recognizer;

    public VoiceRecognizer(Context context, int maxResults, RecognitionListener listener) {
        this.context = context;
        this.maxResults = maxResults;
        this.listener = listener;
    }

    public void startListening() {
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(this);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);
        isListening = true;
        recognizer.startListening(intent);
    }

    @Override
    public void onResults(Bundle results) {
        isListening = false;
        if (listener != null) listener.onResults(results);
    }

    @Override
    public void onError(int error) {
        isListening = false;
        if (listener != null) listener.onError(error);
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
