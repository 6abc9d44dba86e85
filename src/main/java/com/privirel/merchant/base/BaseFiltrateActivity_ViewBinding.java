/*
 * Binds the views of BaseFiltrateActivity after the parent binding has run. It finds required
 * views by id, casts them into the target's fields, and attaches debouncing click listeners that
 * call openStartDate, openEndDate, clearText and search. The clickable views are kept in private
 * fields so that unbind can detach their listeners. unbind clears the target's fields and then
 * drops those view references. A missing required id makes the lookup fail while the binding is
 * being constructed.
 */
package com.privirel.merchant.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;

public class BaseFiltrateActivity_ViewBinding<T extends BaseFiltrateActivity> extends BaseRecyclerActivity_ViewBinding<T> {
  private View txtStartDateView;
  private View txtEndDateView;
  private View txtClearView;
  private View txtConfirmView;

  public BaseFiltrateActivity_ViewBinding(final T target, Finder finder, Object source) {
    // The parent binding runs first, so the inherited list views are bound before these.
    super(target, finder, source);

    View view;
    // The description string is only used in the error message when the id is missing.
    view = finder.findRequiredView(source, R.id.txt_start_date, "field 'mTxtStartDate' and method 'openStartDate'");
    target.mTxtStartDate = finder.castView(view, R.id.txt_start_date, "field 'mTxtStartDate'", TextView.class);
    txtStartDateView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openStartDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_end_date, "field 'mTxtEndDate' and method 'openEndDate'");
    target.mTxtEndDate = finder.castView(view, R.id.txt_end_date, "field 'mTxtEndDate'", TextView.class);
    txtEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEndDate(p0);
      }
    });
    target.linFiltrate = finder.findRequiredViewAsType(source, R.id.lin_filtrate, "field 'linFiltrate'", LinearLayout.class);
    target.linFilter = finder.findRequiredViewAsType(source, R.id.lin_filter, "field 'linFilter'", LinearLayout.class);
    target.imgSlide = finder.findRequiredViewAsType(source, R.id.img_slide, "field 'imgSlide'", ImageView.class);
    view = finder.findRequiredView(source, R.id.txt_clear, "method 'clearText'");
    txtClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_confirm, "method 'search'");
    txtConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local reference is kept before super.unbind, so the target's fields can still be cleared
    // after the parent has unbound.
    T target = this.target;
    super.unbind();

    target.mTxtStartDate = null;
    target.mTxtEndDate = null;
    target.linFiltrate = null;
    target.linFilter = null;
    target.imgSlide = null;

    // Detaching listeners stops the views from holding onto the target activity through these
    // callbacks.
    txtStartDateView.setOnClickListener(null);
    txtStartDateView = null;
    txtEndDateView.setOnClickListener(null);
    txtEndDateView = null;
    txtClearView.setOnClickListener(null);
    txtClearView = null;
    txtConfirmView.setOnClickListener(null);
    txtConfirmView = null;
  }
}
