/*
 * Binds the refund filter screen's two text fields and three picker views onto the activity. Each
 * picker gets a debounced click listener that calls the activity's onClick with the clicked view.
 * The picker views are also kept in private fields, so unbind can detach their listeners after
 * clearing the activity's fields.
 */
package com.privirel.merchant.activities.manage.bill;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.BaseFiltrateActivity_ViewBinding;

public class FiltrateProtectBillActivity_ViewBinding<T extends FiltrateProtectBillActivity> extends BaseFiltrateActivity_ViewBinding<T> {
    /**
     * Kept only so unbind can remove the listeners set in the constructor.
     */
    private View statusView;
    private View afterView;
    private View refundTypeView;

    public FiltrateProtectBillActivity_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);

        target.mEditSn = finder.findRequiredViewAsType(source, R.id.edit_sn, "field 'mEditSn'", EditText.class);
        target.mEditRefund = finder.findRequiredViewAsType(source, R.id.edit_refund, "field 'mEditRefund'", EditText.class);
        View view;
        // findRequiredView and castView split the lookup from the type check, so the same view can
        // be stored below and given a listener.
        view = finder.findRequiredView(source, R.id.txt_status, "field 'mTxtStatus' and method 'onClick'");
        target.mTxtStatus = finder.castView(view, R.id.txt_status, "field 'mTxtStatus'", TextView.class);
        statusView = view;
        // DebouncingOnClickListener drops further clicks until the first has been handled, so a
        // double tap opens one popup.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_after, "field 'mTxtAfter' and method 'onClick'");
        target.mTxtAfter = finder.castView(view, R.id.txt_after, "field 'mTxtAfter'", TextView.class);
        afterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_refund_type, "field 'mTxtRefundType' and method 'onClick'");
        target.mTxtRefundType = finder.castView(view, R.id.txt_refund_type, "field 'mTxtRefundType'", TextView.class);
        refundTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;

        // The base binding unbinds first; the local target captured above lets these fields be
        // cleared afterwards.
        super.unbind();

        target.mEditSn = null;
        target.mEditRefund = null;
        target.mTxtStatus = null;
        target.mTxtAfter = null;
        target.mTxtRefundType = null;

        // Removing the listeners drops the anonymous objects that hold target, so the views no
        // longer reference the activity.
        statusView.setOnClickListener(null);
        statusView = null;
        afterView.setOnClickListener(null);
        afterView = null;
        refundTypeView.setOnClickListener(null);
        refundTypeView = null;
    }
}
