/*
 * Fills SetUpActivity's view fields and attaches its click handlers by layout id. Views that have
 * both a field and a handler are found once, cast into the field and given a debouncing listener
 * that forwards to the activity method. Rows that have only a handler keep just a reference to the
 * view. unbind sets the activity's fields to null and removes every listener it attached.
 */
package com.privirel.merchant.activities.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;
import com.privirel.merchant.wedgets.LinearLayoutWithText;

public class SetUpActivity_ViewBinding<T extends SetUpActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  /**
   * Each view* field keeps a clicked view so unbind can remove its listener. There are eleven of
   * them, one per handler binding.
   */
  private View viewTxtTopic;

  private View viewLineVersion;

  private View viewLineBusinessHours;

  private View viewLineMesVoice;

  private View viewLineTopic;

  private View viewLinePwd;

  private View viewLinePrinter;

  private View viewLogOut;

  private View viewBindAccount;

  private View viewLineWithdrawAccount;

  private View viewLineOpinion;

  /**
   * target is final because every anonymous listener below captures it.
   */
  public SetUpActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // view is reused for each lookup that also needs a listener.
    View view;
    target.imageView = finder.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    target.txtStoreName = finder.findRequiredViewAsType(source, R.id.txt_store_name, "field 'txtStoreName'", TextView.class);
    target.txtSelName = finder.findRequiredViewAsType(source, R.id.txt_sel_name, "field 'txtSelName'", TextView.class);
    target.txtCredit = finder.findRequiredViewAsType(source, R.id.txt_credit, "field 'txtCredit'", TextView.class);
    target.txtAddr = finder.findRequiredViewAsType(source, R.id.txt_addr, "field 'txtAddr'", TextView.class);
    // The quoted description names both the field and the method in the error raised when the view
    // is missing.
    view = finder.findRequiredView(source, R.id.txt_topic, "field 'txtTopic' and method 'topicClicked'");
    target.txtTopic = finder.castView(view, R.id.txt_topic, "field 'txtTopic'", TextView.class);
    viewTxtTopic = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before it calls the activity
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topicClicked(p0);
      }
    });
    // Tapping the version row calls checkUpdate(View), which starts an update check.
    view = finder.findRequiredView(source, R.id.line_version, "field 'linVersion' and method 'checkUpdate'");
    target.linVersion = finder.castView(view, R.id.line_version, "field 'linVersion'", LinearLayoutWithText.class);
    viewLineVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUpdate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_business_hours, "field 'linBusinessHours' and method 'clickedBusiness'");
    target.linBusinessHours = finder.castView(view, R.id.line_business_hours, "field 'linBusinessHours'", LinearLayoutWithText.class);
    viewLineBusinessHours = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedBusiness(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_mes_voice, "field 'linMesVoice' and method 'clickedMesVoice'");
    target.linMesVoice = finder.castView(view, R.id.line_mes_voice, "field 'linMesVoice'", LinearLayoutWithText.class);
    viewLineMesVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedMesVoice(p0);
      }
    });
    // relImg and linStore are only assigned to fields and get no click handler.
    target.relImg = finder.findRequiredViewAsType(source, R.id.rel_img, "field 'relImg'", RelativeLayout.class);
    target.linStore = finder.findRequiredViewAsType(source, R.id.lin_store, "field 'linStore'", LinearLayout.class);
    // line_topic and txt_topic both route to topicClicked. This view is kept only in
    // viewLineTopic, not in an activity field.
    view = finder.findRequiredView(source, R.id.line_topic, "method 'topicClicked'");
    viewLineTopic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topicClicked(p0);
      }
    });
    // line_pwd calls clicked, which opens the password screen.
    view = finder.findRequiredView(source, R.id.line_pwd, "method 'clicked'");
    viewLinePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_printer, "method 'clickPrinter'");
    viewLinePrinter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrinter(p0);
      }
    });
    // log_out calls logOut, which ends the settings screen with a result code.
    view = finder.findRequiredView(source, R.id.log_out, "method 'logOut'");
    viewLogOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bind_account, "method 'bindAccountClicked'");
    viewBindAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindAccountClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_withdraw_account, "method 'withdrawClicked'");
    viewLineWithdrawAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdrawClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_opinion, "method 'opinionClicked'");
    viewLineOpinion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opinionClicked(p0);
      }
    });
  }

  /**
   * The parent unbinds first, then the activity fields are set to null, then each stored view's
   * listener is removed and its reference dropped.
   */
  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.imageView = null;
    target.txtStoreName = null;
    target.txtSelName = null;
    target.txtCredit = null;
    target.txtAddr = null;
    target.txtTopic = null;
    target.linVersion = null;
    target.linBusinessHours = null;
    target.linMesVoice = null;
    target.relImg = null;
    target.linStore = null;

    // Removing the listener stops the view from keeping the activity reachable through the
    // captured target.
    viewTxtTopic.setOnClickListener(null);
    viewTxtTopic = null;
    viewLineVersion.setOnClickListener(null);
    viewLineVersion = null;
    viewLineBusinessHours.setOnClickListener(null);
    viewLineBusinessHours = null;
    viewLineMesVoice.setOnClickListener(null);
    viewLineMesVoice = null;
    viewLineTopic.setOnClickListener(null);
    viewLineTopic = null;
    viewLinePwd.setOnClickListener(null);
    viewLinePwd = null;
    viewLinePrinter.setOnClickListener(null);
    viewLinePrinter = null;
    viewLogOut.setOnClickListener(null);
    viewLogOut = null;
    viewBindAccount.setOnClickListener(null);
    viewBindAccount = null;
    viewLineWithdrawAccount.setOnClickListener(null);
    viewLineWithdrawAccount = null;
    viewLineOpinion.setOnClickListener(null);
    viewLineOpinion = null;
  }
}
