/*
 * Connects RegisterBankTaxActivity to its layout. The constructor looks up each required view,
 * assigns the activity's bound fields, and routes clicks through debouncing listeners to
 * selectPictureClicked, onNextClicked, onPreviousClicked and onSelectBankAddressClicked. The
 * clicked views are also kept in this object's own fields, because unbind needs them to remove the
 * listeners after it has nulled the activity's fields. The constructor must run before the
 * activity touches its bound fields, and unbind undoes both the field assignments and the
 * listeners.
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

public class RegisterBankTaxActivity_ViewBinding<T extends RegisterBankTaxActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  /**
   * Views that hold click listeners, kept so unbind can detach them; the three buttons among them
   * have no activity field of their own.
   */
  private View selectBankImgOneView;

  private View selectBankImgTwoView;

  private View selectTaxImgOneView;

  private View selectTaxImgTwoView;

  private View nextBtnView;

  private View previousBtnView;

  private View selectBankAddressView;

  public RegisterBankTaxActivity_ViewBinding(final T target, final Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type, and uses
    // the quoted description in the error.
    target.stepViewBank = finder.findRequiredViewAsType(source, R.id.step_view_bank, "field 'stepViewBank'", FrameLayout.class);
    // Each picture slot is found once and stored both on the activity and here, and its clicks
    // reach selectPictureClicked.
    view = finder.findRequiredView(source, R.id.select_bank_img_one, "field 'selectBankImgOne' and method 'selectPictureClicked'");
    target.selectBankImgOne = finder.castView(view, R.id.select_bank_img_one, "field 'selectBankImgOne'", DeleteImageView.class);
    selectBankImgOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam narrows the clicked View to DeleteImageView to match selectPictureClicked's
        // parameter. All four slots repeat this listener, so they share one handler and are told
        // apart only by their tags.
        target.selectPictureClicked(finder.<DeleteImageView>castParam(p0, "doClick", 0, "selectPictureClicked", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.select_bank_img_two, "field 'selectBankImgTwo' and method 'selectPictureClicked'");
    target.selectBankImgTwo = finder.castView(view, R.id.select_bank_img_two, "field 'selectBankImgTwo'", DeleteImageView.class);
    selectBankImgTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPictureClicked(finder.<DeleteImageView>castParam(p0, "doClick", 0, "selectPictureClicked", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.select_tax_img_one, "field 'selectTaxImgOne' and method 'selectPictureClicked'");
    target.selectTaxImgOne = finder.castView(view, R.id.select_tax_img_one, "field 'selectTaxImgOne'", DeleteImageView.class);
    selectTaxImgOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPictureClicked(finder.<DeleteImageView>castParam(p0, "doClick", 0, "selectPictureClicked", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.select_tax_img_two, "field 'selectTaxImgTwo' and method 'selectPictureClicked'");
    target.selectTaxImgTwo = finder.castView(view, R.id.select_tax_img_two, "field 'selectTaxImgTwo'", DeleteImageView.class);
    selectTaxImgTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPictureClicked(finder.<DeleteImageView>castParam(p0, "doClick", 0, "selectPictureClicked", 0));
      }
    });
    target.etBankName = finder.findRequiredViewAsType(source, R.id.et_bank_name, "field 'etBankName'", EditText.class);
    target.etBankAccountNumber = finder.findRequiredViewAsType(source, R.id.et_bank_account_number, "field 'etBankAccountNumber'", EditText.class);
    target.etBankBranchName = finder.findRequiredViewAsType(source, R.id.et_bank_branch_name, "field 'etBankBranchName'", EditText.class);
    target.tvBankAddress = finder.findRequiredViewAsType(source, R.id.tv_bank_address, "field 'tvBankAddress'", TextView.class);
    // The next, previous and address views are looked up only for their clicks, and their
    // listeners pass the raw View on.
    view = finder.findRequiredView(source, R.id.tv_next_btn, "method 'onNextClicked'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_previous_btn, "method 'onPreviousClicked'");
    previousBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_select_bank_address, "method 'onSelectBankAddressClicked'");
    selectBankAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectBankAddressClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so the fields below can still be
    // cleared whatever the base does with this.target.
    T target = this.target;

    super.unbind();
    target.stepViewBank = null;
    target.selectBankImgOne = null;
    target.selectBankImgTwo = null;
    target.selectTaxImgOne = null;
    target.selectTaxImgTwo = null;
    target.etBankName = null;
    target.etBankAccountNumber = null;
    target.etBankBranchName = null;
    target.tvBankAddress = null;
    // Each listener is removed before its held view is dropped, so these views no longer call back
    // into the activity.
    selectBankImgOneView.setOnClickListener(null);
    selectBankImgOneView = null;
    selectBankImgTwoView.setOnClickListener(null);
    selectBankImgTwoView = null;
    selectTaxImgOneView.setOnClickListener(null);
    selectTaxImgOneView = null;
    selectTaxImgTwoView.setOnClickListener(null);
    selectTaxImgTwoView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    previousBtnView.setOnClickListener(null);
    previousBtnView = null;
    selectBankAddressView.setOnClickListener(null);
    selectBankAddressView = null;
  }
}
