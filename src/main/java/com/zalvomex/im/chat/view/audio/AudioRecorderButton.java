/*
 * Turns touch gestures into a voice recording. A down press starts a MediaRecorder writing an m4a
 * file into the cache directory. Moves switch between recording and want-cancel by finger height,
 * and an up or a cancel event ends the recording. Every end path goes through reset, which
 * releases the recorder, stops the timer text and level icon, and returns to STATE_NORMAL. The
 * owner must set both listeners and both views before the first touch, because start and setState
 * use them without null checks.
 */
package com.zalvomex.im.chat.view.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvomex.im.chat.R;

import java.io.File;

/**
 * Hold to record a voice note with the platform recorder; release to send it, or slide up out of
 * the button and release to cancel. States told to the listener: 2 recording started, 3 recording,
 * 4 releasing now cancels, 5 back at rest. Recordings under a second count as too short.
 */
public class AudioRecorderButton extends View {

    public interface AudioFinishRecorderListener {
        void onFinish(String filePath);

        void onError();

        void onCancel(boolean isTooShort);

        void onStart();
    }

    public interface ChangeStateListener {
        void onStateChanged(int state);
    }

    /**
     * The state values are the numbers passed to ChangeStateListener; there is no state below 2.
     */
    public static final int STATE_START = 2;
    public static final int STATE_RECORDING = 3;
    public static final int STATE_WANT_CANCEL = 4;
    public static final int STATE_NORMAL = 5;
    /**
     * Minimum length for a recording to be sent, measured on the uptime clock from the moment the
     * recorder started.
     */
    private static final long MIN_MILLIS = 1000;

    /**
     * Non-null only between a successful start and reset; onTouchEvent uses it to ignore moves and
     * ups when no recording is running.
     */
    public MediaRecorder recorder;
    private File file;
    private long startTime;
    private int state = STATE_NORMAL;
    private AudioFinishRecorderListener finishListener;
    private ChangeStateListener stateListener;
    private TextView voiceLength;
    private VoicePlayingIcon voiceImage;
    /**
     * Updates the elapsed-seconds text once a second by reposting itself until reset removes it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Integer division truncates, so 2,500 ms shows as 2 seconds.
            long seconds = (SystemClock.uptimeMillis() - startTime) / 1000;
            voiceLength.setText(getResources().getString(R.string.audio_length, String.valueOf(seconds)));
            postDelayed(this, 1000);
        }
    };

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        finishListener = listener;
    }

    public void setChangeStateListener(ChangeStateListener listener) {
        stateListener = listener;
    }

    public void setVoiceLength(TextView voiceLength) {
        this.voiceLength = voiceLength;
    }

    public void setVoiceImage(VoicePlayingIcon voiceImage) {
        this.voiceImage = voiceImage;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared whole, so pointer actions of a second finger match none of these
        // branches.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            start();
        } else if (recorder != null && action == MotionEvent.ACTION_MOVE) {
            // A negative y means the finger is above the button's top edge, which arms cancel;
            // moving back inside returns to recording.
            setState(event.getY() < 0 ? STATE_WANT_CANCEL : STATE_RECORDING);
        } else if (recorder != null && action == MotionEvent.ACTION_UP) {
            // Releasing while armed to cancel drops the recording; any other release tries to send
            // it.
            finish(state != STATE_WANT_CANCEL);
        } else if (recorder != null && action == MotionEvent.ACTION_CANCEL) {
            finish(false);
        }
        return true;
    }

    private void start() {
        // The file is named after the wall-clock milliseconds, and mkdirs makes sure the audio
        // subfolder exists before the recorder opens the path.
        file = new File(getContext().getCacheDir(), "audio/" + System.currentTimeMillis() + ".m4a");
        file.getParentFile().mkdirs();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getPath());
            // Errors the recorder reports mid-recording take the same cleanup path as a failed
            // start.
            recorder.setOnErrorListener((mr, what, extra) -> fail());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // fail calls reset, which releases and nulls the recorder and deletes the partly
            // created file before onError is reported.
            fail();
            return;
        }
        // startTime is taken only after the recorder actually started, so a failed prepare never
        // leaves a stale start time.
        startTime = SystemClock.uptimeMillis();
        setState(STATE_START);
        voiceImage.start();
        tick.run();
        finishListener.onStart();
    }

    /** Ends the recording: sends it, or (cancelled or too short) drops it. */
    private void finish(boolean send) {
        // Example: a release at 800 ms with send true gives keep false, so the file is deleted and
        // onCancel(true) reports a too-short recording.
        boolean keep = send && SystemClock.uptimeMillis() - startTime >= MIN_MILLIS;
        if (keep) {
            try {
                // stop is called only when keeping the file; a dropped recording goes straight to
                // release.
                recorder.stop();
            } catch (RuntimeException e) {
                fail();
                return;
            }
        }
        reset(keep);
        if (keep) {
            finishListener.onFinish(file.getPath());
        } else {
            // send is true here only when the recording was too short, which matches onCancel's
            // isTooShort parameter.
            finishListener.onCancel(send);
        }
    }

    private void fail() {
        reset(false);
        finishListener.onError();
    }

    private void reset(boolean keepFile) {
        // Releasing first frees the microphone before the file is deleted and the UI is reset.
        recorder.release();
        recorder = null;
        if (!keepFile) file.delete();
        removeCallbacks(tick);
        voiceImage.stop();
        setState(STATE_NORMAL);
    }

    private void setState(int newState) {
        // Repeated moves inside the same zone do not notify the listener again.
        if (newState != state) {
            state = newState;
            stateListener.onStateChanged(newState);
        }
    }
}
