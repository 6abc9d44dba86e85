/*
 * Shows one merchant order and lets the seller act on it, either as a plain order or as an
 * after-sale request (refund, return or exchange) linked to that order. onCreate takes the order
 * from the intent, or fetches it by sn, and initView renders the receiver, goods and price lists
 * and chooses the action buttons from orderStatus and shipStatus. When a refund row is passed in,
 * getRefundDetail loads the after-sale record and initPostSale and initOrderData render it.
 * Consignee, price and shipping dialogs post to the server, then update the shared data object,
 * call setResult and re-render. Several views, txtEditPrice above all, have their text, visibility
 * and listener rewritten by whichever render step runs last.
 */
package com.privirel.merchant.activities.manage.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.home.bean.BillPageResult;
import com.privirel.merchant.activities.manage.bill.bean.ExpressDetailsResult;
import com.privirel.merchant.activities.manage.bill.bean.ItemsJsonBean;
import com.privirel.merchant.activities.manage.bill.bean.ProtectOrderResult;
import com.privirel.merchant.activities.manage.bill.bean.RefreshOrderEvent;
import com.privirel.merchant.activities.manage.bill.bean.RefundDetailBean;
import com.privirel.merchant.activities.manage.express.bean.ExpressComResult;
import com.privirel.merchant.activities.setting.printer.utils.BlueToothUtils;
import com.privirel.merchant.adapter.BillGoodsAdapter;
import com.privirel.merchant.adapter.OrderDetailAdapter;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.dialog.DialogExpressChoice;
import com.privirel.merchant.dialog.DialogExpressInfo;
import com.privirel.merchant.dialog.InputDialog;
import com.privirel.merchant.dialog.InputDialog.InputText;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.NumberUtils;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;
import com.privirel.merchant.utils.SelectAddressHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

// 订单详情界面逻辑
public class OrderDetailsActivity extends TitleBarBaseActivity {

    /**
     * Used only as the log tag in the shipping dialog's confirm handler.
     */
    final String TAG = "OrderDetailsActivity";

    /**
     * Despite its name, this list holds the receiver rows (name, phone, address) that initView
     * builds, not tracking data.
     */
    @BindView(R.id.recycler_receiver_info)
    RecyclerView recyclerExpress;

    @BindView(R.id.ll_receiver_info)
    LinearLayout llReceiverInfo;

    /**
     * Shared by both modes: initOrderInfo fills it for plain orders and initOrderData fills it
     * with after-sale status rows, each replacing the adapter.
     */
    @BindView(R.id.recycler_order_info)
    RecyclerView recyclerInfo;

    @BindView(R.id.recycler_order_other)
    RecyclerView recyclerOther;

    /**
     * Expands the goods and other sections; it is visible only for AFTER_SERVICE orders, which
     * start with those sections collapsed.
     */
    @BindView(R.id.txt_more)
    TextView txtMore;

    @BindView(R.id.lin_other)
    LinearLayout linOther;

    @BindView(R.id.txt_edit_receive_info)
    TextView txtEdit;

    /**
     * One button with several roles: it edits the price for CONFIRM orders, becomes the "物流信息"
     * tracking button in other states, and is made INVISIBLE for after-sale states that have
     * nothing to track.
     */
    @BindView(R.id.txt_edit)
    TextView txtEditPrice;//修改价格，改变物流状态中

    @BindView(R.id.lin_refund)
    LinearLayout linRefund;

    /**
     * Latest after-sale record from the server. It is null until getRefundDetail first succeeds
     * and is replaced on every reload, so receiveGoods and expressClick always read the most
     * recent status.
     */
    private RefundDetailBean currentRefundDetail;

    //verify refund
    @BindView(R.id.refund_recyclerView)
    RecyclerView recyclerRefund;//售后详情
    @BindView(R.id.rl_verify_remark)
    RelativeLayout rlVerifyRemark;
    @BindView(R.id.edit_verify_remark)
    EditText editVerifyRemark;//售后详情-备注
    @BindView(R.id.ll_verify_btn)
    LinearLayout llVerifyBtn;
    @BindView(R.id.txt_refuse)
    TextView txtRefuse;//拒绝申请
    @BindView(R.id.txt_accept)
    TextView txtAccept;//同意申请

    @BindView(R.id.ll_receive_btn)
    LinearLayout llReceiveBtn;
    @BindView(R.id.txt_already_received)
    TextView txtAlreadyReceived;//已收到货物

    @BindView(R.id.recycler_goods)
    RecyclerView recyclerGoods;
    @BindView(R.id.txt_order_status)
    TextView txtStatus;

    @BindView(R.id.lin_info)
    LinearLayout linGoods;

    /**
     * The order being shown. Edit callbacks change it in place and hand it back through setResult,
     * so later renders and the calling screen see the edited values.
     */
    BillPageResult.BillData data;//订单
    /**
     * When this is non-null the screen runs in after-sale mode. Its id, sn, refuseType,
     * refundPrice and itemsJson feed the audit, receive and goods-filter requests.
     */
    private ProtectOrderResult.RowsBean refundData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Each list gets its layout manager here, before initView or the network callbacks attach
        // adapters.
        recyclerExpress.setLayoutManager(new LinearLayoutManager(this));
        recyclerInfo.setLayoutManager(new LinearLayoutManager(this));
        recyclerOther.setLayoutManager(new LinearLayoutManager(this));
        recyclerGoods.setLayoutManager(new LinearLayoutManager(this));
        recyclerRefund.setLayoutManager(new LinearLayoutManager(this));
        // The order usually arrives serialized under "data"; when it is missing, the order is
        // looked up by the "sn" extra instead.
        data = (BillPageResult.BillData) getIntent().getSerializableExtra("data");
        refundData = (ProtectOrderResult.RowsBean) getIntent().getSerializableExtra("refundData");
        if (data != null) {
            initView();
        } else {
            // Fallback path: query the seller order list filtered by sn and render its first row.
            // An empty result shows a toast and closes the screen.
            String sn = getIntent().getStringExtra("sn");
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("sn", sn);
            showLoadingDialog("加载中...");
            RuntHTTPApi.toReApiGet("trade/seller/order/list", hashMap, new MyStringCallBack<BillPageResult>(this, true) {
                @Override
                public void doSuccess(BillPageResult billPageResult) {
                    if (billPageResult.rows.size() > 0) {
                        data = billPageResult.rows.get(0);
                        initView();
                    } else {
                        showToast("当前订单不存在");
                        finish();
                    }
                }

                @Override
                public void doError(BillPageResult billPageResult) {
                    // Closing on error keeps the screen from ever rendering with a null data
                    // field.
                    super.doError(billPageResult);
                    finish();
                }
            });
        }

        // In after-sale mode the refund detail request starts now, so its callback can arrive
        // before or after an order fetched by sn.
        if (refundData != null) {
            getRefundDetail();
            // Refuse and accept each ask for confirmation first and then call verifyOrder with
            // agree 0 or 1.
            txtRefuse.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    showDialog("是否拒绝通过审核", " ", new ResPonse() {
                        @Override
                        public void doSuccess(Object statement) {
                            verifyOrder(0);
                        }
                    });
                }
            });
            txtAccept.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    showDialog("是否通过审核", " ", new ResPonse() {
                        @Override
                        public void doSuccess(Object statement) {
                            verifyOrder(1);
                        }
                    });
                }
            });

            // After-sale mode swaps the receiver block for the refund block; plain orders do the
            // reverse.
            llReceiverInfo.setVisibility(View.GONE);
            linRefund.setVisibility(View.VISIBLE);
        } else {
            llReceiverInfo.setVisibility(View.VISIBLE);
            linRefund.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the audit decision for the current after-sale request. Money refunds (RETURN_MONEY,
     * RETURN_MONEY_GOODS) go to auditsSendOrder with the requested refundPrice; every other
     * refuseType goes to auditsExchangeOrder without a price. The remark typed into
     * editVerifyRemark is sent in both cases.
     */
    private void verifyOrder(int agree) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("agree", agree);
        args.put("sn", refundData.sn);
        String URL;
        if (refundData.refuseType.equals("RETURN_MONEY") ||
                refundData.refuseType.equals("RETURN_MONEY_GOODS")) {
            args.put("refundPrice", refundData.refundPrice);
            URL = "trade/seller/refund/auditsSendOrder";
        } else {
            URL = "trade/seller/refund/auditsExchangeOrder";
        }
        args.put("remark", editVerifyRemark.getText().toString());
        RuntHTTPApi.toReApi(URL, args, new MyStringCallBack<BaseApiResult>(this, false, true) {
            @Override
            public void doSuccess(BaseApiResult bean) {
                // Reloading the detail lets the audit controls follow the new refundStatus. The
                // EventBus event tells other subscribed screens to refresh their order lists.
                if (bean.code == 200) {
                    getRefundDetail();
                    EventBus.getDefault().post(new RefreshOrderEvent());
                    Toast.makeText(OrderDetailsActivity.this, "审核成功!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(OrderDetailsActivity.this, "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void doError(BaseApiResult bean) {
                System.out.println(bean);
                super.doError(bean);
            }
        });
    }

    /**
     * 售后详情数据
     */
    private void getRefundDetail() {
        // Fetches the after-sale record by its id and re-renders everything that depends on
        // refundStatus. Both audit and receive calls run it again after they succeed.
        RuntHTTPApi.toReApiGet("trade/seller/refund/get/" + refundData.id, new HashMap<>(),
                new MyStringCallBack<RefundDetailBean>(this, false, true) {
                    @Override
                    public void doSuccess(RefundDetailBean bean) {

                        // Saved before rendering so the click handlers read the same record that
                        // is on screen.
                        currentRefundDetail = bean;
                        //申请状态下，能够审核
                        if (bean.refundStatus.equals("APPLY")) {
                            rlVerifyRemark.setVisibility(View.VISIBLE);
                            llVerifyBtn.setVisibility(View.VISIBLE);
                        } else {
                            rlVerifyRemark.setVisibility(View.GONE);
                            llVerifyBtn.setVisibility(View.GONE);
                        }

                        initPostSale(bean);

                        initOrderData(bean);

                        // The confirm-receipt button shows only in the WAIT_FOR_RECEIVE state.
                        if (bean.refundStatus.equals("WAIT_FOR_RECEIVE")) {
                            llReceiveBtn.setVisibility(View.VISIBLE);
                        } else {
                            llReceiveBtn.setVisibility(View.GONE);
                        }
                    }
                });
    }


    //初始化
    private void initView() {
        // The print button is hidden when BlueToothUtils reports no printers. Printing runs on a
        // new thread, and the toast appears as soon as the thread starts, not when printing ends.
        View txtPrint = findViewById(R.id.txt_print);
        if (BlueToothUtils.getPrinterSize() == 0) {
            txtPrint.setVisibility(View.GONE);
        }
        txtPrint.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                restrictClick(v);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BlueToothUtils.print(data);
                    }
                }).start();
                showToast("已发送打印命令");
            }
        }); //打印蓝牙
        // Hidden on every render and shown again only for CONFIRM orders or paid orders not yet
        // shipped. This keeps it correct when initView re-runs after an edit.
        txtEdit.setVisibility(View.GONE);
        txtEdit.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // param gathers the request across the address picker and the confirm step. The
                // region keys exist only if the user actually picked a region.
                Map<String, Object> param = new HashMap<>();
                param.put("orderSn", data.sn);
                List<InputText> list = new ArrayList<>();
                list.add(new InputText("收货人", "请输入收货人", data.shipName));
                list.add(new InputText("联系电话", "请输入联系电话", data.shipMobile));
                // The region field is not editable (false); tapping it opens the picker. Its
                // starting text joins province, city, county and town.
                list.add(new InputText("收货地址", "请输入收货地址", stringOfValue(data.shipProvince) +
                        stringOfValue(data.shipCity) + stringOfValue(data.shipCounty) + stringOfValue(data.shipTown),
                        false, new CustomClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        TextView textView = (TextView) v;
                        SelectAddressHelper selectAddressHelper = new SelectAddressHelper(mContext, 1);
                        selectAddressHelper.setOnAddressSelectedListener(new OnAddressSelectedListener() {

                            @Override
                            public void onAddressSelected(Province province, City city, County county, Street street) {
                                // A missing province writes no keys at all, while a missing city,
                                // county or town is written as an empty string. The success
                                // handler checks only for the province key to decide whether the
                                // region changed.
                                if (province != null) {//省id
                                    param.put("provinceId", province.id);
                                    param.put("province", province.name);
                                }
                                if (city != null) {//市id
                                    param.put("cityId", city.id);
                                    param.put("city", city.name);
                                } else {
                                    param.put("cityId", "");
                                    param.put("city", "");
                                }
                                if (county != null) {//区县id
                                    param.put("countyId", county.id);
                                    param.put("county", county.name);
                                } else {
                                    param.put("countyId", "");
                                    param.put("county", "");
                                }
                                if (street != null) {//街道id
                                    param.put("townId", street.id);
                                    param.put("town", street.name);
                                } else {
                                    param.put("townId", "");
                                    param.put("town", "");
                                }
                            }

                            @Override
                            public void onAddressSelectResult(String result, String addrType) {
                                // The picker's result text is only displayed in the field; the ids
                                // and names used for the request are already in param.
                                textView.setText(result);
                                selectAddressHelper.dismissDialog();
                            }
                        });
                        selectAddressHelper.showAddressSelectDialog();
                    }
                }));

                list.add(new InputText("详细地址", "请输入详细地址", stringOfValue(data.shipAddr)));
                list.add(new InputText("订单备注", "请输入备注信息", stringOfValue(data.remark)));
                InputDialog dialog = new InputDialog(mContext, list, "修改收货人信息", "确认修改");
                dialog.setOnConfirmListener(new InputDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(List<InputText> list) {
                        // Field indices are fixed by the list built above: 0 name, 1 phone, 3
                        // detail address, 4 remark. Index 2, the region, is read from param and
                        // not from the list.
                        param.put("shipName", list.get(0).text);
                        param.put("shipMobile", list.get(1).text);
                        param.put("shipAddr", list.get(3).text);
                        param.put("remark", list.get(4).text);
                        showLoadingDialog(getString(R.string.loadding));
                        RuntHTTPApi.toReApi("trade/seller/order/updateOrderConsignee", param, new MyStringCallBack<BaseApiResult>(OrderDetailsActivity.this) {
                            @Override
                            public void doSuccess(BaseApiResult refundResult) {
                                // Copies the sent values into the local order so it matches the
                                // server, then returns it to the caller and re-renders the screen.
                                data.shipName = stringOfValue(param.get("shipName"));
                                data.shipMobile = stringOfValue(param.get("shipMobile"));
                                data.shipAddr = stringOfValue(param.get("shipAddr"));
                                data.remark = stringOfValue(param.get("remark"));
                                // Region fields change only when a region was picked. For example,
                                // editing just the phone number keeps the existing province, city,
                                // county and town.
                                if (param.get("province") != null) {
                                    data.shipTown = stringOfValue(param.get("town"));
                                    data.shipCounty = stringOfValue(param.get("county"));
                                    data.shipCity = stringOfValue(param.get("city"));
                                    data.shipProvince = stringOfValue(param.get("province"));
                                }
                                setResult(RESULT_CODE_SUCESS, new Intent().putExtra("data", data));
                                initView();
                                dialog.dismiss();
                            }
                        });

                    }
                });
                dialog.show();
            }
        });
        // The status label's text and click handler are reset on each render, so the "发货" handler
        // from an unshipped order does not survive after shipping.
        txtStatus.setText(data.orderStatusText);
        txtStatus.setOnClickListener(null);
        // In plain-order mode the price button starts hidden, and only the CONFIRM branch or the
        // final else branch shows it again.
        if (refundData == null) {
            txtEditPrice.setVisibility(View.GONE);
        }
        txtMore.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                linGoods.setVisibility(View.VISIBLE);
                linOther.setVisibility(View.VISIBLE);
                txtMore.setVisibility(View.GONE);
            }
        });
        // Defaults for a render: goods shown, other details shown only in plain-order mode, the
        // expand link hidden. The AFTER_SERVICE branch then collapses these sections.
        linGoods.setVisibility(View.VISIBLE);
        if (refundData == null) {
            linOther.setVisibility(View.VISIBLE);
        }
        txtMore.setVisibility(View.GONE);
        // The branches are checked in order, so a CONFIRM order never reaches the shipping test
        // even if its shipStatus is SHIP_NO.
        if (data.orderStatus.equals("CONFIRM")) {//未支付，可修改价格和收货信息
            txtStatus.setTextColor(getResources().getColor(R.color.theme_red));
            txtStatus.setBackground(null);
            txtEdit.setVisibility(View.VISIBLE);
            txtEditPrice.setVisibility(View.VISIBLE);
            txtEditPrice.setOnClickListener(editPrcieClick);
        } else if (data.orderStatus.equals("AFTER_SERVICE")) {//售后
            txtStatus.setTextColor(getResources().getColor(R.color.err));
            txtStatus.setBackground(null);
            linGoods.setVisibility(View.GONE);
            linOther.setVisibility(View.GONE);
            linRefund.setVisibility(View.VISIBLE);
            txtMore.setVisibility(View.VISIBLE);
        } else if ((data.orderStatus.equals(
                "PAID_OFF") || data.orderStatus.equals(
                "RECEIVED")) && data.shipStatus.equals("SHIP_NO")) {//已付款或已收货的待发货;待发货状态可以点击发货
            // A paid or received order that is not yet shipped turns the status label into a "发货"
            // button that opens statusClick; the consignee stays editable.
            txtEdit.setVisibility(View.VISIBLE);
            txtStatus.setText("发货");
            txtStatus.setOnClickListener(statusClick);
        } else {
            // Any other status in plain-order mode turns the price button into the tracking
            // button. In after-sale mode, initOrderData and showExpressInfo control that button
            // instead.
            if (refundData == null) {
                txtEditPrice.setVisibility(View.VISIBLE);
                txtEditPrice.setText("物流信息");
                txtEditPrice.setOnClickListener(expressClick);
                txtStatus.setTextColor(getResources().getColor(R.color.theme));
                txtStatus.setBackground(null);
            }
        }
        List<com.privirel.merchant.activities.manage.bill.bean.OrderDetail> details;
        details = new ArrayList<>();
        details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("收货人", data.shipName));
        details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("收货电话", data.shipMobile));
        // The address line is the region parts followed by the detail address; a null or empty
        // detail address adds nothing.
        details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("收货地址",
                stringOfValue(data.shipProvince) +
                        stringOfValue(data.shipCity) +
                        stringOfValue(data.shipCounty) +
                        stringOfValue(data.shipTown) +
                        (isNull(data.shipAddr) ? "" : data.shipAddr)));
        recyclerExpress.setAdapter(new OrderDetailAdapter(details));

        details = new ArrayList<>();
        details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("订单备注", !isNull(data.remark) ? data.remark : ""));
        details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("送货时间", data.shipTime));
        // gotoedTime is in seconds and is multiplied by 1000 for Date, so 86400 gives one day
        // after the epoch, formatted in the device's time zone. Zero or a negative value adds no
        // arrival row.
        if (data.gotoedTime > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("到达时间", sdf.format(new Date(data.gotoedTime * 1000L))));
        }
        // Plain orders and money refunds list every SKU of the order. An exchange lists only the
        // first SKU whose skuId matches the skuId in itemsJson. If itemsJson cannot be parsed, the
        // goods list stays empty.
        List<BillPageResult.BillData.SkuData> skuDataList = new ArrayList<>();
        if (refundData == null) {
            skuDataList.addAll(data.skuList);
        } else if (refundData.refuseType.equals("RETURN_MONEY") ||
                refundData.refuseType.equals("RETURN_MONEY_GOODS")) {
            skuDataList.addAll(data.skuList);
        } else if (data != null && data.skuList != null) {
            try {
                ItemsJsonBean itemsBean = new Gson().fromJson(refundData.itemsJson, ItemsJsonBean.class);
                for (BillPageResult.BillData.SkuData skuData : data.skuList) {
                    if (itemsBean.skuId == skuData.skuId) {
                        skuDataList.add(skuData);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        recyclerOther.setAdapter(new OrderDetailAdapter(details));
        recyclerGoods.setAdapter(new BillGoodsAdapter(skuDataList, R.layout.order_details));

        if (refundData == null) {
            initOrderInfo();
        }
    }

    /**
     * Builds the price and payment rows for a plain order. initView calls it, and the price-edit
     * success handler calls it again to refresh after the amount changes.
     */
    private void initOrderInfo() {
        //订单信息
        List<com.privirel.merchant.activities.manage.bill.bean.OrderDetail> datas;
        datas = new ArrayList<>();
        // The daily sequence row appears only when rank is positive, shown as "#" followed by the
        // number.
        if (data.rank > 0) {
            datas.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("当日编号", "#" + data.rank));
        }
        datas.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("订单编号", data.sn));
        // The goods total is the sum of each SKU's subtotal. It is shown separately from the order
        // amount, which includes discounts and fees.
        double goodsTotal = 0;
        for (BillPageResult.BillData.SkuData skuData : data.skuList) {
            goodsTotal += skuData.subtotal;
        }
        // The "#.00" pattern drops the leading zero, so 0.5 formats as ".50" and 0 as ".00". The
        // prefix below turns these into "0.50" and "0.00".
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String priceStr = decimalFormat.format(goodsTotal);

        if (priceStr.startsWith(".")) {
            priceStr = "0" + priceStr;
        }
        datas.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("商品总价", "￥" + priceStr));
        datas.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("优惠价格", "￥" + data.discountPrice));
        datas.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("运费价格", "￥" + data.shippingAmount));
        // orderData is a JSON string. The packing-fee row is added only when packPrice parses to a
        // value above 0; a missing key or a bad number is caught and the row is skipped.
        if(data.orderData!=null){
            try {
                JSONObject jsonObject = new JSONObject(data.orderData);
                String packPrice = jsonObject.getString("packPrice");
                if(Double.parseDouble(packPrice)>0){
                    datas.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("打包费用", "￥" + packPrice));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        double paid = 0;
        double unPaid = 0;
        // codMoney holds JSON with "paid" and "un_paid". When paid is positive, orderAmount is
        // replaced by their sum, for example 30 + 70 = 100. This change stays on data, so the
        // price dialog later starts from 100.
        if (!TextUtils.isEmpty(data.codMoney)) {
            try {
                JSONObject jsonObject = new JSONObject(data.codMoney);
                paid = jsonObject.getDouble("paid");
                unPaid = jsonObject.getDouble("un_paid");
                if (paid > 0) {
                    data.orderAmount = paid + unPaid;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        datas.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("订单价格", "￥" + data.orderAmount));
        // Any paymentType other than ONLINE is shown as offline payment. A CONFIRM order shows
        // "未支付" as the channel instead of paymentMethodName.
        datas.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("付款方式", data.paymentType.equals("ONLINE") ? "在线支付" : "线下支付"));
        datas.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("付款渠道", data.orderStatus.equals("CONFIRM") ? "未支付" : data.paymentMethodName));
        // Deposit and balance rows appear only for a split payment, that is, when un_paid is
        // positive.
        if (unPaid > 0) {
            datas.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("订金金额", "￥" + NumberUtils.numToPriceStr(paid)));
            datas.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("尾款金额", "￥" + NumberUtils.numToPriceStr(unPaid)));
        }
        // The actual-paid row needs a full or partial payment status and a non-empty payMoney.
        if (data.payStatus.equals("PAY_YES") || data.payStatus.equals("PAY_PARTIAL")) {//已支付
            if (!TextUtils.isEmpty(data.payMoney)) {
                datas.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("实际支付", "￥" + data.payMoney));
            }
        }
        datas.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("下单时间", data.createTime));
        recyclerInfo.setAdapter(new OrderDetailAdapter(datas));
    }

    /**
     * 售后信息
     */
    private void initPostSale(RefundDetailBean refundData) {
        List<com.privirel.merchant.activities.manage.bill.bean.OrderDetail> details = new ArrayList<>();
        String title;
        if (refundData.refuseType.equals("RETURN_MONEY")) {
            title = "退款单号";
        } else if (refundData.refuseType.equals("RETURN_MONEY_GOODS")) {
            title = "退货退款单号";
        } else if (refundData.refuseType.equals("EXCHANGE_GOODS")) {
            title = "换货单号";
        } else {
            title = "售后单号";
        }
        details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail(title, refundData.sn));
        details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("申请原因", refundData.refundReason));
        details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("详细描述", TextUtils.isEmpty(refundData.customerRemark) ? "无" : refundData.customerRemark));
        details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("审核备注", !TextUtils.isEmpty(refundData.sellerRemark) ? refundData.sellerRemark : "无"));
        details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("申请时间", refundData.create_time));
        // Money refunds: refundTime is in seconds and is shown only when present. An accountType
        // of ALIPAY is shown as Alipay, and any other value, null included, is shown as WeChat.
        if (refundData.refuseType.equals("RETURN_MONEY") || refundData.refuseType.equals("RETURN_MONEY_GOODS")) {
            if (refundData.refundTime != null) {
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("退款时间", sf.format(new Date(refundData.refundTime.longValue() * 1000L))));
            }
            details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("申请退款金额", "¥" + refundData.refundPrice));
            // actual_price is skipped both when it is empty and when it is the literal text
            // "null".
            if (!TextUtils.isEmpty(refundData.actual_price) && !refundData.actual_price.equals("null"))
                details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("实际退款金额", "¥" + refundData.actual_price));
            String pay;
            if ("ALIPAY".equals(refundData.accountType)) {
                pay = "支付宝";
            } else {
                pay = "微信";
            }
            details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("退款渠道", pay));
            if (refundData.refuseType.equals("RETURN_MONEY_GOODS")) {
                details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("运费承担", refundData.freightBear));
            }
        } else if (refundData.refuseType.equals("EXCHANGE_GOODS")) {
            // The exchange quantity and unit price come from the itemsJson of the list row in the
            // field this.refundData, not from the detail bean.
            Gson gson = new Gson();
            ItemsJsonBean itemsBean = gson.fromJson(this.refundData.itemsJson, ItemsJsonBean.class);
            details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("换货数量", itemsBean.num + ""));
            details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("商品单价", "¥" + itemsBean.purchasePrice));
            details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("运费承担", refundData.freightBear));
            // When freightBear is "自行承担" only the seller's send fee is listed; otherwise both the
            // send fee and the exchange fee are listed, each only if it has a value.
            if (refundData.freightBear.equals("自行承担")) {
                if (!TextUtils.isEmpty(refundData.sendMoney) && !"null".equals(refundData.sendMoney)) {
                    details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("商家发货运费", "¥" + refundData.sendMoney));
                }
            } else {
                if (!TextUtils.isEmpty(refundData.sendMoney) && !"null".equals(refundData.sendMoney)) {
                    details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("商家发货运费", "¥" + refundData.sendMoney));
                }
                if (!TextUtils.isEmpty(refundData.exchangeMoney) && !"null".equals(refundData.exchangeMoney)) {
                    details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("换货商家支付运费", "¥" + refundData.exchangeMoney));
                }
            }

        }
        recyclerRefund.setAdapter(new OrderDetailAdapter(details));
    }

    /**
     * Builds the status rows for the after-sale record and sets the tracking button to match.
     * Statuses that can have a shipment (WAIT_FOR_SEND, EXCHANGE_SEND, WAIT_FOR_RECEIVE) call
     * showExpressInfo. INVISIBLE keeps the button's layout space, and an unlisted status adds no
     * status row.
     */
    private void initOrderData(RefundDetailBean bean) {
        List<com.privirel.merchant.activities.manage.bill.bean.OrderDetail> details = new ArrayList<>();
        details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("关联订单", bean.orderSn));
        details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("会员名称", bean.memberName));
        if (bean.refundStatus.equals("COMPLETED")) {//售后完成
            txtEditPrice.setVisibility(View.INVISIBLE);
            details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("申请状态", "完成"));
        } else if (bean.refundStatus.equals("WAIT_FOR_SEND")) {//待买家发货,查看物流信息
            showExpressInfo();
            details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("申请状态", "待买家发货"));
        } else if (bean.refundStatus.equals("EXCHANGE_SEND")) {//已发货后查看物流信息
            details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("申请状态", "商家已发货"));
            showExpressInfo();
        } else if (bean.refundStatus.equals("CANCEL_ORDER")) {//取消订单
            txtEditPrice.setVisibility(View.INVISIBLE);
            details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("申请状态", "取消订单"));
        } else if (bean.refundStatus.equals("CANCEL")) {//申请取消
            txtEditPrice.setVisibility(View.INVISIBLE);
            details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("申请状态", "申请取消"));
        } else if (bean.refundStatus.equals("REFUSE")) {//审核拒绝
            txtEditPrice.setVisibility(View.INVISIBLE);
            details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("申请状态", "审核拒绝"));
        } else if (bean.refundStatus.equals("APPLY")) {//正在申请
            txtEditPrice.setVisibility(View.INVISIBLE);
            details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("申请状态", "申请中"));
        } else if (bean.refundStatus.equals("WAIT_FOR_MANUAL")) {//等待人工处理
            txtEditPrice.setVisibility(View.INVISIBLE);
            details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("申请状态", "待人工处理"));
        } else if (bean.refundStatus.equals("WAIT_FOR_RECEIVE")) {// 待商家收货,需显示物流信息
            showExpressInfo();
            details.add(new com.privirel.merchant.activities.manage.bill.bean.OrderDetail("申请状态", "待商家收货"));
        }
        // This check reads refundType, a different field from refuseType. A RETURN_MONEY record
        // whose refundType is CANCEL_ORDER hides the button even after the status branch above.
        // The receive button's label is set to match returns or exchanges.
        if (bean.refuseType.equals("RETURN_MONEY")) {
            if (bean.refundType.equals("CANCEL_ORDER")) {
                txtEditPrice.setVisibility(View.INVISIBLE);
            }
        } else if (bean.refuseType.equals("RETURN_MONEY_GOODS")) {
            txtAlreadyReceived.setText("已收到货物,确认退款");
        } else if (bean.refuseType.equals("EXCHANGE_GOODS")) {
            txtAlreadyReceived.setText("已收到货物,确认换货");
        }
        // Replaces whatever adapter the order-info list had, so in after-sale mode it shows these
        // status rows.
        recyclerInfo.setAdapter(new OrderDetailAdapter(details));
    }

    /**
     * 确认收货按钮
     */
    @OnClick(R.id.txt_already_received)
    public void receiveGoods() {
        showDialog("是否确认收货", " ", new ResPonse() {
            @Override
            public void doSuccess(Object statement) {
                HashMap<String, Object> args = new HashMap<>();
                String URL;
                if (currentRefundDetail.refuseType.equals("RETURN_MONEY_GOODS")) {
                    args.put("refundPrice", currentRefundDetail.refundPrice);
                    URL = "trade/seller/refund/auditsSendPassOrder";
                } else {
                    args.put("refundPrice", 0);
                    URL = "trade/seller/refund/sendExchangeOrder";
                }
                args.put("agree", 1);
                // The sn comes from the list row passed in, while refuseType and refundPrice come
                // from the loaded detail.
                args.put("sn", refundData.sn);
                args.put("remark", editVerifyRemark.getText().toString());
                RuntHTTPApi.toReApi(URL, args, new MyStringCallBack<BaseApiResult>(OrderDetailsActivity.this, false, true) {
                    @Override
                    public void doSuccess(BaseApiResult bean) {
                        if (bean.code == 200) {
                            getRefundDetail();
                            EventBus.getDefault().post(new RefreshOrderEvent());
                            Toast.makeText(OrderDetailsActivity.this, "收货成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OrderDetailsActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void doError(BaseApiResult bean) {
                        System.out.println(bean);
                        super.doError(bean);
                    }
                });
            }
        });
    }

    /**
     * Picks which shipment to track. For exchanges, EXCHANGE_SEND uses exchangeNo, while
     * WAIT_FOR_RECEIVE and COMPLETED use sendNo, all through the refund express endpoint. Every
     * other case looks up tracking by order sn with an empty query map. The result opens in
     * DialogExpressInfo.
     */
    CustomClickListener expressClick = new CustomClickListener() {
        @Override
        protected void onSingleClick(View v) {
            showLoadingDialog(getString(R.string.loadding));
            HashMap<String, Object> map = new HashMap<>();
            String URL;
            // 普通订单没有售后详情，直接查订单物流
            if (currentRefundDetail != null && currentRefundDetail.refuseType.equals("EXCHANGE_GOODS")) {
                if ("EXCHANGE_SEND".equals(currentRefundDetail.refundStatus)) {
                    map.put("num", currentRefundDetail.exchangeNo);
                    URL = "trade/pc/refund/refunds/selectExpress";
                } else if ("WAIT_FOR_RECEIVE".equals(currentRefundDetail.refundStatus)) {
                    map.put("num", currentRefundDetail.sendNo);
                    URL = "trade/pc/refund/refunds/selectExpress";
                } else if ("COMPLETED".equals(currentRefundDetail.refundStatus)) {
                    map.put("num", currentRefundDetail.sendNo);
                    URL = "trade/pc/refund/refunds/selectExpress";
                } else {
                    URL = "system/app/selectExpress/seller/" + data.sn;
                }
            } else {
                URL = "system/app/selectExpress/seller/" + data.sn;
            }
            RuntHTTPApi.toReApiGet(URL, map, new MyStringCallBack<ExpressDetailsResult>(OrderDetailsActivity.this) {
                @Override
                public void doSuccess(ExpressDetailsResult bean) {
                    new DialogExpressInfo(mContext, bean.data).show();
                }
            });
        }
    };

    /**
     * 修改商品价格
     */
    CustomClickListener editPrcieClick = new CustomClickListener() {
        @Override
        protected void onSingleClick(View v) {
            List<InputText> inputTexts = new ArrayList<>();
            inputTexts.add(new InputText("商品原价", "", "￥" + data.orderAmount, false));
            inputTexts.add(new InputText("修改价格", "￥请输入价格", data.orderAmount + ""));
            InputDialog dialog = new InputDialog(OrderDetailsActivity.this, inputTexts, "修改价格", "确认修改");
            dialog.setOnConfirmListener(new InputDialog.OnConfirmListener() {
                @Override
                public void onConfirm(List<InputText> list) {
                    // A blank or non-numeric entry shows a toast and returns before dismiss, so
                    // the dialog stays open for correction.
                    if (list.get(1).text.trim().equals("")) {
                        showToast("请输入价格");
                        return;
                    } else
                        try {
                            Double.parseDouble(list.get(1).text);
                        } catch (NumberFormatException e) {
                            showToast("请输入数字格式");
                            return;

                        }
                    HashMap<String, Object> args = new HashMap<>();
                    args.put("sn", data.sn);
                    // The trimmed-check text is validated, but the raw field text is what gets
                    // sent as orderPrice.
                    args.put("orderPrice", list.get(1).text);
                    showLoadingDialog(getString(R.string.loadding));
                    RuntHTTPApi.toReApi("trade/seller/order/updateOrderPrice", args, new MyStringCallBack<BaseApiResult>(OrderDetailsActivity.this) {
                        @Override
                        public void doSuccess(BaseApiResult bean) {
                            setResult(RESULT_CODE_SUCESS, new Intent().putExtra("data", data));
                            // Updates the local amount and re-renders the price rows. If codMoney
                            // has a positive paid value, initOrderInfo replaces this amount again
                            // with paid plus un_paid.
                            data.orderAmount = Double.parseDouble(list.get(1).text);
                            initOrderInfo();
                            dialog.dismiss();
                        }
                    });
                }
            });
            dialog.show();
        }
    };


    /**
     * list and param belong to this listener instance, so they last across clicks. The carrier
     * list is fetched once and then reused, and a carrier picked earlier stays in param until
     * another is chosen.
     */
    CustomClickListener statusClick = new CustomClickListener() {
        ArrayList<ExpressComResult.ExpressCompany> list = new ArrayList<>();
        Map<String, Object> param = new HashMap<>();

        @Override
        protected void onSingleClick(View v) {
            // Each click builds a new dialog. Field 0 picks the carrier; field 1, the tracking
            // number, is added below and may be removed.
            List<InputText> inputTexts = new ArrayList<>();
            InputDialog inputDialog = new InputDialog(mContext, inputTexts, "设置物流信息", "提交");
            inputTexts.add(new InputText("选择物流", "请选择物流", "", false, new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    TextView textView = (TextView) v;
                    DialogExpressChoice choice = new DialogExpressChoice(mContext);
                    choice.setOnConfirmListener(new DialogExpressChoice.OnConfirmListener() {
                        @Override
                        public void onConfirm(ExpressComResult.ExpressCompany company) {
                            param.put("logiId", company.id);
                            param.put("logiCode", company.code);
                            param.put("logiName", company.name);
                            textView.setText(company.name);
                            if (company.name.toLowerCase().indexOf("tms") > -1 ||
                                    company.code.equals(
                                            "zftcps")) {//名称含tms或编码为zftcps时不需要快递单号
                                // The remove and add checks keep the dialog at one or two fields,
                                // and notifychanged redraws it after each change.
                                if (inputTexts.size() > 1) {
                                    inputTexts.remove(1);
                                    inputDialog.notifychanged();
                                }
                            } else {
                                if (inputTexts.size() == 1) {
                                    inputTexts.add(new InputText("快递单号", "请输入快递单号", ""));
                                    inputDialog.notifychanged();
                                }
                            }
                            choice.dismiss();
                        }
                    });
                    // The first use fetches page 1 with up to 200 carriers and keeps only those
                    // with sellerIsOpen. If none are open, the cache stays empty and the fetch
                    // runs again next time.
                    if (list.size() == 0) {
                        showLoadingDialog(getString(R.string.loadding));
                        HashMap<String, Object> pamam = new HashMap<>();
                        pamam.put("pageNum", 1);
                        pamam.put("pageSize", 200);
                        RuntHTTPApi.toReApiGet("member/seller/logsetting/list", pamam, new MyStringCallBack<ExpressComResult>(OrderDetailsActivity.this) {
                            @Override
                            public void doSuccess(ExpressComResult result) {
                                for (ExpressComResult.ExpressCompany bean : result.data) {
                                    if (bean.sellerIsOpen) {
                                        list.add(bean);
                                    }
                                }
                                choice.setList(list);
                                choice.show();
                            }
                        });
                    } else {
                        choice.setList(list);
                        choice.show();
                    }
                }
            }));
            inputTexts.add(new InputText("快递单号", "请输入快递单号", ""));
            inputDialog.setOnConfirmListener(new InputDialog.OnConfirmListener() {
                @Override
                public void onConfirm(List<InputText> list) {
                    Log.i(TAG, "onConfirm " + param.toString() + " " + list.toString());
                    // A carrier must be chosen first; its name in field 0 also means logiCode has
                    // been put into param.
                    if (isNull(list.get(0).text)) {
                        showToast("请选择快递");
                        return;
                    }
                    // The codes zftms and zftcps, and a removed tracking-number field, skip the
                    // tracking-number check.
                    if (!param.get("logiCode").equals("zftms") && !param.get("logiCode").equals("zftcps") && list.size() > 1 && isNull(list.get(1).text)) {
                        showToast("请输入快递单号");
                        return;
                    }
                    param.put("orderSn", data.sn);
                    // When the tracking field was removed, shipNo is sent as an empty string.
                    param.put("shipNo", list.size() > 1 ? list.get(1).text : "");
                    showLoadingDialog(getString(R.string.loadding));
                    RuntHTTPApi.toReApiGet("trade/seller/order/delivery", param, new MyStringCallBack<BaseApiResult>(OrderDetailsActivity.this) {
                        @Override
                        public void doSuccess(BaseApiResult refundResult) {
                            inputDialog.dismiss();
                            // Marks the order as shipped locally. initView then no longer matches
                            // the unshipped branch, so the "发货" button is replaced. setResult
                            // returns no data extra here, unlike the other edits.
                            data.shipStatus = "SHIP_YES";
                            data.shipStatusText = "已发货";
                            setResult(RESULT_CODE_UPDATED);
                            initView();
                        }
                    });
                }
            });
            inputDialog.show();
        }
    };

    //展示expressInfo
    private void showExpressInfo() {
        txtEditPrice.setVisibility(View.VISIBLE);//展示物流信息
        txtEditPrice.setText("物流信息");//还原
        txtEditPrice.setOnClickListener(expressClick);
        txtStatus.setTextColor(getResources().getColor(R.color.theme));
        txtStatus.setBackground(null);
    }
}
