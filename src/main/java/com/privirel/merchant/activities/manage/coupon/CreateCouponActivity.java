/*
 * Form for creating or editing a coupon. onCreate reads a "modify" flag and a serialized
 * CouponBean from the launching Intent, and when editing it fills the fields and both selected
 * dates. The date pickers store each chosen day as the value of DialogHelper.getStringToDate,
 * which the checks compare with the current time divided by 1000, so it is handled as seconds; -1
 * means no date chosen yet. onSaveClicked checks that each input is filled, then posts JSON to the
 * save or update endpoint and finishes with RESULT_CODE_SUCESS on a 200 code.
 */
package com.privirel.merchant.activities.manage.coupon;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.utils.DialogHelper;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class CreateCouponActivity extends TitleBarBaseActivity {

    /**
     * Package-private so CreateCouponActivity_ViewBinding can assign them; they are null until
     * that binding has run.
     */
    TextView tvSelectStartTime;
    TextView tvSelectEndTime;
    EditText etCouponTitle;
    EditText etCouponPrice;
    EditText etCustomerNeedPay;
    EditText etCouponNumber;
    EditText etCouponLimitNum;

    /**
     * -1 marks a date not yet picked; onSaveClicked refuses to send while either value is -1.
     */
    private long selectStartTime = -1;
    private long selectEndTime = -1;
    /**
     * Chooses at save time between updateCoupon and createCoupon.
     */
    private boolean modify;
    /**
     * Read only on the edit path: it fills the form and supplies the id and counters copied into
     * the update request.
     */
    private CouponListBean.CouponBean couponBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_coupon);

        modify = getIntent().getBooleanExtra("modify", false);
        couponBean = (CouponListBean.CouponBean) getIntent().getSerializableExtra("couponData");
        if (modify && couponBean != null) {
            etCouponTitle.setText(couponBean.title);
            // Puts the cursor after the prefilled title.
            etCouponTitle.setSelection(couponBean.title.length());
            etCouponNumber.setText(couponBean.createNum + "");
            etCouponLimitNum.setText(couponBean.limitNum + "");
            etCouponPrice.setText(couponBean.couponPrice);
            etCustomerNeedPay.setText(couponBean.couponThresholdPrice);
            // startTime is in seconds, hence the times 1000; formatting as yyyy-MM-dd keeps only
            // the day, and the stored value is parsed back from that string, so it has the same
            // form as values produced by the date picker.
            String sStartTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(couponBean.startTime * 1000));
            selectStartTime = DialogHelper.getStringToDate(sStartTime, "yyyy-MM-dd");
            tvSelectStartTime.setText(sStartTime);
            String sEndTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(couponBean.endTime * 1000));
            selectEndTime = DialogHelper.getStringToDate(sEndTime, "yyyy-MM-dd");
            tvSelectEndTime.setText(sEndTime);
        }
    }

    public void selectStartTime() {
        DialogHelper.showDatePickDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, hence the +1; the parts are not zero-padded, so
                // month 2 and day 5 give "...-3-5".
                String resultTime = year + "-" + (month + 1) + "-" + dayOfMonth;
                long selectTime = DialogHelper.getStringToDate(resultTime, "yyyy-MM-dd");
                // isSameDay works in milliseconds, hence the times 1000. A picked day is midnight,
                // which is earlier than now even for today, so today is exempted and only earlier
                // days are rejected.
                if (!isSameDay(selectTime * 1000, System.currentTimeMillis())) {
                    if (selectTime < System.currentTimeMillis() / 1000) {
                        Toast.makeText(mContext, "开始时间不能早于当前时间!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The upper bound applies only once an end date has been chosen.
                if (selectEndTime != -1 && selectTime > selectEndTime) {
                    Toast.makeText(mContext, "开始时间不能晚于结束时间!", Toast.LENGTH_SHORT).show();
                    return;
                }
                selectStartTime = DialogHelper.getStringToDate(resultTime, "yyyy-MM-dd");
                tvSelectStartTime.setText(resultTime);
            }
        });
    }

    public void selectEndTime() {
        DialogHelper.showDatePickDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                String resultTime = year + "-" + (month + 1) + "-" + dayOfMonth;
                long selectTime = DialogHelper.getStringToDate(resultTime, "yyyy-MM-dd");
                // While no start date is set, selectStartTime is -1, so every date passes this
                // check.
                if (selectTime < selectStartTime) {
                    Toast.makeText(mContext, "结束时间不能早于开始时间!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isSameDay(selectTime * 1000, System.currentTimeMillis())) {
                    if (selectTime < System.currentTimeMillis() / 1000) {
                        Toast.makeText(mContext, "结束时间不能早于当前时间!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                selectEndTime = selectTime;
                tvSelectEndTime.setText(resultTime);
            }
        });
    }

    public void onCancelClicked() {
        finish();
    }

    public void onSaveClicked() {
        // Checks run in this order, so only the first missing input is reported; only emptiness is
        // tested, not number format or how the amounts relate.
        if (TextUtils.isEmpty(etCouponTitle.getText().toString())) {
            showToast("请输入优惠券名称!");
            return;
        }
        if (TextUtils.isEmpty(etCustomerNeedPay.getText().toString())) {
            showToast("请输入买家消费金额!");
            return;
        }
        if (TextUtils.isEmpty(etCouponPrice.getText().toString())) {
            showToast("请输入优惠券金额!");
            return;
        }
        if (selectStartTime == -1) {
            showToast("请选择优惠券生效时间!");
            return;
        }
        if (selectEndTime == -1) {
            showToast("请选择优惠券失效时间!");
            return;
        }
        if (TextUtils.isEmpty(etCouponNumber.getText().toString())) {
            showToast("请输入发行量!");
            return;
        }
        if (TextUtils.isEmpty(etCouponLimitNum.getText().toString())) {
            showToast("请输入每人限领数量!");
            return;
        }
        if (modify) {
            updateCoupon();
        } else {
            createCoupon();
        }
    }

    /**
     * Prices and counts go out as the typed strings, while the two times go out as the numbers
     * held in the selection fields; Gson turns the map into the JSON body.
     */
    private void createCoupon() {
        HashMap map = new HashMap();
        map.put("couponPrice", etCouponPrice.getText().toString());
        map.put("couponThresholdPrice", etCustomerNeedPay.getText().toString());
        map.put("createNum", etCouponNumber.getText().toString());
        map.put("endTime", selectEndTime);
        map.put("startTime", selectStartTime);
        map.put("limitNum", etCouponLimitNum.getText().toString());
        map.put("title", etCouponTitle.getText().toString());
        RuntHTTPApi.toReApiPostJson("trade/seller/coupon/save", new Gson().toJson(map), new MyStringCallBack<BaseApiResult>(this) {
            @Override
            public void doSuccess(BaseApiResult baseApiResult) {
                if (baseApiResult.code == 200) {
                    showToast("优惠券保存成功!");
                    // Signals success to the caller; the coupon list reloads on any result.
                    setResult(RESULT_CODE_SUCESS);
                    finish();
                } else {
                    showToast(baseApiResult.msg);
                }
            }
        });
    }

    /**
     * Sends the same fields as createCoupon plus the coupon's id, region, seller and usage
     * counters copied unchanged from couponBean, so the stored receivedNum and usedNum are sent
     * back as they were loaded.
     */
    private void updateCoupon() {
        HashMap map = new HashMap();
        map.put("couponPrice", etCouponPrice.getText().toString());
        map.put("couponThresholdPrice", etCustomerNeedPay.getText().toString());
        map.put("createNum", etCouponNumber.getText().toString());
        map.put("endTime", selectEndTime);
        map.put("startTime", selectStartTime);
        map.put("limitNum", etCouponLimitNum.getText().toString());
        map.put("title", etCouponTitle.getText().toString());
        map.put("couponId", couponBean.couponId);
        map.put("regionPath", couponBean.regionPath);
        map.put("sellerName", couponBean.sellerName);
        map.put("receivedNum", couponBean.receivedNum);
        map.put("usedNum", couponBean.usedNum);
        map.put("regionId", couponBean.regionId);
        map.put("sellerId", couponBean.sellerId);
        RuntHTTPApi.toReApiPostJson("trade/seller/coupon/update", new Gson().toJson(map), new MyStringCallBack<BaseApiResult>(this) {
            @Override
            public void doSuccess(BaseApiResult baseApiResult) {
                if (baseApiResult.code == 200) {
                    showToast("优惠券修改成功!");
                    setResult(RESULT_CODE_SUCESS);
                    finish();
                } else {
                    showToast(baseApiResult.msg);
                }
            }
        });
    }

    /**
     * Turns epoch milliseconds into a local day index by adding the default zone's offset at that
     * instant before dividing by 86,400,000; e.g. 72,000,000 ms with an 8-hour offset gives
     * 100,800,000, which is day 1 rather than day 0.
     */
    private long millis2Days(long millis) {
        return (millis + TimeZone.getDefault().getOffset(millis)) / (24 * 60 * 60 * 1000);
    }

    /**
     * Instants a full day or more apart return false without further work; otherwise the two local
     * day indices are compared, diff + date2 being date1 itself.
     */
    public boolean isSameDay(long date1, long date2) {
        long diff = date1 - date2;
        if (diff < 24 * 60 * 60 * 1000 && diff > -(24 * 60 * 60 * 1000)) {
            return (millis2Days(diff + date2) == millis2Days(date2));
        }
        return false;
    }

}
