// Stand-in for LoopView (com.weigan.loopview): a vertical wheel of text items. Dragging or flinging
// turns it, and it always comes to rest with one item on the centre line, which is the selection.
package com.weigan.loopview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    private static final int VISIBLE_COUNT = 7;

    private final List<String> items = new ArrayList<>();
    private boolean loop = true;
    /** Item index on the centre line, fractional while the wheel turns. */
    private float position;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private final float itemHeight;
    private final GestureDetector detector;
    private ValueAnimator animator;

    /**
     * Only View's own XML attributes take effect here: the wheel's text size, item height and
     * visible count are fixed in code. The library's LoopView reads its own styled attributes in
     * this constructor instead.
     */
    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        itemHeight = textSize * 2.2f;
        paint.setTextAlign(Paint.Align.CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (animator != null) {
                    animator.cancel();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                position = bounded(position + distanceY / itemHeight);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Travels as far as the finger's speed would carry it in 0.3 s.
                animateTo(Math.round(position - velocityY * 0.3f / itemHeight), 500);
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        position = 0;
        requestLayout();
        invalidate();
    }

    /** The wheel stops at the first and last item instead of wrapping around. */
    public void setNotLoop() {
        loop = false;
        position = bounded(Math.round(position));
        invalidate();
    }

    public int getSelectedItem() {
        return items.isEmpty() ? 0 : indexOf(Math.round(position));
    }

    private int indexOf(int step) {
        int n = items.size();
        return loop ? ((step % n) + n) % n : Math.max(0, Math.min(n - 1, step));
    }

    private float bounded(float value) {
        if (loop || items.isEmpty()) {
            return value;
        }
        return Math.max(0, Math.min(items.size() - 1, value));
    }

    private void animateTo(float target, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(position, bounded(target));
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP && !handled) || action == MotionEvent.ACTION_CANCEL) {
            // Comes to rest on the nearest item.
            animateTo(Math.round(position), 150);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight * VISIBLE_COUNT) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setColor(0xFFD8D8D8);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        if (items.isEmpty()) {
            return;
        }
        int selected = Math.round(position);
        int half = VISIBLE_COUNT / 2 + 1;
        for (int step = selected - half; step <= selected + half; step++) {
            if (!loop && (step < 0 || step >= items.size())) {
                continue;
            }
            float offset = step - position;
            float y = centerY + offset * itemHeight;
            boolean center = step == selected;
            paint.setTextSize(center ? textSize * 1.1f : textSize);
            paint.setColor(center ? 0xFF313131 : 0xFFAFAFAF);
            paint.setAlpha(Math.max(40, 255 - (int) (Math.abs(offset) * 60)));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            canvas.drawText(items.get(indexOf(step)), centerX, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }
}
