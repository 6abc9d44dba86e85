package com.privirel.merchant.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager with the same keyboard "next"/down order as FocusLinearlayoutManager: item
 * after item, then out of the list.
 */
public class FocusGridLayoutManager extends GridLayoutManager {

    public FocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View next = FocusLinearlayoutManager.findNextEdit(this, focused, direction);
        return next != null ? next : super.onInterceptFocusSearch(focused, direction);
    }
}
