/*
 * Manages a shop's opening-hours screen: the time slots for today, the weekly strategies, the
 * overall open/closed switch and the weekly-strategy toggle. Both onCreate and onResume fetch the
 * weekly strategies, the slots and the shop status, and fill the views from them. Slot edits never
 * change the lists on screen directly; each builds a full new slot list, posts all of it, and then
 * reloads. Adds and edits go through a time-picker dialog that rejects conflicts reported by
 * TimeCheckUtil.compare, and a delete is refused when only one slot is left. shopOverallOpenState,
 * read from the status reply, sets the switch icon and decides which value the next toggle sends.
 */
package com.privirel.merchant.activities.setting.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.setting.business.bean.BusinessHourResult;
import com.privirel.merchant.activities.setting.business.bean.BusinessStrategyData;
import com.privirel.merchant.activities.setting.business.bean.SaveHourTimeRequest;
import com.privirel.merchant.activities.setting.business.bean.ShopStateResult;
import com.privirel.merchant.adapter.WeekAdapter;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;
import com.privirel.merchant.utils.TimeCheckUtil;
import com.privirel.merchant.wedgets.LinearLayoutWithText;
import com.privirel.merchant.wedgets.TimePickerBottomDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessHourActivity extends TitleBarBaseActivity {

    //店铺的总体营业状态
    private int shopOverallOpenState = 1;

    /**
     * The views below are package-private and are assigned by BusinessHourActivity_ViewBinding;
     * they must be bound before onCreate uses them.
     */
    RecyclerView recyclerHour;

    RecyclerView recyclerWeek;
    LinearLayoutWithText linOpenTime;

    //今日时间策略 显示适配器
    private HourChoiceAdapter hourChoiceAdapter;
    //周时间 显示适配器
    WeekAdapter weekAdapter;
    //当前的营业状态
    LinearLayoutWithText linState;
    /**
     * Shows img_close_shop while shopOverallOpenState is 1 and img_open_shop otherwise.
     */
    ImageView txtSwithch;
    /**
     * Its listener also fires when getBusinessState calls setChecked with a different value, and
     * that calls switchWeekStrategy.
     */
    SwitchMaterial switchWeek;

    TextView txtAdd;

    /**
     * This view is visible only while switchWeek is checked.
     */
    LinearLayout linStrategy;


    /**
     * Holds the last weekly reply, which is passed to BusinessWeekInfoActivity when adding; it
     * stays null until the first weekly fetch succeeds.
     */
    private BusinessHourResult weekHourResult;
    /**
     * This shared list is refilled by getBusinessHourData and handed to hourChoiceAdapter; the
     * edit paths build their own lists instead of changing it.
     */
    ArrayList<BusinessStrategyData> strategyDataArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_hours);

        //开启关闭周策略
        switchWeek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    linStrategy.setVisibility(View.VISIBLE);
                } else {
                    linStrategy.setVisibility(View.GONE);
                }
                // The visibility changes at once, while the server update and the status refetch
                // run asynchronously.
                switchWeekStrategy(isChecked);
            }
        });

        recyclerHour.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerWeek.setLayoutManager(new LinearLayoutManager(mContext));

        hourChoiceAdapter = new HourChoiceAdapter(false, new HourChoiceAdapter.OnHourAction() {
            @Override
            public void onRemoveClicked(int position) {
                // Removal is refused when one or no slot remains, so this path never saves an
                // empty list.
                if (hourChoiceAdapter.getData().size() <= 1) {
                    showToast("无法删除,至少存在一组营业时间!");
                } else {
                    showDialog("删除营业时间", "是否确认删除这条数据?", new ResPonse() {
                        @Override
                        public void doSuccess(Object obj) {
                            // The list is copied so the adapter's data stays unchanged; the view
                            // changes only when the reload after a successful save replaces it.
                            ArrayList<BusinessStrategyData> businessStrategyData = new ArrayList<>();
                            businessStrategyData.addAll(hourChoiceAdapter.getData());
                            businessStrategyData.remove(position);
                            // Type 1 selects the deletion toast.
                            saveBusinessTimeData(1, getBusinessTimeData(businessStrategyData));
                        }
                    });
                }
            }

            @Override
            public void onAddClicked() {
                // -1 and null originals mark an add; position is only used when isModify is true.
                openTimePicker(false, -1, null, null);
            }

            @Override
            public void onModifyTimeClicked(int position, String startTime, String endTime) {
                openTimePicker(true, position, startTime, endTime);
            }
        });
        recyclerHour.setAdapter(hourChoiceAdapter);
        weekAdapter = new WeekAdapter(BusinessHourActivity.this, new WeekAdapter.WeekAction() {
            @Override
            public void onDeleteClicked(String id) {
                showDialog("删除周策略", "是否确认删除这条数据?", new ResPonse() {
                    @Override
                    public void doSuccess(Object obj) {
                        deleteWeekStrategy(id);
                    }
                });
            }
        });
        recyclerWeek.setAdapter(weekAdapter);
        // onActivityResult does nothing with request code 20018, so changes made on the weekly
        // screen show up through the reload in onResume.
        txtAdd.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(BusinessHourActivity.this, BusinessWeekInfoActivity.class);
                intent.putExtra("weekHourResult", weekHourResult);
                startActivityForResult(intent, 20018);
            }
        });
        // onResume runs after onCreate and repeats these three fetches, so on first open each
        // request is sent twice.
        getWeekBusinessHourData();
        getBusinessHourData();
        getBusinessState();
    }

    /**
     * 开启关闭周策略
     *
     * @param isCheck
     */
    public void switchWeekStrategy(boolean isCheck) {
        HashMap<String, Object> params = new HashMap<>();
        // A checked switch sends 1 and an unchecked one sends 0; on success the status is fetched
        // again and the switch is set from the server's value.
        params.put("strategySwitch", isCheck ? 1 : 0);
        params.put("shopId", StoreInfo.getInstance().shopId);
        RuntHTTPApi.toReApi("member/seller/business/updateShopSwitchAndStrategy", params,
                new MyStringCallBack<BusinessHourResult>(mContext, false, true) {
                    @Override
                    public void doSuccess(BusinessHourResult obj) {
                        getBusinessState();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads everything each time the screen becomes visible, including the return from
        // BusinessWeekInfoActivity.
        getWeekBusinessHourData();
        getBusinessHourData();
        getBusinessState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    private void deleteWeekStrategy(String weekId) {
        Map<String, Object> params = new HashMap<>();
        params.put("weekId", weekId);
        showLoadingDialog("删除中...");
        RuntHTTPApi.toReApi("member/seller/week/delWeekTimeInfoById", params,
                new MyStringCallBack<BusinessHourResult>(mContext, false, true) {
                    @Override
                    public void doSuccess(BusinessHourResult obj) {
                        // Only the weekly list is refreshed after a delete; the slots and the
                        // status are not refetched.
                        getWeekBusinessHourData();
                    }
                });
    }

    /**
     * 获取营业时间
     */
    private void getBusinessHourData() {
        Map<String, Object> params = new HashMap<>();
        params.put("sellerId", StoreInfo.getInstance().shopId);
        RuntHTTPApi.toReApiGet("member/seller/business/selectWeekTimeList", params,
                new MyStringCallBack<BusinessHourResult>(mContext, false, true) {
                    @Override
                    public void doSuccess(BusinessHourResult obj) {
                        // Null or empty data leaves the slot list, the adapter and the open-time
                        // text as they were.
                        if (obj.data != null && obj.data.size() > 0) {
                            try {
                                strategyDataArrayList.clear();
                                // Only the first entry's businessTime is read; it is a JSON array
                                // string of objects with startTime and endTime keys.
                                JSONArray array = new JSONArray(obj.data.get(0).businessTime);
                                SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.getDefault());
                                String currentTime = sdf.format(new Date());
                                int currentHour = Integer.parseInt(currentTime);
                                // postions holds the smallest hour distance seen so far, starting
                                // at 24, and position holds that slot's index in
                                // strategyDataArrayList, or -1 if none.
                                int postions = 24;
                                int position = -1;
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsobj = array.getJSONObject(i);
                                    BusinessStrategyData strategyData = new BusinessStrategyData();
                                    // getString throws JSONException when a key is missing, and
                                    // the catch below then skips both the text update and setData.
                                    strategyData.startTime = jsobj.getString("startTime");
                                    strategyData.endTime = jsobj.getString("endTime");

                                    // Slots with an empty start or end are left out, so indices in
                                    // this list can differ from the server array.
                                    if (!TextUtils.isEmpty(strategyData.startTime) && !TextUtils.isEmpty(strategyData.endTime)) {
                                        String strArr[] = strategyData.startTime.split(":");
                                        // Only the hour before the first colon counts; at 14:xx,
                                        // slots starting at 09:00 and 16:00 give distances 5 and
                                        // 2, so 16:00 wins, and on a tie the earlier slot stays
                                        // because the comparison is strict.
                                        int diff = Integer.parseInt(strArr[0]) - currentHour;
                                        strategyDataArrayList.add(strategyData);
                                        if (Math.abs(diff) < postions) {
                                            postions = Math.abs(diff);
                                            position = strategyDataArrayList.size() - 1;
                                        }
                                    }
                                }
                                // With no usable slot, the open-time text keeps its previous
                                // value.
                                if (position!=-1){
                                    linOpenTime.setRightText(strategyDataArrayList.get(position).startTime + " - " + strategyDataArrayList.get(position).endTime);
                                }

                                if (null != hourChoiceAdapter) {
                                    hourChoiceAdapter.setData(strategyDataArrayList);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 获取周信息
     */


    private void getWeekBusinessHourData() {
        Map<String, Object> params = new HashMap<>();
        params.put("sellerId", StoreInfo.getInstance().shopId);
        RuntHTTPApi.toReApiGet("member/seller/week/selectWeekTimeList", params,
                new MyStringCallBack<BusinessHourResult>(mContext, false, true) {
                    @Override
                    public void doSuccess(BusinessHourResult obj) {
                        // The reply is stored without checks so the add screen gets whatever the
                        // last fetch returned.
                        weekAdapter.setWeekHourResult(obj);
                        weekHourResult = obj;
                    }
                });
    }

    /**
     * 店铺开关店
     *
     * @param v
     */

    public void switchShopState(View v) {
        restrictClick(v);
        // The toggle is based on the last known state: 1 sends switchButton 0 and any other value
        // sends 1; the local state changes only when getBusinessState reads it back.
        showLoadingDialog(shopOverallOpenState == 1 ? "正在关店..." : "正在开店...");
        HashMap<String, Object> params = new HashMap<>();
        params.put("switchButton", shopOverallOpenState == 1 ? 0 : 1);
        params.put("shopId", StoreInfo.getInstance().shopId);
        RuntHTTPApi.toReApi("member/seller/business/updateShopSwitchAndStrategy", params,
                new MyStringCallBack<BusinessHourResult>(mContext, false, true) {
                    @Override
                    public void doSuccess(BusinessHourResult obj) {
                        getBusinessState();
                    }
                });
    }

    /**
     * 更新营业状态view
     */
    public void updateShopStateView() {
        // Called after each status fetch, so the icon follows the server's switchButton.
        if (shopOverallOpenState == 1) {
            txtSwithch.setImageResource(R.mipmap.img_close_shop);
        } else {
            txtSwithch.setImageResource(R.mipmap.img_open_shop);

        }
    }

    private void saveBusinessTimeData(final int type, String data) {
        showLoadingDialog("提交中...");
        // type picks the success toast (1 delete, 2 add, 3 modify, any other value none); the body
        // carries the whole slot list, not only the changed slot.
        RuntHTTPApi.toReApiPostJson("member/seller/business/saves", data, new MyStringCallBack<BusinessHourResult>(mContext, false, true) {
            @Override
            public void doSuccess(BusinessHourResult obj) {
                switch (type) {
                    case 1:
                        Toast.makeText(BusinessHourActivity.this, "删除营业时间成功!", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(BusinessHourActivity.this, "添加营业时间成功!", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(BusinessHourActivity.this, "修改营业时间成功!", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                // After a successful save, both the slots and the status are reloaded.
                getBusinessHourData();
                getBusinessState();
            }
        });
    }

    /**
     * The parameter shadows the field of the same name, and callers pass in their own copies.
     */
    private String getBusinessTimeData(ArrayList<BusinessStrategyData> strategyDataArrayList) {
        SaveHourTimeRequest data = new SaveHourTimeRequest();
        String postData = "";
        if (null != hourChoiceAdapter) {
            data.sellerId = StoreInfo.getInstance().shopId;
            // The slots are serialised twice: first the list becomes a JSON string stored in
            // businessTime, then the request object is serialised inside brackets, so the body is
            // a one-element JSON array whose businessTime is an encoded string.
            data.businessTime = new Gson().toJson(strategyDataArrayList);
            postData = "[" + new Gson().toJson(data) + "]";
        }
        // This returns an empty string when hourChoiceAdapter is null.
        return postData;
    }

    /**
     * 展示营业时间选择弹窗
     */
    private void openTimePicker(final boolean isModify, final int position, final String startOrg, final String endOrg) {
        TimePickerBottomDialog timePickerBottomDialog = null;
        timePickerBottomDialog = new TimePickerBottomDialog(this, isModify ? "修改营业时间" : "添加营业时间", startOrg, endOrg, new TimePickerBottomDialog.ConfirmAction() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick(String startTime, String endTime) {
                BusinessStrategyData businessStrategyData = new BusinessStrategyData();
                businessStrategyData.startTime = startTime;
                businessStrategyData.endTime = endTime;
                // The local list shadows the field and is built from the adapter's data, so the
                // check and the save use what is on screen.
                ArrayList<BusinessStrategyData> strategyDataArrayList = new ArrayList<>();
                strategyDataArrayList.addAll(hourChoiceAdapter.getData());
                boolean isExistance = false;
                for (int i = 0; i < strategyDataArrayList.size(); i++) {
                    BusinessStrategyData businessStrategyData1 = strategyDataArrayList.get(i);
                    // When modifying, the slot being edited is skipped so it is not checked
                    // against its own old times; an add compares against every slot.
                    if (!isModify || position != i) {
                        // The loop stops at the first slot that TimeCheckUtil.compare reports as a
                        // conflict.
                        isExistance = TimeCheckUtil.compare(businessStrategyData, businessStrategyData1);
                        if (isExistance) {
                            break;
                        }
                    }
                }
                if (isModify) {
                    if (isExistance) {
                        Toast.makeText(mContext, "修改失败,当前设置的时间段与之前的存在着冲突", Toast.LENGTH_LONG).show();
                    } else {
                        // This copy shares its element objects with the adapter's data, so setting
                        // the times here also changes the adapter's item.
                        strategyDataArrayList.get(position).startTime = startTime;
                        strategyDataArrayList.get(position).endTime = endTime;
                        saveBusinessTimeData(3, getBusinessTimeData(strategyDataArrayList));
                    }
                } else {
                    if (isExistance) {
                        Toast.makeText(mContext, "添加失败,当前添加的时间段与之前的存在着冲突", Toast.LENGTH_LONG).show();
                    } else {
                        strategyDataArrayList.add(businessStrategyData);
                        saveBusinessTimeData(2, getBusinessTimeData(strategyDataArrayList));
                    }
                }
            }
        });
        timePickerBottomDialog.show();
    }

    private void getBusinessState() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("shopId", StoreInfo.getInstance().shopId);
        RuntHTTPApi.toReApiGet("member/seller/esshop/selectShopBusinessStatus", params,
                new MyStringCallBack<ShopStateResult>(this, false, true) {
                    @Override
                    public void doSuccess(ShopStateResult obj) {
                        // A businessStatus of 2 shows closed in red; any other value shows open.
                        if (obj.data.businessStatus == 2) {
                            linState.setRightText("已关店");
                            linState.setRightColor(getResources().getColor(R.color.theme_red));
                        } else {
                            linState.setRightText("营业中");
                            linState.setRightColor(getResources().getColor(R.color.theme_color));
                        }
                        // switchButton replaces the local state that switchShopState and
                        // updateShopStateView read.
                        shopOverallOpenState = obj.data.switchButton;
                        // If the value changes, setChecked fires switchWeek's listener, which
                        // sends the same value back and fetches the status again; the next round
                        // sees no change, so it stops.
                        switchWeek.setChecked(obj.data.strategySwitch == 1);
                        updateShopStateView();
                    }
                });
    }
}
