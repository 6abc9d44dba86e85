/*
 * Binds BusinessHourActivity's view fields to the views found by id in the source, and wires the
 * state toggle image to switchShopState through a debounced click listener. The constructor lets
 * the title-bar base binding bind its own views first, then looks up each required view here.
 * unbind undoes this: after the base unbind it nulls every field it set and detaches the one
 * listener it added.
 */
package com.privirel.merchant.activities.setting.business;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;
import com.privirel.merchant.wedgets.LinearLayoutWithText;

public class BusinessHourActivity_ViewBinding<T extends BusinessHourActivity>
        extends TitleBarBaseActivity_ViewBinding<T> {
    /**
     * Kept so unbind can still reach this view and remove its click listener after
     * target.txtSwithch has been set to null.
     */
    private View imgSwitchView;

    public BusinessHourActivity_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);
        target.linState = finder.findRequiredViewAsType(source, R.id.lin_state,
                "field 'linState'", LinearLayoutWithText.class);
        target.recyclerHour = finder.findRequiredViewAsType(source, R.id.hour_recycler,
                "field 'recyclerHour'", RecyclerView.class);
        target.recyclerWeek = finder.findRequiredViewAsType(source, R.id.week_recycler,
                "field 'recyclerWeek'", RecyclerView.class);
        target.linStrategy = finder.findRequiredViewAsType(source, R.id.lin_strategy,
                "field 'linStrategy'", LinearLayout.class);
        target.switchWeek = finder.findRequiredViewAsType(source, R.id.switch_mater,
                "field 'switchWeek'", SwitchMaterial.class);
        // One lookup serves both the field and the click method, so if the view is missing the
        // error message names both of them.
        View view = finder.findRequiredView(source, R.id.img_switch,
                "field 'txtSwithch' and method 'switchShopState'");
        target.txtSwithch = finder.castView(view, R.id.img_switch,
                "field 'txtSwithch'", ImageView.class);
        imgSwitchView = view;
        // A debounced listener drops rapid repeat taps, so a burst of clicks reaches
        // switchShopState only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.switchShopState(clickedView);
            }
        });
        target.txtAdd = finder.findRequiredViewAsType(source, R.id.txt_add,
                "field 'txtAdd'", TextView.class);
        target.linOpenTime = finder.findRequiredViewAsType(source, R.id.lin_open_time,
                "field 'linOpenTime'", LinearLayoutWithText.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind() so the fields can still be cleared
        // even if the base class drops its own reference.
        T target = this.target;

        super.unbind();

        target.linState = null;
        target.recyclerHour = null;
        target.recyclerWeek = null;
        target.linStrategy = null;
        target.switchWeek = null;
        target.txtSwithch = null;
        target.txtAdd = null;
        target.linOpenTime = null;

        imgSwitchView.setOnClickListener(null);
        imgSwitchView = null;
    }
}
