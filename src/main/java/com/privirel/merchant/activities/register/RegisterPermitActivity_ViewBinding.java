/*
 * Connects a register-permit screen's layout to its activity: the constructor looks up each
 * required view by id, stores it in a field on the target activity, and attaches debounced click
 * listeners that forward to the activity's handler methods. The base binding's constructor runs
 * first, then these bindings in order. The private View fields keep the views that have listeners
 * so that unbind can detach them later. unbind reverses the work by clearing the activity's view
 * fields and then removing and dropping each listener.
 */
package com.privirel.merchant.activities.register;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;
import com.privirel.merchant.wedgets.DeleteImageView;

/**
 * Generic over T so a subclass of the activity can reuse this binding; every field assigned below
 * must be visible on T.
 */
public class RegisterPermitActivity_ViewBinding<T extends RegisterPermitActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  /**
   * Each of these private fields holds a view that has a click listener, and unbind uses it to
   * detach that listener; it is null after unbind.
   */
  private View imgSelectIdOneView;

  private View imgSelectIdTwoView;

  private View imgSelectPermitOneView;

  private View imgSelectPermitTwoView;

  private View imgSelectOrgOneView;

  private View imgSelectOrgTwoView;

  private View imgSelectTaxOneView;

  private View imgSelectTaxTwoView;

  private View tvSelectSetupDateView;

  private View tvPermitStartDateView;

  private View tvPermitEndDateView;

  /**
   * The next, previous and address views have no field on the activity, so these references are
   * the only handles this class keeps for them.
   */
  private View tvNextBtnView;

  private View tvPreviousBtnView;

  private View rlSelectPermitAddressView;

  /**
   * Every lookup here is required, so a missing id or a view of the wrong type throws during
   * construction, and the quoted description string names the field or method in that error.
   */
  public RegisterPermitActivity_ViewBinding(final T target, Finder finder, Object source) {
    // Lets the base title-bar binding bind its own views before this class touches the target.
    super(target, finder, source);

    View view;
    // findRequiredViewAsType does the lookup and the cast in one call, for views that only need a
    // field and no listener.
    target.stepViewPermit = finder.findRequiredViewAsType(source, R.id.step_view_permit, "field 'stepViewPermit'", FrameLayout.class);
    target.tvPermitAddress = finder.findRequiredViewAsType(source, R.id.tv_permit_address, "field 'tvPermitAddress'", TextView.class);
    // The description names both the field and the handler, because this one view is bound to
    // both.
    view = finder.findRequiredView(source, R.id.img_select_id_one, "field 'imgSelectIdOne' and method 'selectPicture'");
    // castView is separate from the lookup here because the same untyped view is also needed for
    // the listener and for the field below.
    target.imgSelectIdOne = finder.castView(view, R.id.img_select_id_one, "field 'imgSelectIdOne'", DeleteImageView.class);
    // Kept so unbind can later call setOnClickListener(null) on this exact view.
    imgSelectIdOneView = view;
    // DebouncingOnClickListener calls doClick only for a click it does not debounce, so a fast
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        // castParam turns the clicked View into a DeleteImageView to match selectPicture's
        // parameter; its string arguments only feed the error message if that cast fails.
        target.selectPicture(finder.<DeleteImageView>castParam(p0, "doClick", 0, "selectPicture", 0));
      }
    });
    // All eight image slots (id, permit, org and tax, two of each) share selectPicture, so the
    // handler must tell slots apart by the view it receives.
    view = finder.findRequiredView(source, R.id.img_select_id_two, "field 'imgSelectIdTwo' and method 'selectPicture'");
    target.imgSelectIdTwo = finder.castView(view, R.id.img_select_id_two, "field 'imgSelectIdTwo'", DeleteImageView.class);
    imgSelectIdTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.selectPicture(finder.<DeleteImageView>castParam(p0, "doClick", 0, "selectPicture", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.img_select_permit_one, "field 'imgSelectPermitOne' and method 'selectPicture'");
    target.imgSelectPermitOne = finder.castView(view, R.id.img_select_permit_one, "field 'imgSelectPermitOne'", DeleteImageView.class);
    imgSelectPermitOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.selectPicture(finder.<DeleteImageView>castParam(p0, "doClick", 0, "selectPicture", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.img_select_permit_two, "field 'imgSelectPermitTwo' and method 'selectPicture'");
    target.imgSelectPermitTwo = finder.castView(view, R.id.img_select_permit_two, "field 'imgSelectPermitTwo'", DeleteImageView.class);
    imgSelectPermitTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.selectPicture(finder.<DeleteImageView>castParam(p0, "doClick", 0, "selectPicture", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.img_select_org_one, "field 'imgSelectOrgOne' and method 'selectPicture'");
    target.imgSelectOrgOne = finder.castView(view, R.id.img_select_org_one, "field 'imgSelectOrgOne'", DeleteImageView.class);
    imgSelectOrgOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.selectPicture(finder.<DeleteImageView>castParam(p0, "doClick", 0, "selectPicture", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.img_select_org_two, "field 'imgSelectOrgTwo' and method 'selectPicture'");
    target.imgSelectOrgTwo = finder.castView(view, R.id.img_select_org_two, "field 'imgSelectOrgTwo'", DeleteImageView.class);
    imgSelectOrgTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.selectPicture(finder.<DeleteImageView>castParam(p0, "doClick", 0, "selectPicture", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.img_select_tax_one, "field 'imgSelectTaxOne' and method 'selectPicture'");
    target.imgSelectTaxOne = finder.castView(view, R.id.img_select_tax_one, "field 'imgSelectTaxOne'", DeleteImageView.class);
    imgSelectTaxOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.selectPicture(finder.<DeleteImageView>castParam(p0, "doClick", 0, "selectPicture", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.img_select_tax_two, "field 'imgSelectTaxTwo' and method 'selectPicture'");
    target.imgSelectTaxTwo = finder.castView(view, R.id.img_select_tax_two, "field 'imgSelectTaxTwo'", DeleteImageView.class);
    imgSelectTaxTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.selectPicture(finder.<DeleteImageView>castParam(p0, "doClick", 0, "selectPicture", 0));
      }
    });
    // The setup date, permit start date and permit end date views all route to
    // selectSetupDateClicked, which receives the clicked TextView to know which date to fill in.
    view = finder.findRequiredView(source, R.id.tv_select_setup_date, "field 'tvSelectSetupDate' and method 'selectSetupDateClicked'");
    target.tvSelectSetupDate = finder.castView(view, R.id.tv_select_setup_date, "field 'tvSelectSetupDate'", TextView.class);
    tvSelectSetupDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.selectSetupDateClicked(finder.<TextView>castParam(p0, "doClick", 0, "selectSetupDateClicked", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tv_permit_start_date, "field 'tvPermitStartDate' and method 'selectSetupDateClicked'");
    target.tvPermitStartDate = finder.castView(view, R.id.tv_permit_start_date, "field 'tvPermitStartDate'", TextView.class);
    tvPermitStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.selectSetupDateClicked(finder.<TextView>castParam(p0, "doClick", 0, "selectSetupDateClicked", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tv_permit_end_date, "field 'tvPermitEndDate' and method 'selectSetupDateClicked'");
    target.tvPermitEndDate = finder.castView(view, R.id.tv_permit_end_date, "field 'tvPermitEndDate'", TextView.class);
    tvPermitEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.selectSetupDateClicked(finder.<TextView>castParam(p0, "doClick", 0, "selectSetupDateClicked", 0));
      }
    });
    // These text inputs get fields only and no listeners, so unbind only nulls them and has
    // nothing to detach.
    target.etLawRepName = finder.findRequiredViewAsType(source, R.id.et_law_rep_name, "field 'etLawRepName'", EditText.class);
    target.etLawRepId = finder.findRequiredViewAsType(source, R.id.et_law_rep_id, "field 'etLawRepId'", EditText.class);
    target.etPermitSerialNumber = finder.findRequiredViewAsType(source, R.id.et_permit_serial_number, "field 'etPermitSerialNumber'", EditText.class);
    target.etPermitDetailAddress = finder.findRequiredViewAsType(source, R.id.et_permit_detail_address, "field 'etPermitDetailAddress'", EditText.class);
    target.etSellLimit = finder.findRequiredViewAsType(source, R.id.et_sell_limit, "field 'etSellLimit'", EditText.class);
    // Bound only as a click target: the description mentions just the method because no field on
    // the activity receives this view.
    view = finder.findRequiredView(source, R.id.tv_next_btn, "method 'onNextClicked'");
    tvNextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        // Passes the raw View with no cast, since this handler takes a plain View.
        target.onNextClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_previous_btn, "method 'onPreviousClicked'");
    tvPreviousBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onPreviousClicked(p0);
      }
    });
    // The address row is the last binding; clicking it calls onSelectPermitAddressClicked, while
    // the chosen address is shown in tvPermitAddress bound above.
    view = finder.findRequiredView(source, R.id.rl_select_permit_address, "method 'onSelectPermitAddressClicked'");
    rlSelectPermitAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onSelectPermitAddressClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind, so the steps below use the reference as
    // it was before the base class ran its own cleanup.
    final T target = this.target;
    // The base class unbinds first, and only then are this class's fields cleared.
    super.unbind();

    // Nulling the activity's view fields drops its references to the inflated views, and any later
    // access to them in the activity then hits null.
    target.stepViewPermit = null;
    target.tvPermitAddress = null;
    target.imgSelectIdOne = null;
    target.imgSelectIdTwo = null;
    target.imgSelectPermitOne = null;
    target.imgSelectPermitTwo = null;
    target.imgSelectOrgOne = null;
    target.imgSelectOrgTwo = null;
    target.imgSelectTaxOne = null;
    target.imgSelectTaxTwo = null;
    target.tvSelectSetupDate = null;
    target.tvPermitStartDate = null;
    target.tvPermitEndDate = null;
    target.etLawRepName = null;
    target.etLawRepId = null;
    target.etPermitSerialNumber = null;
    target.etPermitDetailAddress = null;
    target.etSellLimit = null;

    // Each listener is removed before its reference is dropped, so the view no longer calls back
    // into the activity. Calling unbind a second time would throw a NullPointerException here,
    // because this field is already null, so unbind must run at most once per binding.
    imgSelectIdOneView.setOnClickListener(null);
    imgSelectIdOneView = null;
    imgSelectIdTwoView.setOnClickListener(null);
    imgSelectIdTwoView = null;
    imgSelectPermitOneView.setOnClickListener(null);
    imgSelectPermitOneView = null;
    imgSelectPermitTwoView.setOnClickListener(null);
    imgSelectPermitTwoView = null;
    imgSelectOrgOneView.setOnClickListener(null);
    imgSelectOrgOneView = null;
    imgSelectOrgTwoView.setOnClickListener(null);
    imgSelectOrgTwoView = null;
    imgSelectTaxOneView.setOnClickListener(null);
    imgSelectTaxOneView = null;
    imgSelectTaxTwoView.setOnClickListener(null);
    imgSelectTaxTwoView = null;
    tvSelectSetupDateView.setOnClickListener(null);
    tvSelectSetupDateView = null;
    tvPermitStartDateView.setOnClickListener(null);
    tvPermitStartDateView = null;
    tvPermitEndDateView.setOnClickListener(null);
    tvPermitEndDateView = null;
    // The three listener-only views are detached the same way as the field-backed ones above, even
    // though the activity never held a field for them.
    tvNextBtnView.setOnClickListener(null);
    tvNextBtnView = null;
    tvPreviousBtnView.setOnClickListener(null);
    tvPreviousBtnView = null;
    rlSelectPermitAddressView.setOnClickListener(null);
    rlSelectPermitAddressView = null;
  }
}
