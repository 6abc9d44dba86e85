/*
 * Binds the store screen's view with id edit to the activity's editText field, as an EditText,
 * after the title-bar base bindings run, and clears that field again on unbind.
 */
package com.privirel.merchant.activities.setting;

import android.widget.EditText;

import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

/**
 * 店铺信息
 */

public class StoreInfoActivity_ViewBinding<T extends StoreInfoActivity> extends TitleBarBaseActivity_ViewBinding<T> {

    public StoreInfoActivity_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        target.editText = finder.findRequiredViewAsType(source, R.id.edit, "field 'editText'", EditText.class);

    }

    @Override
    public void unbind() {
        StoreInfoActivity target = (StoreInfoActivity) this.target;

        // The base unbind runs first; editText is then cleared through the local reference taken
        // above.
        super.unbind();

        target.editText = null;
    }
}
