/*
 * Drives the merchant home dashboard: a two-column grid of shortcuts to management screens, a
 * banner, order and goods counters, and pull-to-refresh. refreshData fires five separate GET
 * requests, and each callback calls doFinish on one shared list, so the spinner stops only after
 * all five have answered, whether with success or error. The store info is loaded once into
 * StoreInfo, after which saved Bluetooth printers are reconnected and voice settings are loaded.
 * The UI is trimmed for roles other than the super-clerk value. HomeFragment_ViewBinding fills the
 * view fields and routes the counter and goods clicks to onClick.
 */
package com.privirel.merchant.activities.home;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.home.bean.BannerResult;
import com.privirel.merchant.activities.home.bean.CountDataResult;
import com.privirel.merchant.activities.home.bean.GoodsCountResult;
import com.privirel.merchant.activities.home.bean.OrderCountResult;
import com.privirel.merchant.activities.manage.commodity.CommodityManageActivity;
import com.privirel.merchant.activities.manage.express.ExpressManageActivity;
import com.privirel.merchant.activities.manage.group.GroupManageActivity;
import com.privirel.merchant.activities.manage.role.bean.RoleDetail;
import com.privirel.merchant.activities.manage.settlement.SettlementListActivity;
import com.privirel.merchant.activities.manage.vip.VipManageActivity;
import com.privirel.merchant.activities.setting.printer.utils.BlueToothUtils;
import com.privirel.merchant.activities.setting.voice.MesVoiceBean;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseFragment;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.bean.StringDataResult;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.ApplyPermissions;
import com.privirel.merchant.utils.DeviceUtil;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.PreferencesUtils;
import com.privirel.merchant.utils.RuntHTTPApi;
import com.privirel.merchant.wedgets.HomeModuleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeFragment extends BaseFragment {

    Banner banner;

    TextView txtCount;

    TextView txtView;

    HomeModuleView billModule;

    HomeModuleView totalModule;

    HomeModuleView catchModule;

    HomeModuleView waitModule;

    SwipeRefreshLayout swipeRefresh;

    RecyclerView recyclerView;

    RelativeLayout mRelGoods;

    /**
     * One grid entry: img is the drawable resource shown, and cls is the activity started on tap.
     */
    class HomeManage {
        int img;

        Class<?> cls;

        public HomeManage(int img, Class<?> cls) {
            this.img = img;
            this.cls = cls;
        }
    }

    class HomeManageAdapter extends BaseAdapter<HomeManage, BaseHolder> {

        public HomeManageAdapter(List<HomeManage> list) {
            super(list);
        }

        @Override
        protected void bindView(BaseHolder holder, final HomeManage data, final int position) {
            final ImageView image = holder.itemView.findViewById(R.id.image);
            image.setImageDrawable(getResources().getDrawable(data.img));
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
            // Even positions sit in the left column of the two-span grid and get a 3dp right
            // margin, odd ones get a 3dp left margin, so adjacent images end up 6dp apart.
            if (position % 2 == 0) {
                layoutParams.setMargins(0, 0, DeviceUtil.convertDpToPixel(3, context), 0);
            } else {
                layoutParams.setMargins(DeviceUtil.convertDpToPixel(3, context), 0, 0, 0);
            }
            image.setLayoutParams(layoutParams);
            holder.itemView.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    startActivity(new Intent(mContext, data.cls));
                }
            });
            setBottomMargin(holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new BaseHolder(getRootView(viewGroup, R.layout.item_home_manage, viewType));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * onClick calls onTab on this listener, so the host has to set it through setBillClick before
     * the counter modules are clicked.
     */
    BillClick billClick;

    public void setBillClick(BillClick click) {
        billClick = click;
    }

    /**
     * Lets the host switch to an order tab by index.
     */
    public interface BillClick {
        void onTab(int index);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    public void initView() {
    }

    @Override
    public void initViews(View view) {

        // Pulling down reruns the whole refresh, including the five counter requests.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Default shortcuts; refreshData replaces them with a single member-management entry for
        // roles other than the super-clerk value.
        List<HomeManage> list = new ArrayList<>();
        list.add(new HomeManage(R.mipmap.home_icon_goup, GroupManageActivity.class));      //团购管理
        list.add(new HomeManage(R.mipmap.home_icon_logistics, ExpressManageActivity.class));     //物流管理
        list.add(new HomeManage(R.mipmap.home_icon_level, VipManageActivity.class));     //会员管理
        list.add(new HomeManage(R.mipmap.home_icon_statement, SettlementListActivity.class));        //账单管理
        recyclerView.setAdapter(new HomeManageAdapter(list));

        // Waits for the first pre-draw so the banner width is measured, then sets the height to
        // 43% of it (a 1000px wide banner becomes 430px tall). It removes itself so it runs only
        // once and installs a one-image placeholder adapter that refreshData later replaces.
        banner.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int bannerWidth = banner.getMeasuredWidth();
                banner.getLayoutParams().height = (int) (bannerWidth * 0.43);
                banner.getViewTreeObserver().removeOnPreDrawListener(this);
                List<Drawable> list = new ArrayList<>();
                list.add(getResources().getDrawable(R.mipmap.temp_banner));
                banner.setAdapter(new BannerImageAdapter<Drawable>(list) {
                    @Override
                    public void onBindView(BannerImageHolder holder, Drawable data, int position, int size) {
                        //图片加载自己实现
                        Glide.with(getContext())
                                .load(data)
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                                .into(holder.imageView);
                    }
                }).setIndicator(new CircleIndicator(getContext())).setBannerRound(10f).setIndicatorRadius(20);
                // Returning true lets this draw pass go ahead with the new height.
                return true;
            }
        });

        // Loads data at setup only when a login exists.
        if (LoginBean.getLoginBean() != null)
            refreshData();
    }

    public void onClick(View view) {
        activity.restrictClick(view);
        // Counter taps pass a tab index to the host: 0 for the bill module, 3 for the catch module
        // and 2 for the wait module; the goods row opens commodity management instead.
        switch (view.getId()) {
            case R.id.module_bill:
                billClick.onTab(0);
                break;

            case R.id.module_catch:
                billClick.onTab(3);
                break;

            case R.id.module_wait:
                billClick.onTab(2);
                break;
            case R.id.rel_goods:
                startActivity(new Intent(getContext(),CommodityManageActivity.class));
                break;
        }
    }

    @Override
    public void refreshData() {

        // The spinner is shown up front; doFinish hides it after the fifth response.
        swipeRefresh.setRefreshing(true);

        // Created fresh on each call, so responses from an earlier refresh never count toward this
        // one's five.
        final ArrayList list = new ArrayList();

        RuntHTTPApi.toReApiGet("goods/app/tourist/category/list/-1", new MyStringCallBack<BannerResult>(activity) {
            @Override
            public void doSuccess(BannerResult data) {
                doFinish(list, 5);
                // If the adapter already holds BannerData from an earlier refresh, its data is
                // swapped in place; otherwise the placeholder adapter is replaced with one that
                // loads each banner's pic. Either way, only the first category's banner list is
                // used.
                if (banner != null && banner.getAdapter().getData(0) instanceof BannerResult.ListData.BannerData) {
                    banner.getAdapter().setDatas(data.data.get(0).banner);
                    banner.getAdapter().notifyDataSetChanged();
                } else if (banner != null) {
                    banner.setAdapter(new BannerImageAdapter<BannerResult.ListData.BannerData>(data.data.get(0).banner) {
                        @Override
                        public void onBindView(BannerImageHolder holder, BannerResult.ListData.BannerData data, int position, int size) {
                            //图片加载自己实现
                            Glide.with(getContext())
                                    .load(data.pic)
                                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                                    .into(holder.imageView);
                        }
                    }).setIndicator(new CircleIndicator(getContext())).setBannerRound(10f).setIndicatorRadius(20);
                }

            }

            @Override
            public void doError(BannerResult data) {
                doFinish(list, 5);
            }
        });

        RuntHTTPApi.toReApiGet("trade/app/trade/order/orderCount", new MyStringCallBack<CountDataResult>(activity) {
            @Override
            public void doSuccess(CountDataResult data) {
                doFinish(list, 5);
                // Rounds the count to a whole number, so 12.6 is shown as "13".
                if (null != data && null != data.data)
                    billModule.setTextView(Math.round(data.data.doubleValue()) + "");
            }

            @Override
            public void doError(CountDataResult data) {
                doFinish(list, 5);
            }
        });

        RuntHTTPApi.toReApiGet("trade/app/trade/order/moneyCountToDay", new MyStringCallBack<CountDataResult>(activity) {
            @Override
            public void doSuccess(CountDataResult data) {
                doFinish(list, 5);
                totalModule.setTextView("￥" + data.data);
            }

            @Override
            public void doError(CountDataResult data) {
                doFinish(list, 5);
            }
        });

        RuntHTTPApi.toReApiGet("trade/seller/order/getorder", new MyStringCallBack<OrderCountResult>(activity, true) {
            @Override
            public void doSuccess(OrderCountResult data) {
                doFinish(list, 5);
                // waitModule shows paidOFF and catchModule shows shipped from this response.
                waitModule.setTextView(data.paidOFF + "");
                catchModule.setTextView(data.shipped + "");
            }

            @Override
            public void doError(OrderCountResult data) {
                doFinish(list, 5);
            }
        });

        RuntHTTPApi.toReApiGet("goods/seller/egoods/countse", new MyStringCallBack<GoodsCountResult>(activity) {
            @Override
            public void doSuccess(GoodsCountResult data) {
                doFinish(list, 5);
                // Shows the first number in the list as an int, so [42.0] gives "42"; a null or
                // empty list shows 0.
                txtCount.setText((data.data != null && data.data.size() > 0 ? data.data.get(0).intValue() : 0) + "");
            }

            @Override
            public void doError(GoodsCountResult data) {
                doFinish(list, 5);
            }
        });

        // Store info is fetched only while the StoreInfo singleton is empty; once it is set, later
        // refreshes go straight to initBLe.
        if (StoreInfo.getInstance() == null) {
            RuntHTTPApi.toReApiGet("member/seller/esshop/shops", new MyStringCallBack<StoreInfo>(getActivity(), true, true) {
                @Override
                public void doSuccess(StoreInfo data) {
                    // The singleton has to be set before initBLe, which reads its shopId.
                    StoreInfo.setInstance(data);
                    initBLe();
                    Map<String, Object> map = new HashMap<>();
                    map.put("shopId", data.shopId);
                    RuntHTTPApi.toReApiGet("member/app/esshop/selectVoice", map, new MyStringCallBack<StringDataResult>(getActivity(), true, false) {
                        @Override
                        public void doSuccess(StringDataResult data) {
                            // An empty voice string clears MesVoiceBean; otherwise the JSON is
                            // parsed into it.
                            MesVoiceBean.setInstance(TextUtils.isEmpty(data.data) ? null :
                                    new Gson().fromJson(data.data, MesVoiceBean.class));
                        }
                    });
                }
            });
        } else {
            initBLe();
        }

        // Roles other than the super-clerk value lose the goods row and keep only the
        // member-management shortcut. Clearing the list before adding keeps it to one entry across
        // repeated refreshes, and any parsing or cast failure leaves the UI unchanged.
        String roleStr = activity.getStringUserPrefrence("role");
        if (!TextUtils.isEmpty(roleStr)) {
            try {
                RoleDetail roleDetail = new Gson().fromJson(roleStr, RoleDetail.class);
                if (!roleDetail.roleName.equals("超级店员")) {
                    mRelGoods.setVisibility(View.GONE);
                    HomeManageAdapter adapter = (HomeManageAdapter) recyclerView.getAdapter();
                    adapter.getData().clear();
                    adapter.getData().add(new HomeManage(R.mipmap.home_icon_level, VipManageActivity.class));
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Reconnects saved printers from the stored address set, which is keyed by shop id. Nothing
     * happens when the set is empty or printers are already registered; otherwise each bonded
     * device whose address is in the set is added to BlueToothUtils. Without Bluetooth
     * permissions, it requests them with code 20013 instead.
     */
    private void initBLe() {
        Set<String> devices = PreferencesUtils.getStringSet(mContext, "devices", StoreInfo.getInstance().shopId + "");
        if (devices != null && devices.size() > 0) {
            if (activity.checkPermission(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)) {
                if (BlueToothUtils.getPrinterSize() > 0)
                    return;
                BluetoothManager bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);

                for (BluetoothDevice bluetoothDevice : bluetoothManager.getAdapter().getBondedDevices()) {
                    if (devices.contains(bluetoothDevice.getAddress()))
                        BlueToothUtils.addDevice(bluetoothDevice.getAddress(), getActivity());
                }
            } else {
                ApplyPermissions.applyPermissions(getContext(), 20013, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
            }
        }
    }

    /**
     * Retries initBLe whenever both Bluetooth permissions are now held, whatever the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(activity.checkPermission(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)){
            initBLe();
        }
    }

    /**
     * Counts one response per call by appending to the shared list; with num 5, the spinner stops
     * once the fifth entry lands. The null check covers responses that arrive after unbind has
     * cleared swipeRefresh.
     */
    public void doFinish(ArrayList list, int num) {
        list.add("ok");
        if (list.size() >= num && swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
