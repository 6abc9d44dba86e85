/*
 * Wires the commodity management screen's views into its activity on top of the base tab-pager
 * binding. The constructor finds each required view by id, stores it in a field on the target, and
 * for the eight tappable views attaches a debouncing listener that forwards to the target's
 * onSingleClick. Those clickable views are also kept in private fields, so unbind can later detach
 * their listeners. unbind reverses the work by clearing the target's view fields and then removing
 * and dropping every listener it set.
 */
package com.privirel.merchant.activities.manage.commodity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.BaseTabPagerActivity_ViewBinding;

/**
 * 描述        ：商品管理
 */
public class CommodityManageActivity_ViewBinding<T extends CommodityManageActivity> extends BaseTabPagerActivity_ViewBinding<T> {
    /**
     * Runs the base binding first, then binds this screen's views in layout order.
     * findRequiredView fails at once if an id is missing from the layout, so every id named here
     * must exist in the inflated layout. The quoted description strings appear only in those
     * failure messages.
     */
    public CommodityManageActivity_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);
        View view;
        // The same View object is both cast into the target field and given a click listener, so
        // one lookup serves both.
        view = finder.findRequiredView(source, R.id.lin_filtrate, "field 'linFiltrate' and method 'onSingleClick'");
        target.linFiltrate = finder.castView(view, R.id.lin_filtrate, "field 'linFiltrate'", LinearLayout.class);
        // Kept here only so unbind can remove the listener; the target field alone would be nulled
        // before that step.
        linFiltrateClickView = view;
        // The debouncing listener drops a repeat tap that arrives before the previous one has been
        // handled. Every clickable view in this class forwards to the same onSingleClick, so that
        // method has to tell the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSingleClick(p0);
            }
        });
        // Bound as a field only, with no click listener; the search box and its edit text are
        // driven from the activity's own code.
        target.linSearch = finder.findRequiredViewAsType(source, R.id.lin_search, "field 'linSearch'", LinearLayout.class);
        target.editText = finder.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
        view = finder.findRequiredView(source, R.id.txt_search, "field 'txtSearch' and method 'onSingleClick'");
        target.txtSearch = finder.castView(view, R.id.txt_search, "field 'txtSearch'", TextView.class);
        txtSearchClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSingleClick(p0);
            }
        });
        // The filter label and icon get no listener of their own, so a tap on them counts only if
        // it reaches the enclosing lin_filtrate container.
        target.txtFiltrate = finder.findRequiredViewAsType(source, R.id.txt_filtrate, "field 'txtFiltrate'", TextView.class);
        target.imgFiltrate = finder.findRequiredViewAsType(source, R.id.img_filtrate, "field 'imgFiltrate'", ImageView.class);
        view = finder.findRequiredView(source, R.id.txt_mange, "field 'txtManage' and method 'onSingleClick'");
        target.txtManage = finder.castView(view, R.id.txt_mange, "field 'txtManage'", TextView.class);
        txtManageClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSingleClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_add, "field 'txtAdd' and method 'onSingleClick'");
        target.txtAdd = finder.castView(view, R.id.txt_add, "field 'txtAdd'", TextView.class);
        txtAddClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSingleClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_cancel, "field 'txtCancel' and method 'onSingleClick'");
        target.txtCancel = finder.castView(view, R.id.txt_cancel, "field 'txtCancel'", TextView.class);
        txtCancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSingleClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_del, "field 'txtDel' and method 'onSingleClick'");
        target.txtDel = finder.castView(view, R.id.txt_del, "field 'txtDel'", TextView.class);
        txtDelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSingleClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_updown, "field 'txtUpDown' and method 'onSingleClick'");
        target.txtUpDown = finder.castView(view, R.id.txt_updown, "field 'txtUpDown'", TextView.class);
        txtUpDownClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSingleClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_group, "field 'txtGroup' and method 'onSingleClick'");
        target.txtGroup = finder.castView(view, R.id.txt_group, "field 'txtGroup'", TextView.class);
        txtGroupClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSingleClick(p0);
            }
        });
    }

    /**
     * Must run at most once: the second half dereferences the stored click views, which this
     * method itself sets to null.
     */
    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();
        // Clearing the target's fields lets the views be collected with the activity instead of
        // being held after teardown.
        target.linFiltrate = null;
        target.linSearch = null;
        target.editText = null;
        target.txtSearch = null;
        target.txtFiltrate = null;
        target.imgFiltrate = null;
        target.txtManage = null;
        target.txtAdd = null;
        target.txtCancel = null;
        target.txtDel = null;
        target.txtUpDown = null;
        target.txtGroup = null;

        // Each listener is removed before its reference is dropped, so a stale view can no longer
        // call back into a finished activity.
        linFiltrateClickView.setOnClickListener(null);
        linFiltrateClickView = null;
        txtSearchClickView.setOnClickListener(null);
        txtSearchClickView = null;
        txtManageClickView.setOnClickListener(null);
        txtManageClickView = null;
        txtAddClickView.setOnClickListener(null);
        txtAddClickView = null;
        txtCancelClickView.setOnClickListener(null);
        txtCancelClickView = null;
        txtDelClickView.setOnClickListener(null);
        txtDelClickView = null;
        txtUpDownClickView.setOnClickListener(null);
        txtUpDownClickView = null;
        txtGroupClickView.setOnClickListener(null);
        txtGroupClickView = null;
    }

    /**
     * One slot per view that got a listener, set only in the constructor and read only in unbind.
     */
    private View linFiltrateClickView;
    private View txtSearchClickView;
    private View txtManageClickView;
    private View txtAddClickView;
    private View txtCancelClickView;
    private View txtDelClickView;
    private View txtUpDownClickView;
    private View txtGroupClickView;
}
