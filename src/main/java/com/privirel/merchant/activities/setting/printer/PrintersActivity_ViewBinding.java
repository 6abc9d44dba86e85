/*
 * Assigns the printer list and auto-print switch to PrintersActivity and wires the add button to
 * addClick. unbind clears both fields and detaches the button's listener.
 */
package com.privirel.merchant.activities.setting.printer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class PrintersActivity_ViewBinding<T extends PrintersActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View txtAdd;

  public PrintersActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.switchAuto = finder.findRequiredViewAsType(source, R.id.switch_auto, "field 'switchAuto'", SwitchMaterial.class);
    View view = finder.findRequiredView(source, R.id.txt_add, "method 'addClick'");
    txtAdd = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // handled, so a double tap does not open the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.recyclerView = null;
    target.switchAuto = null;

    // Detaching the listener drops the anonymous class's reference to the target activity.
    txtAdd.setOnClickListener(null);
    txtAdd = null;
  }
}
