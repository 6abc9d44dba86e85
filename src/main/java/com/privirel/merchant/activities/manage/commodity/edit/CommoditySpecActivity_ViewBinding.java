/*
 * Binds the nine views of the commodity spec screen into fields of the activity after the
 * title-bar parent has bound its own, and clears them again on unbind. No click listeners are
 * attached here, so unbind only nulls fields and has no views to detach.
 */
package com.privirel.merchant.activities.manage.commodity.edit;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;
import com.privirel.merchant.wedgets.FocusLinearlayout;

public class CommoditySpecActivity_ViewBinding<T extends CommoditySpecActivity> extends TitleBarBaseActivity_ViewBinding<T> {
    /**
     * Each lookup uses findRequiredViewAsType. A layout that lacks one of these ids, or holds a
     * different view class under it, makes construction fail instead of leaving a null field.
     */
    public CommoditySpecActivity_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);
        target.txtAddSpec = finder.findRequiredViewAsType(source, R.id.txt_add_spec, "field 'txtAddSpec'", TextView.class);
        target.recyclerSpec = finder.findRequiredViewAsType(source, R.id.recycler_spec, "field 'recyclerSpec'", RecyclerView.class);
        target.recyclerSpecDetail = finder.findRequiredViewAsType(source, R.id.recycler_spec_detail, "field 'recyclerSpecDetail'", RecyclerView.class);
        target.switchPack = finder.findRequiredViewAsType(source, R.id.switch_pack, "field 'switchPack'", SwitchMaterial.class);
        target.editPack = finder.findRequiredViewAsType(source, R.id.edit_pack, "field 'editPack'", EditText.class);
        // As on the detail screen, the id edit_pack_unit feeds the field editUnit.
        target.editUnit = finder.findRequiredViewAsType(source, R.id.edit_pack_unit, "field 'editUnit'", EditText.class);
        target.linPack = finder.findRequiredViewAsType(source, R.id.lin_pack, "field 'linPack'", FocusLinearlayout.class);
        target.linPackGroup = finder.findRequiredViewAsType(source, R.id.lin_pack_group, "field 'linPackGroup'", LinearLayout.class);
        target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        // The target is taken into a local before the parent unbinds, and its fields are then
        // cleared through that local.
        CommoditySpecActivity target = (CommoditySpecActivity) this.target;
        super.unbind();
        target.txtAddSpec = null;
        target.recyclerSpec = null;
        target.recyclerSpecDetail = null;
        target.switchPack = null;
        target.editPack = null;
        target.editUnit = null;
        target.linPack = null;
        target.linPackGroup = null;
        target.scrollView = null;
    }
}
