package com.privirel.merchant.wedgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * SeekBar that also draws its progress as a percentage ("42%") in the middle of the bar
 * (download progress of the update dialog: max = file size, progress = bytes so far).
 */
public class MSeekBar extends AppCompatSeekBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MSeekBar(Context context) {
        super(context);
        init();
    }

    public MSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        // long arithmetic: progress is a byte count and progress * 100 can exceed an int
        int percent = max > 0 ? (int) Math.min(100, (long) getProgress() * 100 / max) : 0;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(percent + "%", getWidth() / 2f, baseline, textPaint);
    }
}
