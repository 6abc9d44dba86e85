/*
 * Lists the store's WeChat and Alipay withdrawal accounts, each held in StoreInfo as a JSON string
 * with account and userName. Tapping a row opens EditWithdrawActivity with the type and the
 * current JSON. A RESULT_CODE_UPDATED result writes the returned JSON back into StoreInfo and
 * redraws the row. A long press on a bound Alipay row asks for confirmation, then calls the
 * unbinding endpoint and clears aliPayMsg on success.
 */
package com.privirel.merchant.activities.setting.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;
import com.privirel.merchant.wedgets.LinearLayoutWithText;

import java.util.HashMap;

import org.json.JSONObject;

public class WithdrawAccountActivity extends TitleBarBaseActivity {

  LinearLayoutWithText mLineWechat;
  LinearLayoutWithText mLineAlipay;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_withdraw_account);

    setData(mLineWechat, StoreInfo.getInstance().wechatMsg);
    setData(mLineAlipay, StoreInfo.getInstance().aliPayMsg);
  }

  /**
   * Returns true in every case, so the long press is always reported as consumed.
   */
  public boolean onLongClick(View v) {
    switch (v.getId()) {
      case R.id.line_alipay:
        // 尚未绑定账号时无需解绑
        if (mLineAlipay.getRightText().equals("绑定账号")) {
          return true;
        }
        showDialog("解除绑定", "是否解除绑定支付宝提现账号", "解绑", "取消", new ResPonse() {
          @Override
          public void doSuccess(Object data) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("shopId", LoginBean.getLoginBean().shopId);
            showLoadingDialog("正在提交");
            RuntHTTPApi.toReApi("member/withDrawBinding/unbundling", params,
                new MyStringCallBack<BaseApiResult>(mContext, true, true) {
                  @Override
                  public void doSuccess(BaseApiResult result) {
                    WithdrawAccountActivity.this.showToast("解绑成功");
                    // Emptying aliPayMsg means a later tap opens the editor with an empty data
                    // extra, which that screen treats as a new bind.
                    StoreInfo.getInstance().aliPayMsg = "";
                    mLineAlipay.setTitle("支付宝");
                    mLineAlipay.setRightText("绑定账号");
                  }
                });
          }
        });
    }
    return true;
  }

  public void onClick(View v) {
    restrictClick(v);
    Intent intent = new Intent(mContext, EditWithdrawActivity.class);
    switch (v.getId()) {
      case R.id.line_wechat:
        intent.putExtra("type", 0);
        intent.putExtra("data", StoreInfo.getInstance().wechatMsg);
        // The separate request codes 20020 and 20021 let onActivityResult tell which row a
        // returned result belongs to.
        startActivityForResult(intent, 20020);
        break;
      case R.id.line_alipay:
        intent.putExtra("type", 1);
        intent.putExtra("data", StoreInfo.getInstance().aliPayMsg);
        startActivityForResult(intent, 20021);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other result code, such as a cancelled edit, leaves StoreInfo and both rows unchanged.
    if (requestCode == 20020 && resultCode == RESULT_CODE_UPDATED) {
      String result = data.getStringExtra("data");
      StoreInfo.getInstance().wechatMsg = result;
      setData(mLineWechat, result);
    } else if (requestCode == 20021 && resultCode == RESULT_CODE_UPDATED) {
      String result = data.getStringExtra("data");
      StoreInfo.getInstance().aliPayMsg = result;
      setData(mLineAlipay, result);
    }

  }

  /**
   * Shows the account on the right and userName as the title; empty or unparsable data falls back
   * to the 绑定账号 label and leaves the row's current title as it was.
   */
  private void setData(LinearLayoutWithText text, String data) {
    try {
      JSONObject object = new JSONObject(data);
      text.setRightText(object.getString("account"));
      text.setTitle(object.getString("userName"));

    } catch (Exception e) {
      e.printStackTrace();
      text.setRightText("绑定账号");
    }
  }
}
