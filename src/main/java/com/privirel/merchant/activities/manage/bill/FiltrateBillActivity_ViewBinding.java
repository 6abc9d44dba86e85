/*
 * Looks up the five order filter views by id and assigns them to the activity's fields after the
 * base binding has run, and clears the same five fields on unbind.
 */
package com.privirel.merchant.activities.manage.bill;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.BaseFiltrateActivity_ViewBinding;

public class FiltrateBillActivity_ViewBinding<T extends FiltrateBillActivity> extends BaseFiltrateActivity_ViewBinding<T> {

    public FiltrateBillActivity_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);
        // findRequiredViewAsType fails with an exception naming the field if the layout lacks the
        // id or the view has another type.
        target.mEditSn = finder.findRequiredViewAsType(source, R.id.edit_sn, "field 'mEditSn'", EditText.class);
        target.mEditNick = finder.findRequiredViewAsType(source, R.id.edit_nick, "field 'mEditNick'", EditText.class);
        target.mEditCler = finder.findRequiredViewAsType(source, R.id.edit_cler, "field 'mEditCler'", EditText.class);
        target.mTxtStatus = finder.findRequiredViewAsType(source, R.id.txt_status, "field 'mTxtStatus'", TextView.class);
        target.mEditCommodity = finder.findRequiredViewAsType(source, R.id.edit_commodity, "field 'mEditCommodity'", EditText.class);
    }

    @Override
    public void unbind() {
        // Held in a local so the fields can still be nulled after the base binding has unbound.
        T target = this.target;
        super.unbind();

        target.mEditSn = null;
        target.mEditNick = null;
        target.mEditCler = null;
        target.mTxtStatus = null;
        target.mEditCommodity = null;
    }
}
