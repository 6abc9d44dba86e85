/*
 * Shows the seller's coupons in a paged list driven by BaseRecyclerActivity, which gets the list
 * endpoint, an empty parameter map and a callback that hands each parsed CouponListBean to the
 * inherited resPonse handler. The title bar's right button opens CreateCouponActivity for a
 * result, and any return from it reloads the list. Deleting a row first asks for confirmation,
 * then posts the coupon id to the remove endpoint and reloads on a 200 code.
 */
package com.privirel.merchant.activities.manage.coupon;

import android.content.Intent;
import android.view.View;

import com.privirel.merchant.R;
import com.privirel.merchant.adapter.CouponListAdapter;
import com.privirel.merchant.base.BaseRecyclerActivity;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.HashMap;

public class CouponListActivity extends BaseRecyclerActivity<CouponListAdapter, CouponListBean> {

    @Override
    public void initViews() {
        // Inherited request settings for the paged list; no extra query parameters are added, so
        // the map stays empty.
        url = "trade/seller/coupon/list";
        param = new HashMap<>();
        titlebar.setRightOnClick(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Request code 1000 is never checked in onActivityResult, so any returning
                // activity triggers the reload.
                startActivityForResult(new Intent(CouponListActivity.this, CreateCouponActivity.class), 1000);
            }
        });
        adapter.setListListener(new CouponListAdapter.CouponListListener() {
            @Override
            public void onDeleteClick(final int id) {
                // The delete request is sent only from the dialog's doSuccess callback, that is,
                // after the user confirms.
                showDialog("删除优惠券", "是否确认删除这条数据?", new ResPonse() {
                    @Override
                    public void doSuccess(Object data) {
                        deleteCoupon(id);
                    }
                });
            }
        });
    }

    @Override
    public void createStringCallback() {
        myStringCallBack = new MyStringCallBack<CouponListBean>(mContext, true, true) {
            @Override
            public void doSuccess(CouponListBean baseApiResult) {
                resPonse.doSuccess(baseApiResult);
            }

            @Override
            public void doError(CouponListBean baseApiResult) {
                // The default error handling runs first, then the failure is passed on to resPonse
                // like a success would be.
                super.doError(baseApiResult);
                resPonse.doError(baseApiResult);
            }
        };
    }

    private void deleteCoupon(int colId) {
        HashMap map = new HashMap();
        // A single int id is sent under the key "ids".
        map.put("ids", colId);
        RuntHTTPApi.toReApi("trade/seller/coupon/remove", map, new MyStringCallBack<BaseApiResult>(this) {
            @Override
            public void doSuccess(BaseApiResult baseApiResult) {
                // The list reloads only on code 200; any other code shows the server's msg and
                // leaves the list as it is.
                if (baseApiResult.code == 200) {
                    showToast("删除优惠券成功");
                    refreshLayout.autoRefresh();
                } else {
                    showToast(baseApiResult.msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the requestCode or resultCode, so cancelling the create screen also
        // refreshes.
        refreshLayout.autoRefresh();
    }

    @Override
    public int getContentId() {
        return R.layout.activity_coupon_list;
    }
}
