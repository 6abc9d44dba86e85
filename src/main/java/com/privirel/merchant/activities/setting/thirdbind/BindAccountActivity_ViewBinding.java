/*
 * Connects BindAccountActivity to its layout. The constructor finds the two bind-state text views,
 * stores them in the activity's fields and attaches debounced click listeners that call
 * onBindWeChatClicked and onBindAliClicked. It keeps the found views in its own fields so that
 * unbind can detach the listeners and drop every reference.
 */
package com.privirel.merchant.activities.setting.thirdbind;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class BindAccountActivity_ViewBinding<T extends BindAccountActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  /**
   * Kept only so that unbind can remove the listener from the WeChat view; the next field does the
   * same for the Alipay view.
   */
  private View view2131297382;

  private View view2131297292;

  public BindAccountActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // findRequiredView fails with this description if the id is absent from the layout, so the
    // activity never receives a null view here.
    view = finder.findRequiredView(source, R.id.tv_wechat_bind_state, "field 'tvWechatBindState' and method 'onBindWeChatClicked'");
    target.tvWechatBindState = finder.castView(view, R.id.tv_wechat_bind_state, "field 'tvWechatBindState'", TextView.class);
    view2131297382 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick, on top of the
    // restrictClick call in each handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindWeChatClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ali_bind_state, "field 'tvAliBindState' and method 'onBindAliClicked'");
    target.tvAliBindState = finder.castView(view, R.id.tv_ali_bind_state, "field 'tvAliBindState'", TextView.class);
    view2131297292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindAliClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is held in a local before super.unbind, so the fields below are cleared on that
    // same object.
    T target = this.target;
    super.unbind();

    target.tvWechatBindState = null;
    target.tvAliBindState = null;

    // Removing the listeners releases the anonymous classes that hold the target.
    view2131297382.setOnClickListener(null);
    view2131297382 = null;
    view2131297292.setOnClickListener(null);
    view2131297292 = null;
  }
}
