/*
 * Binds the shop-registration screen's views into RegisterShopActivity fields and routes their
 * clicks to its handlers through ButterKnife's Finder, after running the parent binding. Seven
 * clicked views are kept in private fields only so that unbind can detach their listeners. Four of
 * the bound fields (the two DeleteImageViews and two text views) are also click targets; the
 * previous, next and detail-address views get a listener but no field. The constructor needs an
 * inflated layout to search, and unbind clears the activity's fields first and then the listeners.
 */
package com.privirel.merchant.activities.register;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.amap.api.maps.MapView;
import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;
import com.privirel.merchant.wedgets.DeleteImageView;

public class RegisterShopActivity_ViewBinding<T extends RegisterShopActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  /**
   * Each of these seven references holds a view whose listener is set in the constructor, so
   * unbind can remove it; the activity has no field for the previous, next and address views.
   */
  private View viewImgSelectShopOne;

  private View viewImgSelectShopTwo;

  private View viewTvShopOperateType;

  private View viewTvSelectShopArea;

  private View viewTvPreviousBtn;

  private View viewTvNextBtn;

  private View viewRlSelectDetailAddress;

  public RegisterShopActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // findRequiredViewAsType throws an exception naming the quoted field if the id is missing or
    // the view has another type, so layout and field types must match.
    target.stepViewShop = finder.findRequiredViewAsType(source, R.id.step_view_shop, "field 'stepViewShop'", FrameLayout.class);
    target.mapShopLocation = finder.findRequiredViewAsType(source, R.id.map_shop_location, "field 'mapShopLocation'", MapView.class);
    View view;
    // The find-then-castView form is used where one view is both stored in a field and given a
    // listener, and the raw view is kept for unbind.
    view = finder.findRequiredView(source, R.id.img_select_shop_one, "field 'imgSelectShopOne' and method 'selectPicture'");
    target.imgSelectShopOne = finder.castView(view, R.id.img_select_shop_one, "field 'imgSelectShopOne'", DeleteImageView.class);
    viewImgSelectShopOne = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after the
    // previous one, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // castParam casts the clicked view to DeleteImageView, so selectPicture, which both image
        // views share, learns which picture was tapped.
        target.selectPicture(finder.<DeleteImageView>castParam(view, "doClick", 0, "selectPicture", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.img_select_shop_two, "field 'imgSelectShopTwo' and method 'selectPicture'");
    target.imgSelectShopTwo = finder.castView(view, R.id.img_select_shop_two, "field 'imgSelectShopTwo'", DeleteImageView.class);
    viewImgSelectShopTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.selectPicture(finder.<DeleteImageView>castParam(view, "doClick", 0, "selectPicture", 0));
      }
    });
    // These text views are display fields and click targets at once; their handlers receive the
    // plain View, not a cast one.
    view = finder.findRequiredView(source, R.id.tv_shop_operate_type, "field 'tvShopOperateType' and method 'selectOperateTypeClicked'");
    target.tvShopOperateType = finder.castView(view, R.id.tv_shop_operate_type, "field 'tvShopOperateType'", TextView.class);
    viewTvShopOperateType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.selectOperateTypeClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_select_shop_area, "field 'tvSelectShopArea' and method 'selectShopAreaClicked'");
    target.tvSelectShopArea = finder.castView(view, R.id.tv_select_shop_area, "field 'tvSelectShopArea'", TextView.class);
    viewTvSelectShopArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.selectShopAreaClicked(view);
      }
    });
    target.ivCenterLocation = finder.findRequiredViewAsType(source, R.id.iv_center_location, "field 'ivCenterLocation'", ImageView.class);
    target.tvShopDetailAddress = finder.findRequiredViewAsType(source, R.id.tv_shop_detail_address, "field 'tvShopDetailAddress'", TextView.class);
    target.etShopName = finder.findRequiredViewAsType(source, R.id.et_shop_name, "field 'etShopName'", EditText.class);
    // No activity field is bound here; only the listener is set, and the view is kept so unbind
    // can remove it.
    view = finder.findRequiredView(source, R.id.tv_previous_btn, "method 'onPreviousClicked'");
    viewTvPreviousBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // onPreviousClicked takes no argument, so unlike the other handlers the clicked view is
        // not passed on.
        target.onPreviousClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next_btn, "method 'onNextClicked'");
    viewTvNextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNextClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_select_detail_address, "method 'selectDetailAddressClicked'");
    viewRlSelectDetailAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.selectDetailAddressClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before super.unbind(), so the nulling below still reaches the
    // activity whatever the parent does with its own reference.
    T target = this.target;

    super.unbind();
    // Nulling these drops the activity's references to the layout's views.
    target.stepViewShop = null;
    target.mapShopLocation = null;
    target.imgSelectShopOne = null;
    target.imgSelectShopTwo = null;
    target.tvShopOperateType = null;
    target.tvSelectShopArea = null;
    target.ivCenterLocation = null;
    target.tvShopDetailAddress = null;
    target.etShopName = null;

    // Each listener captures the activity, so it is removed before the stored view reference is
    // cleared.
    viewImgSelectShopOne.setOnClickListener(null);
    viewImgSelectShopOne = null;
    viewImgSelectShopTwo.setOnClickListener(null);
    viewImgSelectShopTwo = null;
    viewTvShopOperateType.setOnClickListener(null);
    viewTvShopOperateType = null;
    viewTvSelectShopArea.setOnClickListener(null);
    viewTvSelectShopArea = null;
    viewTvPreviousBtn.setOnClickListener(null);
    viewTvPreviousBtn = null;
    viewTvNextBtn.setOnClickListener(null);
    viewTvNextBtn = null;
    viewRlSelectDetailAddress.setOnClickListener(null);
    viewRlSelectDetailAddress = null;
  }
}
