/*
 * A ViewPager whose swipe paging stays off until setScroll(true), since isScroll starts false.
 * While it is off, the pager never intercepts touches meant for its pages and swallows touches
 * that reach it, so swiping cannot change pages. With the flag on, both methods defer to
 * ViewPager's normal handling.
 */
package com.privirel.merchant.wedgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    private boolean isScroll;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NoScrollViewPager(Context context) {
        super(context);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(isScroll){
            return super.onInterceptTouchEvent(ev);
        }else{
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onTouchEvent(ev);
        } else {
            return true; // return true表示你自己已经消费了这个事件，不要再传递给下层了,这样禁止了滚动
        }

    }

    public void setScroll(boolean scroll){
        isScroll = scroll;
    }
}
