/*
 * Records five seconds from the microphone to one cache file, then plays that file back when
 * asked; the view drives the steps. The view is told when recording ends, or when either step
 * fails. The recorder, the player and the pending end-of-recording callback are shared state, and
 * release clears all three. startRecording calls release first, and once release has run,
 * onRecorded is never called.
 */
package alrelio.android.consumer.diagnosis.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;

/**
 * Microphone (feature 18): records 5 s from the microphone, then plays the recording back; after
 * the playback (or when recording or playing fails) the view asks whether the voice was heard, and
 * the screen records the answer.
 */
public class MicrophoneCheck extends DiagnosisCheck implements DiagnosisContracts.MicrophonePresenter {
    private final File recording;
    private final Runnable recorded = this::onRecorded;
    private MediaRecorder recorder;
    private MediaPlayer player;

    public MicrophoneCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view, Context context) {
        super(feature, view);
        // Each recording overwrites the same cache file, which playback then reads.
        this.recording = new File(context.getCacheDir(), "microphone_test.3gp");
    }

    @Override
    public void startRecording() {
        release();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recording.getPath());
            recorder.prepare();
            recorder.start();
            // Recording stops itself after 5000 ms through the recorded callback, which release
            // cancels.
            handler.postDelayed(recorded, 5000);
        } catch (Exception e) {
            release();
            view.onVoiceNotRecorded();
        }
    }

    private void onRecorded() {
        try {
            // MediaRecorder.stop throws when no valid audio was captured; the recorder is released
            // either way.
            recorder.stop();
        } catch (RuntimeException e) {
            // nothing was captured; the playback will be silent and the user says so
        }
        recorder.release();
        recorder = null;
        view.onRecordingFinished();
    }

    @Override
    public void playRecording() {
        stopPlaying();
        try {
            player = new MediaPlayer();
            player.setDataSource(recording.getPath());
            // When playback ends, the player is released and the view is called back.
            player.setOnCompletionListener(finished -> {
                stopPlaying();
                view.onVoiceNotRecorded();
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            stopPlaying();
            view.onVoiceNotRecorded();
        }
    }

    @Override
    public void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public boolean isPlaying() {
        // False whenever no player exists, whether before playback starts or after the player has
        // been released.
        return player != null && player.isPlaying();
    }

    @Override
    public void release() {
        handler.removeCallbacks(recorded);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        stopPlaying();
    }
}
