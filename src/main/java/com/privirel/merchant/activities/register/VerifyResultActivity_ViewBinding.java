/*
 * Butter Knife binding for VerifyResultActivity. After the parent binding runs, it looks up the
 * state icon, the state text, the failure-reason list and the bottom button, and stores them in
 * the activity's fields. It also sends button clicks to onBtnClicked. unbind() reverses this by
 * clearing each field and the button's listener.
 */
package com.privirel.merchant.activities.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class VerifyResultActivity_ViewBinding<T extends VerifyResultActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  private View btnBottomFuncView;

  public VerifyResultActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.imgVerifyState = finder.findRequiredViewAsType(source, R.id.img_verify_state, "field 'imgVerifyState'", ImageView.class);
    target.tvVerifyState = finder.findRequiredViewAsType(source, R.id.tv_verify_state, "field 'tvVerifyState'", TextView.class);
    target.rvVerifyFailReason = finder.findRequiredViewAsType(source, R.id.rv_verify_fail_reason, "field 'rvVerifyFailReason'", RecyclerView.class);
    View view;
    // The button is found once as a plain View, so that one reference can be cast for the field
    // and kept for removing the listener in unbind(). A missing id throws an error that quotes
    // this description.
    view = finder.findRequiredView(source, R.id.btn_bottom_func, "field 'btnBottomFunc' and method 'onBtnClicked'");
    target.btnBottomFunc = finder.castView(view, R.id.btn_bottom_func, "field 'btnBottomFunc'",TextView.class);
    btnBottomFuncView = view;
    // The debouncing listener ignores a second click that comes before the first is handled, so a
    // double tap does not run onBtnClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.imgVerifyState = null;
    target.tvVerifyState = null;
    target.rvVerifyFailReason = null;
    target.btnBottomFunc = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    btnBottomFuncView.setOnClickListener(null);
    btnBottomFuncView = null;

  }
}
