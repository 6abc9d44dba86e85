package com.privirel.merchant.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.utils.focus.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * LinearLayoutManager whose keyboard "next"/down from an EditText goes to the next EditText of
 * the same row, then to the first one of the following rows, then (like FocusLinearlayout) to
 * the first one after the list among its ancestors.
 */
public class FocusLinearlayoutManager extends LinearLayoutManager {

    public FocusLinearlayoutManager(Context context) {
        super(context);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View next = findNextEdit(this, focused, direction);
        return next != null ? next : super.onInterceptFocusSearch(focused, direction);
    }

    /**
     * The EditText after focused, or null to leave the search to the RecyclerView. Rows are the
     * list's children in layout order, so only rows that are laid out are reached.
     */
    static View findNextEdit(RecyclerView.LayoutManager manager, View focused, int direction) {
        if (!(focused instanceof EditText) || (direction != View.FOCUS_DOWN && direction != View.FOCUS_FORWARD)) {
            return null;
        }
        RecyclerView recyclerView = null;
        View row = focused;
        ViewParent parent = focused.getParent();
        while (parent instanceof View) {
            if (parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager() == manager) {
                recyclerView = (RecyclerView) parent;
                break;
            }
            row = (View) parent;
            parent = parent.getParent();
        }
        if (recyclerView == null) return null;
        if (row instanceof ViewGroup) {
            List<EditText> edits = new ArrayList<>();
            ViewUtils.getEdits(edits, (ViewGroup) row);
            int index = edits.indexOf(focused);
            if (index >= 0 && index + 1 < edits.size()) {
                return edits.get(index + 1);
            }
        }
        return ViewUtils.getNextGroupEdit(recyclerView, row);
    }
}
