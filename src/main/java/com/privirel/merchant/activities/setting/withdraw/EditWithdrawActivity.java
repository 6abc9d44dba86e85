/*
 * Binds or changes a withdrawal account for one of two payout types, chosen by the integer "type"
 * extra, where 1 gives the Alipay wording and anything else the WeChat wording. onCreate prefills
 * name and account from a JSON "data" extra, shows the store's masked phone number, and resumes
 * any SMS-code cooldown recorded in shared preferences. getCode requests an SMS code and stores
 * the send time. submit checks the three inputs and asks for confirmation before posting them. On
 * success it returns the posted fields as JSON with RESULT_CODE_UPDATED and finishes.
 */
package com.privirel.merchant.activities.setting.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.im.takevideo.utils.SPUtils;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EditWithdrawActivity extends TitleBarBaseActivity {


  /**
   * 电话号码模糊规则
   */
  public static final String PHONE_BLUR_REGEX = "(\\d{3})\\d{4}(\\d{4})";

  /**
   * 电话号码模糊规则替换值
   */
  public static final String PHONE_BLUR_REPLACE_REGEX = "$1****$2";

  /**
   * Assigned by EditWithdrawActivity_ViewBinding, so these are only usable once that binding has
   * run.
   */
  EditText mEditName;
  EditText mEditAccount;
  EditText mEditCode;
  TextView mTxtGetCode;

  TextView mTxtPhone;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_withdraw_edit);


    // When the data extra is missing or malformed, JSONObject throws; the exception is caught and
    // logged, and the name and account fields stay empty.
    try {
      String data = getIntent().getStringExtra("data");
      JSONObject object = new JSONObject(data);
      mEditAccount.setText(object.getString("account"));
      mEditName.setText(object.getString("userName"));
    } catch (Exception e) {
      e.printStackTrace();
    }

    int type = getIntent().getIntExtra("type", 0);
    mEditAccount.setHint("请输入" + (type == 1 ? "支付宝" : "微信") + "账号");

    // Example: linkPhone "12345678901" matches three digits, four digits and four digits, and is
    // shown as "123****8901"; a number that does not fit the pattern is shown unchanged.
    mTxtPhone.setText(StoreInfo.getInstance().linkPhone.replaceAll(PHONE_BLUR_REGEX,
        PHONE_BLUR_REPLACE_REGEX));


    // Milliseconds since the last successful code request, or 0 when none is stored, in which case
    // no timer starts and the button stays enabled.
    long diff = getMCtime();
    if (diff > 0) {
      initTimer(diff);
    }
    mTxtGetCode.setOnClickListener(new CustomClickListener() {
      @Override
      protected void onSingleClick(View v) {
        getCode();
      }
    });
  }

  public void getCode() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("phone", StoreInfo.getInstance().linkPhone);
    params.put("action", 5);

    showLoadingDialog("提交申请中。。。");
    RuntHTTPApi.toReApiGet("system/app/user/tourist/getphonesmg", params,
        new MyStringCallBack<BaseApiResult>(mContext) {
          @Override
          public void doSuccess(BaseApiResult result) {
            // The send time is stored before the timer starts, so reopening the screen can resume
            // the same 60-second cooldown through getMCtime.
            SPUtils.put(EditWithdrawActivity.this.mContext, "msg_code", new Date().getTime());
            initTimer();
          }
        });
  }

  private long getMCtime() {
    // The stored value is read with a Long default and cast back; a stored time later than now
    // would give a negative difference, which is clamped to 0.
    Object msgCode = SPUtils.get(mContext, "msg_code", 0L);
    long last = msgCode == null ? 0L : (Long) msgCode;
    long time = last == 0 ? 0 : new Date().getTime() - last;
    if (time < 0) {
      time = 0;
    }
    return time;
  }

  private void initTimer() {
    initTimer(getMCtime());
  }

  private CountDownTimer timer;

  private void initTimer(long time) {
    mTxtGetCode.setEnabled(false);
    mTxtGetCode.setTextColor(getResources().getColor(R.color.gray_pressed));
    // Counts down whatever remains of 60 seconds, ticking once a second. Example: a code sent
    // 20000 ms ago gives a 40000 ms timer, so the label counts down from about 40; onFinish then
    // restores 获取验证码 and re-enables the button.
    timer = new CountDownTimer(60 * 1000 - time, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        mTxtGetCode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
      }

      @Override
      public void onFinish() {
        mTxtGetCode.setText("获取验证码");
        mTxtGetCode.setTextColor(getResources().getColor(R.color.theme_color));
        mTxtGetCode.setEnabled(true);
      }
    }.start();
  }

  public void submit(View view) {
    restrictClick(view);
    final int type = getIntent().getIntExtra("type", 0);
    // Validation stops at the first empty field, checking name, then account, then code, so only
    // one toast is shown per attempt.
    if (TextUtils.isEmpty(mEditName.getText())) {
      showToast("请输入真实姓名");
      return;
    }
    if (TextUtils.isEmpty(mEditAccount.getText())) {
      showToast("请输入" + ((type == 1 ? "支付宝" : "微信") + "账号"));
      return;
    }
    if (TextUtils.isEmpty(mEditCode.getText())) {
      showToast("请输入短信验证码");
      return;
    }

    String old = getIntent().getStringExtra("data");

    // The dialog says 绑定 when no data extra was passed and 修改 otherwise; the request is sent only
    // when the confirmation's doSuccess fires.
    showDialog("提交", "是否确认" + (TextUtils.isEmpty(old) ? "绑定" : "修改") + (type == 1 ? "支付宝" : "微信") + "提现账号",
        new ResPonse() {
          @Override
          public void doSuccess(Object data) {

            String url = type == 0 ? "" : "member/withDrawBinding/ali";
            Map<String, Object> params = new HashMap<>();
            params.put("userName", mEditName.getText().toString());
            params.put("account", mEditAccount.getText().toString());
            params.put("phoneNum", StoreInfo.getInstance().linkPhone);
            params.put("code", mEditCode.getText().toString());

            RuntHTTPApi.toReApi(url, params, new MyStringCallBack<BaseApiResult>(mContext, true,
                true) {
              @Override
              public void doSuccess(BaseApiResult result) {
                EditWithdrawActivity.this.showToast("绑定成功");
                // The posted params, including phoneNum and code, become the JSON handed back to
                // the caller, which reads account and userName from it.
                setResult(RESULT_CODE_UPDATED,
                    new Intent().putExtra("data", new JSONObject(params).toString()));
                finish();
              }
            });
          }
        });

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelled here so that onTick and onFinish no longer update the label once the screen is
    // destroyed.
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }
}
