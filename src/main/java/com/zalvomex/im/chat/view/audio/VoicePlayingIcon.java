/*
 * Draws four level bars. While playing, a 150 ms frame loop advances a step counter so the bar
 * heights rotate; when stopped, every bar is drawn at 30% height.
 */
package com.zalvomex.im.chat.view.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalvomex.im.chat.R;

/**
 * Level bars that move while sound is being recorded or played, and rest low otherwise.
 */
public class VoicePlayingIcon extends View {

    private static final int BARS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playing;
    private int step;
    /**
     * Each frame advances the pattern by one and schedules the next 150 ms later; only stop
     * removes it.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step++;
            invalidate();
            postDelayed(this, 150);
        }
    };

    public VoicePlayingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void start() {
        playing = true;
        // Removing pending frames first keeps a repeated start from running two loops at double
        // speed.
        removeCallbacks(frame);
        post(frame);
    }

    public void stop() {
        playing = false;
        removeCallbacks(frame);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each bar gets half of its slot, leaving an equal gap; for a width of 80 the bars are 10
        // wide and start at x = 0, 20, 40 and 60.
        float width = getWidth() / (BARS * 2F);
        for (int i = 0; i < BARS; i++) {
            // (step + i) % 4 runs over 0..3, giving levels 0.3, 0.53, 0.77 and 1.0. For example,
            // step 5 with bar 0 gives 0.3 + 0.7 × 1/3 ≈ 0.53.
            float level = playing ? 0.3F + 0.7F * ((step + i) % BARS) / (BARS - 1) : 0.3F;
            canvas.drawRect(i * 2 * width, getHeight() * (1 - level), i * 2 * width + width, getHeight(), paint);
        }
    }
}
