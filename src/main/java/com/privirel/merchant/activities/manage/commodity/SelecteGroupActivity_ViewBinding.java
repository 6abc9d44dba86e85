/*
 * Connects SelecteGroupActivity's list and its three buttons to the activity, after the title-bar
 * base binding has run. The constructor sets the activity's recyclerView field and sends taps on
 * confirm, cancel and add to onClicks through debouncing listeners. It keeps each tapped view in a
 * private field, so unbind can remove the listeners and clear the references.
 */
package com.privirel.merchant.activities.manage.commodity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

/**
 * 描述：选择移动的分组
 */
public class SelecteGroupActivity_ViewBinding<T extends SelecteGroupActivity> extends TitleBarBaseActivity_ViewBinding<T> {
    public SelecteGroupActivity_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);
        // The list must already be bound when onCreate sets its layout manager and adapter.
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        View view;
        // The three buttons are not stored on the activity, because onClicks only needs the tapped
        // view's id.
        view = finder.findRequiredView(source, R.id.txt_confirm, "method 'onClicks'");
        txtConfirmClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_cancel, "method 'onClicks'");
        txtCancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_add, "method 'onClicks'");
        txtAddClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
    }

    /**
     * Call once only; the stored click views are nulled here, so a second call would fail on the
     * first listener removal.
     */
    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();
        target.recyclerView = null;

        txtConfirmClickView.setOnClickListener(null);
        txtConfirmClickView = null;
        txtCancelClickView.setOnClickListener(null);
        txtCancelClickView = null;
        txtAddClickView.setOnClickListener(null);
        txtAddClickView = null;
    }

    private View txtConfirmClickView;
    private View txtCancelClickView;
    private View txtAddClickView;
}
