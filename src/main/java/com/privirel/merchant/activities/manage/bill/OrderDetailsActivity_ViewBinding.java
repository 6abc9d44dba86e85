package com.privirel.merchant.activities.manage.bill;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

/**
 * Wires the order detail screen for Butter Knife on top of the title-bar base binding. The
 * constructor looks up nineteen views by id and assigns them to the activity. It then binds the
 * already-received text view both as a field and as a debounced click that calls the activity's
 * receiveGoods. unbind reverses this, nulling all twenty fields and removing the one listener.
 * Each id and its field must stay in step with the layout, since every lookup is required.
 */
public class OrderDetailsActivity_ViewBinding<T extends OrderDetailsActivity> extends TitleBarBaseActivity_ViewBinding<T> {
    /**
     * Kept so unbind can remove the click listener; it is the only view here that has one.
     */
    private View txtAlreadyReceivedView;

    public OrderDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
        // Calling super first binds the base class's views before the ones below.
        super(target, finder, source);

        // Each lookup throws if the id is missing from the layout or the view is not the declared
        // type, with the field name in the message. A layout change that drops any of these views
        // therefore fails at bind time.
        target.recyclerExpress = finder.findRequiredViewAsType(source, R.id.recycler_express, "field 'recyclerExpress'", RecyclerView.class);
        target.recyclerInfo = finder.findRequiredViewAsType(source, R.id.recycler_info, "field 'recyclerInfo'", RecyclerView.class);
        target.recyclerOther = finder.findRequiredViewAsType(source, R.id.recycler_other, "field 'recyclerOther'", RecyclerView.class);
        target.recyclerGoods = finder.findRequiredViewAsType(source, R.id.recycler_goods, "field 'recyclerGoods'", RecyclerView.class);
        target.recyclerRefund = finder.findRequiredViewAsType(source, R.id.recycler_refund, "field 'recyclerRefund'", RecyclerView.class);
        target.txtEdit = finder.findRequiredViewAsType(source, R.id.txt_edit, "field 'txtEdit'", TextView.class);
        target.txtStatus = finder.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", TextView.class);
        target.txtEditPrice = finder.findRequiredViewAsType(source, R.id.txt_edit_price, "field 'txtEditPrice'", TextView.class);
        target.linGoods = finder.findRequiredViewAsType(source, R.id.lin_goods, "field 'linGoods'", LinearLayout.class);
        target.linOther = finder.findRequiredViewAsType(source, R.id.lin_other, "field 'linOther'", LinearLayout.class);
        target.linRefund = finder.findRequiredViewAsType(source, R.id.lin_refund, "field 'linRefund'", LinearLayout.class);
        target.txtMore = finder.findRequiredViewAsType(source, R.id.txt_more, "field 'txtMore'", TextView.class);
        target.txtRefuse = finder.findRequiredViewAsType(source, R.id.txt_refuse, "field 'txtRefuse'", TextView.class);
        target.txtAccept = finder.findRequiredViewAsType(source, R.id.txt_accept, "field 'txtAccept'", TextView.class);
        target.llVerifyBtn = finder.findRequiredViewAsType(source, R.id.ll_verify_btn, "field 'llVerifyBtn'", LinearLayout.class);
        target.rlVerifyRemark = finder.findRequiredViewAsType(source, R.id.rl_verify_remark, "field 'rlVerifyRemark'", RelativeLayout.class);
        target.editVerifyRemark = finder.findRequiredViewAsType(source, R.id.edit_verify_remark, "field 'editVerifyRemark'", EditText.class);
        target.llReceiverInfo = finder.findRequiredViewAsType(source, R.id.ll_receiver_info, "field 'llReceiverInfo'", LinearLayout.class);
        target.llReceiveBtn = finder.findRequiredViewAsType(source, R.id.ll_receive_btn, "field 'llReceiveBtn'", LinearLayout.class);
        View view;
        // The description names both the field and receiveGoods, so a failed lookup also reports
        // the method binding.
        view = finder.findRequiredView(source, R.id.txt_already_received, "field 'txtAlreadyReceived' and method 'receiveGoods'");
        target.txtAlreadyReceived = finder.castView(view, R.id.txt_already_received, "field 'txtAlreadyReceived'", TextView.class);
        txtAlreadyReceivedView = view;
        // Rapid repeated taps are collapsed, so receiveGoods is called once per debounced click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.receiveGoods();
            }
        });
    }

    @Override
    public void unbind() {
        // Captured before super.unbind() so the fields can still be cleared afterwards.
        T target = this.target;

        super.unbind();

        // Nulling every bound field lets the views be released even if the activity object
        // outlives its layout.
        target.recyclerExpress = null;
        target.recyclerInfo = null;
        target.recyclerOther = null;
        target.recyclerGoods = null;
        target.recyclerRefund = null;
        target.txtEdit = null;
        target.txtStatus = null;
        target.txtEditPrice = null;
        target.linGoods = null;
        target.linOther = null;
        target.linRefund = null;
        target.txtMore = null;
        target.txtRefuse = null;
        target.txtAccept = null;
        target.llVerifyBtn = null;
        target.rlVerifyRemark = null;
        target.editVerifyRemark = null;
        target.llReceiverInfo = null;
        target.llReceiveBtn = null;
        target.txtAlreadyReceived = null;

        // Detaching the listener drops the anonymous object that holds target.
        txtAlreadyReceivedView.setOnClickListener(null);
        txtAlreadyReceivedView = null;
    }
}
