/*
 * Wires SampleMessageDialog's views for ButterKnife. The constructor looks up the message text and
 * both buttons in the source and stores them in the dialog's fields. It routes each button's
 * clicks to the matching dialog method. unbind reverses this by nulling the fields, detaching both
 * click listeners and dropping the target, so it may be called only once.
 */
package com.privirel.merchant.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;

public class SampleMessageDialog_ViewBinding<T extends SampleMessageDialog> implements Unbinder {
  protected T target;

  private View view2131296389;

  private View view2131296390;

  public SampleMessageDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has the wrong type, and name the
    // field in the message.
    target.tvDialogMessage = finder.findRequiredViewAsType(source, R.id.tv_dialog_message, "field 'tvDialogMessage'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_message_dialog_cancel, "field 'btnMessageDialogCancel' and method 'cancelButtonClicked'");
    target.btnMessageDialogCancel = finder.castView(view, R.id.btn_message_dialog_cancel, "field 'btnMessageDialogCancel'", TextView.class);
    // Kept so unbind can remove this click listener later.
    view2131296389 = view;
    // The debouncing listener drops extra taps that arrive before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_message_dialog_confirm, "field 'btnmessagedialog' and method 'confirmButtonClicked'");
    target.btnmessagedialog = finder.castView(view, R.id.btn_message_dialog_confirm, "field 'btnmessagedialog'", TextView.class);
    // Kept so unbind can remove the confirm listener.
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks an earlier unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDialogMessage = null;
    target.btnMessageDialogCancel = null;
    target.btnmessagedialog = null;

    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;

    this.target = null;
  }
}
