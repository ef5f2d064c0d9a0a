/*
 * speakNumber picks a number, routes audio to the earpiece if needed and queues the utterance,
 * using the number's text as its id. The engine's done and error callbacks are posted to the
 * handler and end in onSpoken, which reports only while that id is still pending. stop cancels
 * speech and resets number to -1, so a late callback finds nothing pending.
 */
package alrelio.android.consumer.diagnosis.core;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.security.SecureRandom;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;

/**
 * Earpiece (feature 16) and loudspeaker (feature 17): speaks a random two-digit number digit by
 * digit, through the earpiece on the voice call stream or through the loudspeaker on the music
 * stream; once spoken, onNumberSpoken gives the number the user must enter.
 */
public class SpeakerCheck extends DiagnosisCheck implements DiagnosisContracts.SpeakerPresenter {
    private final AudioManager audioManager;
    private final boolean earpiece;
    private final SecureRandom random = new SecureRandom();
    private TextToSpeech textToSpeech;
    /**
     * Holds -1 while nothing is pending; otherwise 10 to 99, whose text doubles as the utterance
     * id.
     */
    private int number = -1;

    public SpeakerCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view, Context context, boolean earpiece) {
        super(feature, view);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.earpiece = earpiece;
    }

    @Override
    public void speakNumber(TextToSpeech textToSpeech) {
        // Cancels any earlier utterance and resets the audio mode before a new number is chosen.
        stop();
        this.textToSpeech = textToSpeech;
        // nextInt(90) yields 0 to 89, so the number is 10 to 99 and always has two digits.
        number = 10 + random.nextInt(90);
        if (earpiece) {
            // Communication mode with the speakerphone off routes speech to the earpiece;
            // restoreAudio sets the mode back to normal.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
        }
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                // A failed utterance is reported like a finished one, so the view still gets the
                // number to ask for.
                handler.post(() -> onSpoken(utteranceId));
            }

            @Override
            public void onError(String utteranceId) {
                handler.post(() -> onSpoken(utteranceId));
            }
        });
        Bundle params = new Bundle();
        params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, earpiece ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
        // For 47 the text is "4 7" (47 / 10 and 47 % 10), so the digits are spoken separately. An
        // ERROR return brings no callback, so onSpoken is called directly.
        if (textToSpeech.speak(number / 10 + " " + number % 10, TextToSpeech.QUEUE_FLUSH, params, String.valueOf(number)) == TextToSpeech.ERROR) {
            onSpoken(String.valueOf(number));
        }
    }

    /**
     * Only the number being spoken counts; one that stop cut off is not reported.
     */
    private void onSpoken(String utteranceId) {
        if (number >= 0 && utteranceId.equals(String.valueOf(number))) {
            int spoken = number;
            // Clearing before notifying makes a duplicate done or error callback for the same id
            // do nothing.
            number = -1;
            restoreAudio();
            view.onNumberSpoken(spoken);
        }
    }

    @Override
    public void stop() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        number = -1;
        restoreAudio();
    }

    private void restoreAudio() {
        // Only the earpiece path changed the mode, so only it resets it.
        if (earpiece) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }
}
