/*
 * Binds the views of a MesVoiceActivity layout into the activity's fields and routes clicks on six
 * rows to the activity's single onClick, then undoes all of it in unbind. The constructor first
 * runs the parent binding. It then looks up three switches and a seek bar as typed required views.
 * For each clickable row it finds the view once, casts it into the target's field and keeps the
 * raw view in a private field. unbind uses those kept views to clear the listeners after the
 * target's fields are nulled.
 */
package com.privirel.merchant.activities.setting.voice;

import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;
import com.privirel.merchant.wedgets.LinearLayoutWithText;

public class MesVoiceActivity_ViewBinding<T extends MesVoiceActivity>
    extends TitleBarBaseActivity_ViewBinding<T> {
  /**
   * Holds the row found for lin_new_times so unbind can still remove its click listener after the
   * target's linNewTimes field has been cleared; the other five bound fields serve the same role
   * for their rows.
   */
  private View boundNewTimesView;

  private View boundNewVoiceView;

  private View boundCancelTimesView;

  private View boundCancelVoiceView;

  private View boundRefundTimesView;

  private View boundRefundVoiceView;

  public MesVoiceActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // Reused for each clickable row, which is looked up with a description naming both the field
    // and the onClick method, so a missing id yields an error that mentions both uses.
    View view;
    target.switchMes = finder.findRequiredViewAsType(source, R.id.switch_mes, "field 'switchMes'", SwitchMaterial.class);
    target.switchShake = finder.findRequiredViewAsType(source, R.id.switch_shake, "field 'switchShake'", SwitchMaterial.class);
    target.switchVoice = finder.findRequiredViewAsType(source, R.id.switch_voice, "field 'switchVoice'", SwitchMaterial.class);
    target.seekBar = finder.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", AppCompatSeekBar.class);
    view = finder.findRequiredView(source, R.id.lin_new_times, "field 'linNewTimes' and method 'onClick'");
    target.linNewTimes = finder.castView(view, R.id.lin_new_times, "field 'linNewTimes'", LinearLayoutWithText.class);
    boundNewTimesView = view;
    // The debouncing listener drops repeated clicks that arrive back to back, so a quick double
    // tap reaches onClick once; all six rows call the same target onClick, which must tell them
    // apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lin_new_voice, "field 'linNewVoice' and method 'onClick'");
    target.linNewVoice = finder.castView(view, R.id.lin_new_voice, "field 'linNewVoice'", LinearLayoutWithText.class);
    boundNewVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lin_cancel_times, "field 'linCancelTimes' and method 'onClick'");
    target.linCancelTimes = finder.castView(view, R.id.lin_cancel_times, "field 'linCancelTimes'", LinearLayoutWithText.class);
    boundCancelTimesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lin_cancel_voice, "field 'linCancelVoice' and method 'onClick'");
    target.linCancelVoice = finder.castView(view, R.id.lin_cancel_voice, "field 'linCancelVoice'", LinearLayoutWithText.class);
    boundCancelVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lin_refund_times, "field 'linRefundTimes' and method 'onClick'");
    target.linRefundTimes = finder.castView(view, R.id.lin_refund_times, "field 'linRefundTimes'", LinearLayoutWithText.class);
    boundRefundTimesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lin_refund_voice, "field 'linRefundVoice' and method 'onClick'");
    target.linRefundVoice = finder.castView(view, R.id.lin_refund_voice, "field 'linRefundVoice'", LinearLayoutWithText.class);
    boundRefundVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Read before super.unbind() so this local reference does not depend on what the parent unbind
    // does with the inherited target field.
    MesVoiceActivity target = (MesVoiceActivity) this.target;

    super.unbind();

    target.switchMes = null;
    target.switchShake = null;
    target.switchVoice = null;
    target.seekBar = null;
    target.linNewTimes = null;
    target.linNewVoice = null;
    target.linCancelTimes = null;
    target.linCancelVoice = null;
    target.linRefundTimes = null;
    target.linRefundVoice = null;

    // Listeners are detached through the kept views rather than the target's fields, because those
    // fields were set to null just above.
    boundNewTimesView.setOnClickListener(null);
    boundNewTimesView = null;
    boundNewVoiceView.setOnClickListener(null);
    boundNewVoiceView = null;
    boundCancelTimesView.setOnClickListener(null);
    boundCancelTimesView = null;
    boundCancelVoiceView.setOnClickListener(null);
    boundCancelVoiceView = null;
    boundRefundTimesView.setOnClickListener(null);
    boundRefundTimesView = null;
    boundRefundVoiceView.setOnClickListener(null);
    boundRefundVoiceView = null;
  }
}
