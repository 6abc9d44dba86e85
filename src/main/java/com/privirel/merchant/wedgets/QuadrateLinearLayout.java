/*
 * A LinearLayout forced to be square: it sizes itself from the width spec, then measures itself
 * and its children with an exact spec of that width for both dimensions, so the height always
 * equals the width whatever height was requested.
 */
package com.privirel.merchant.wedgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 指定高度和宽度为正方形
 */
public class QuadrateLinearLayout extends LinearLayout {


    public QuadrateLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuadrateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuadrateLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, an unspecified width spec gives 0, so the square collapses to 0×0
        // in that case.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
