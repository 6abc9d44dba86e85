/*
 * Connects the commodity detail screen's layout to the activity. The constructor first lets the
 * title-bar parent bind its own views. It then looks up each required view by resource id with the
 * ButterKnife Finder and stores it in the matching activity field. Five of those views (classify,
 * group, brand, the spec row and template) also get debounced click listeners that all forward to
 * the activity's single onClick. unbind reverses this: it nulls every field and detaches those
 * five listeners.
 */
package com.privirel.merchant.activities.manage.commodity.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;
import com.privirel.merchant.wedgets.LinearLayoutWithText;

/**
 * T is bounded by CommodityDetailActivity, so this binding also accepts a subclass of that
 * activity, and the parent binding receives the same T.
 */
public class CommodityDetailActivity_ViewBinding<T extends CommodityDetailActivity> extends TitleBarBaseActivity_ViewBinding<T> {
    /**
     * These five fields keep the views that received click listeners; they exist so unbind can
     * reach those views again and remove the listeners.
     */
    private View target1;
    private View target2;
    private View target3;
    private View target4;
    private View target5;

    /**
     * target is final because the anonymous listeners below capture it; source is where views are
     * searched, and it is passed unchanged to every Finder call.
     */
    public CommodityDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);
        // findRequiredView returns the untyped view here because that view is needed twice: for
        // the cast into the field and for attaching the listener. The quoted text names the field
        // and method for the error Finder reports if the id is absent from the layout.
        View view2 = finder.findRequiredView(source, R.id.txt_classify, "field 'txtClassify' and method 'onClick'");
        target.txtClassify = finder.castView(view2, R.id.txt_classify, "field 'txtClassify'", TextView.class);
        this.target1 = view2;
        // Every listener calls the same target.onClick, so the activity has to tell these five
        // views apart from the View argument alone.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view3 = finder.findRequiredView(source, R.id.txt_group, "field 'txtGroup' and method 'onClick'");
        target.txtGroup = finder.castView(view3, R.id.txt_group, "field 'txtGroup'", TextView.class);
        this.target2 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view4 = finder.findRequiredView(source, R.id.txt_brand, "field 'txtBrand' and method 'onClick'");
        target.txtBrand = finder.castView(view4, R.id.txt_brand, "field 'txtBrand'", TextView.class);
        this.target3 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a click handler are found and cast in one call, so a missing id or a view
        // of another class fails here at binding time rather than at first use.
        target.editCode = finder.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
        target.editName = finder.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
        target.txtNameLength = finder.findRequiredViewAsType(source, R.id.txt_name_length, "field 'txtNameLength'", TextView.class);
        target.editDetail = finder.findRequiredViewAsType(source, R.id.edit_detail, "field 'editDetail'", EditText.class);
        target.txtDetailLength = finder.findRequiredViewAsType(source, R.id.txt_detail_length, "field 'txtDetailLength'", TextView.class);
        target.recyclerPic = finder.findRequiredViewAsType(source, R.id.recycler_pic, "field 'recyclerPic'", RecyclerView.class);
        target.recyclerDetail = finder.findRequiredViewAsType(source, R.id.recycler_detail, "field 'recyclerDetail'", RecyclerView.class);
        target.editMarketPrice = finder.findRequiredViewAsType(source, R.id.edit_market_price, "field 'editMarketPrice'", EditText.class);
        target.editPrice = finder.findRequiredViewAsType(source, R.id.edit_price, "field 'editPrice'", EditText.class);
        target.editWeight = finder.findRequiredViewAsType(source, R.id.edit_weight, "field 'editWeight'", EditText.class);
        // The whole spec row is clickable, so its listener sits on the layout itself, not on
        // txtSpec, which is bound just below.
        View view5 = finder.findRequiredView(source, R.id.lin_spec, "field 'linSpec' and method 'onClick'");
        target.linSpec = finder.castView(view5, R.id.lin_spec, "field 'linSpec'", LinearLayoutWithText.class);
        this.target4 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.txtSpec = finder.findRequiredViewAsType(source, R.id.txt_spec, "field 'txtSpec'", TextView.class);
        target.editInventory = finder.findRequiredViewAsType(source, R.id.edit_inventory, "field 'editInventory'", EditText.class);
        target.radioGroup = finder.findRequiredViewAsType(source, R.id.radiogroup, "field 'radioGroup'", RadioGroup.class);
        target.radioSeller = finder.findRequiredViewAsType(source, R.id.radio_seller, "field 'radioSeller'", RadioButton.class);
        target.radioConsumer = finder.findRequiredViewAsType(source, R.id.radio_consumer, "field 'radioConsumer'", RadioButton.class);
        target.linTemplate = finder.findRequiredViewAsType(source, R.id.lin_template, "field 'linTemplate'", LinearLayout.class);
        View view6 = finder.findRequiredView(source, R.id.txt_template, "field 'txtTemplate' and method 'onClick'");
        target.txtTemplate = finder.castView(view6, R.id.txt_template, "field 'txtTemplate'", TextView.class);
        this.target5 = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.linPackGroup = finder.findRequiredViewAsType(source, R.id.lin_pack_group, "field 'linPackGroup'", LinearLayout.class);
        target.editPack = finder.findRequiredViewAsType(source, R.id.edit_pack, "field 'editPack'", EditText.class);
        // The layout id edit_pack_unit fills the field editUnit; renaming either side breaks the
        // binding at this call.
        target.editUnit = finder.findRequiredViewAsType(source, R.id.edit_pack_unit, "field 'editUnit'", EditText.class);
        target.recyclerVip = finder.findRequiredViewAsType(source, R.id.recycler_vip, "field 'recyclerVip'", RecyclerView.class);
        target.txtSaveDraft = finder.findRequiredViewAsType(source, R.id.txt_save_draft, "field 'txtSaveDraft'", TextView.class);
        target.txtSubmit = finder.findRequiredViewAsType(source, R.id.txt_submit, "field 'txtSubmit'", TextView.class);
        target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        // The target is copied into a local before super.unbind() so its fields can still be
        // cleared through t afterwards, whatever the parent does with its own reference.
        CommodityDetailActivity t = (CommodityDetailActivity) this.target;
        super.unbind();
        t.txtClassify = null;
        t.txtGroup = null;
        t.txtBrand = null;
        t.editCode = null;
        t.editName = null;
        t.txtNameLength = null;
        t.editDetail = null;
        t.txtDetailLength = null;
        t.recyclerPic = null;
        t.recyclerDetail = null;
        t.editMarketPrice = null;
        t.editPrice = null;
        t.editWeight = null;
        t.linSpec = null;
        t.txtSpec = null;
        t.editInventory = null;
        t.radioGroup = null;
        t.radioSeller = null;
        t.radioConsumer = null;
        t.linTemplate = null;
        t.txtTemplate = null;
        t.linPackGroup = null;
        t.editPack = null;
        t.editUnit = null;
        t.recyclerVip = null;
        t.txtSaveDraft = null;
        t.txtSubmit = null;
        t.scrollView = null;
        // Each listener is an anonymous class holding the activity, so removing it stops these
        // views from keeping the activity reachable; the stored views are then dropped too.
        this.target1.setOnClickListener(null);
        this.target1 = null;
        this.target2.setOnClickListener(null);
        this.target2 = null;
        this.target3.setOnClickListener(null);
        this.target3 = null;
        this.target4.setOnClickListener(null);
        this.target4 = null;
        this.target5.setOnClickListener(null);
        this.target5 = null;
    }
}
