/*
 * Each draw builds a circle path over the padded content box, clips the canvas to it around the
 * superclass drawing, and then restores the canvas. The path object is reset and reused on every
 * draw.
 */
package com.privirel.merchant.wedgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView drawn as a circle: the drawing is clipped to the largest circle centred in the
 * content area.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // If the padding leaves no content area, there is no circle to clip to, so the image is
        // drawn unclipped.
        if (contentWidth <= 0 || contentHeight <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        // For example, a 100x60 view with no padding gets centre (50, 30) and radius min(100, 60)
        // / 2 = 30.
        clipPath.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
                Math.min(contentWidth, contentHeight) / 2f, Path.Direction.CW);
        // Saving first and restoring to that count keeps the clip from affecting anything drawn on
        // this canvas after the image.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
