/*
 * Shows the shop's express companies in a pull-to-refresh list and lets the merchant switch each
 * one on or off, toggle its sendGoods flag, and edit its form-based configuration. Each refresh
 * requests the whole list from the logsetting list endpoint and hands it to ComExpressAdapter,
 * which binds one row per company. Each row action sends its own request and changes the row's
 * stored fields (sellerIsOpen, sendGoods, config) only in doSuccess, so the stored item keeps the
 * last state the server accepted. When a switch request fails, the switch is reset from that
 * stored value.
 */
package com.privirel.merchant.activities.manage.express;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.express.bean.ExpressComConfig;
import com.privirel.merchant.activities.manage.express.bean.ExpressComResult;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseFragment;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.dialog.InputDialog;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyExpressFragment extends BaseFragment {
    final String TAG=CompanyExpressFragment.class.getSimpleName();

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Returned by the recycler's touch listener: when true, every touch on the list is consumed,
     * so it neither scrolls nor passes taps to rows; when false, touches go through as normal.
     */
    protected boolean isRefresh=false;

    @Override
    protected int getLayoutId() {
        // The layout must contain both the recycler and refreshlayout ids looked up in initViews.
        return R.layout.layout_recycler;
    }

    @Override
    public void initViews(View parentView) {

        recyclerView = parentView.findViewById(R.id.recycler);
        refreshLayout = parentView.findViewById(R.id.refreshlayout);
        // Load-more is enabled, but both callbacks end with finishLoadMoreWithNoMoreData, so the
        // footer only shows the no-more-data state; the list comes in one response and is never
        // paged.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        ComExpressAdapter adapter=new ComExpressAdapter();
        // The lambda parameter shadows the field of the same name, and both are the same
        // SmartRefreshLayout; each refresh refetches the full list.
        refreshLayout.setOnRefreshListener(refreshLayout -> RuntHTTPApi.toReApiGet(
                "member/seller/logsetting/list",
                new MyStringCallBack<ExpressComResult>(getActivity()) {
                    @Override
                    public void doSuccess(ExpressComResult expressComResult) {
                        // Both finish calls run on success and on error, so the refresh header
                        // stops spinning whatever the outcome.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        // Replaces the adapter's rows with the fetched companies rather than
                        // appending them.
                        adapter.setData(expressComResult.data);
                    }

                    @Override
                    public void doError(ExpressComResult expressComResult) {
                        // Keeps the base callback's error handling, then only stops the refresh
                        // indicators; the rows already shown are left as they were.
                        super.doError(expressComResult);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
        ));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return isRefresh;
            }
        });

        // Starts the first refresh only when a login is present; otherwise the list stays empty
        // until the user pulls down.
        if (LoginBean.getLoginBean()!=null)
            refreshLayout.autoRefresh();


    }

    /**
     * Binds one express company per row; the click handlers capture the row's data object and
     * change its fields in place.
     */
    public class ComExpressAdapter extends BaseAdapter<ExpressComResult.ExpressCompany, BaseHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BaseHolder(getRootView(parent, R.layout.item_express_com, viewType));
        }

        @Override
        protected void bindView(BaseHolder holder, ExpressComResult.ExpressCompany data, int position) {
            SwitchMaterial switchMaterial = holder.itemView.findViewById(R.id.switch_use);
            SwitchMaterial switchAuto = holder.itemView.findViewById(R.id.switch_auto);
            TextView txtName = holder.itemView.findViewById(R.id.txt_name);
            View txtConfig = holder.itemView.findViewById(R.id.txt_config);
            // The auto-send switch appears only for the company whose code is "zftcps"; other rows
            // hide it.
            switchAuto.setVisibility(data.code.equals("zftcps") ? View.VISIBLE : View.GONE);
            // The config entry is shown only when the company defines at least one form field,
            // since the dialog builds its inputs from that form.
            txtConfig.setVisibility(data.form != null && data.form.size()!=0 ? View.VISIBLE : View.GONE);

            // Both switches are re-set from the stored fields on every bind, because recycled
            // holders still carry the previous row's checked state.
            switchMaterial.setChecked(data.sellerIsOpen);
            switchAuto.setChecked(data.sendGoods==1);
            txtName.setText(data.name);

            // By the time this runs, the switch has already flipped visually, so the request
            // direction is chosen from the stored sellerIsOpen, which still holds the old value.
            switchMaterial.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    // Disabling the switch until the response arrives stops a second tap from
                    // sending another request against a stale sellerIsOpen.
                    view.setEnabled(false);
                    Map<String, Object> map = new HashMap<>();
                    map.put("logisticsId", data.id);
                    map.put("shopId", StoreInfo.getInstance().shopId);
                    MyStringCallBack callBack = new MyStringCallBack<BaseApiResult>(activity) {
                        @Override
                        public void doSuccess(BaseApiResult baseApiResult) {
                            // The stored flag flips only after the server accepts the change, so
                            // the next click picks the correct endpoint.
                            data.sellerIsOpen = !data.sellerIsOpen;
                            view.setEnabled(true);
                        }

                        @Override
                        public void doError(BaseApiResult baseApiResult) {
                            super.doError(baseApiResult);

                            // The stored flag is unchanged on failure, so this puts the switch
                            // back to the server-side state.
                            switchMaterial.setChecked(data.sellerIsOpen);
                            view.setEnabled(true);
                        }
                    };
                    // For example, an open company (true) is closed through removeOne with the map
                    // as parameters, while a closed one (false) is opened by posting the same map
                    // as JSON to save.
                    if (data.sellerIsOpen) {
                        RuntHTTPApi.toReApi(
                                "member/seller/logsetting/removeOne",
                                map,
                                callBack
                        );

                    } else {
                        //打开规则
                        RuntHTTPApi.toReApiPostJson(
                                "member/seller/logsetting/save",
                                new Gson().toJson(map),
                                callBack
                        );
                    }


                }
            });
            switchAuto.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    view.setEnabled(false);

                    Map map = new HashMap<>();
                    // Sends the opposite of the stored value: 1 becomes 0, and any other value
                    // (such as 0) becomes 1.
                    map.put("sendGoods",data.sendGoods==1?0:1);
                    map.put("logisticsId", data.id);
                    map.put("shopId", StoreInfo.getInstance().shopId);
                    RuntHTTPApi.toReApiPostJson(
                            "member/seller/logsetting/update",
                            new Gson().toJson(map),
                            new MyStringCallBack<BaseApiResult>(activity) {
                                @Override
                                public void doSuccess(BaseApiResult baseApiResult) {
                                    // Applies the same inversion locally, so the stored value
                                    // matches what was sent.
                                    data.sendGoods =  data.sendGoods == 1 ? 0 : 1;
                                    view.setEnabled(true);

                                }

                                @Override
                                public void doError(BaseApiResult baseApiResult) {
                                    super.doError(baseApiResult);
                                    switchAuto.setChecked(data.sendGoods==1);
                                    view.setEnabled(true);
                                }
                            }
                            );



                }
            });

            txtConfig.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    List<InputDialog.InputText> inputTextList=new ArrayList<>();
                    // With a saved config, rows are built from the config's keys: each key is
                    // matched to the form field with the same code, which supplies the label, and
                    // the saved value prefills it. Keys with no matching field are skipped, and
                    // form fields missing from the config get no row.
                    if (data.config!=null){
                        // Gson parses into a raw Map, so the values are used as strings only if
                        // the stored JSON holds string values.
                        Map<String,String> map=new Gson().fromJson(data.config,Map.class);
                        for (String key : map.keySet()) {
                            for (ExpressComConfig s : data.form) {
                                if (s.code.equals(key)){
                                    inputTextList.add(new InputDialog.InputText(s.name,"",map.get(key)));
                                    break;
                                }
                            }

                        }

                    }else{
                        // With no saved config, every form field gets an empty input, in form
                        // order.
                        for (ExpressComConfig s : data.form) {
                            inputTextList.add(new InputDialog.InputText(s.name,"",""));
                        }
                    }

                    InputDialog inputDialog=new InputDialog(
                            holder.itemView.getContext(),
                            inputTextList,
                            "配置电子面单", "保存");
                    // The dialog returns its inputs by title, so each one is mapped back to a form
                    // code by matching the field name. The first field with that name wins, and an
                    // input whose title matches no field is dropped.
                    inputDialog.setOnConfirmListener(list -> {
                        activity.showLoadingDialog("提交中...");
                        Map<String,Object> jsonData=new HashMap<>();

                        Map<String,String> config=new HashMap<>();
                        for (InputDialog.InputText inputText : list) {
                            for (ExpressComConfig s : data.form) {
                                if (s.name.equals(inputText.title)){
                                    config.put(s.code,inputText.text);
                                    break;
                                }
                            }

                        }
                        // The config is serialised separately and sent as a JSON string inside the
                        // JSON body, e.g.
                        // {"config":"{\"code\":\"value\"}","logisticsId":…,"shopId":…}.
                        jsonData.put("config",new Gson().toJson(config));
                        jsonData.put("logisticsId", data.id);
                        jsonData.put("shopId", StoreInfo.getInstance().shopId);
                        RuntHTTPApi.toReApiPostJson(
                                "member/seller/logsetting/update",
                                new Gson().toJson(jsonData),
                                new MyStringCallBack<BaseApiResult>(activity) {
                                    @Override
                                    public void doSuccess(BaseApiResult baseApiResult) {
                                        activity.showToast("修改成功");
                                        // Storing the new config means the next time the dialog
                                        // opens it is prefilled with the saved values, through the
                                        // config branch above.
                                        data.config=new Gson().toJson(config);
                                        notifyDataSetChanged();
                                        // The dialog is closed only on success, so a failed save
                                        // leaves the merchant's input in place.
                                        inputDialog.dismiss();
                                    }
                                });
                    });

                    inputDialog.show();
                }
            });
        }
    }



}
