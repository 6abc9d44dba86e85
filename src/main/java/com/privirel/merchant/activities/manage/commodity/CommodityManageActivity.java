/*
 * Hosts five tabbed lists of the merchant's goods (all, on sale, off shelf, drafts, recycle bin),
 * each page a fragment that also acts as a CommManager. The manager field always points at the
 * visible page's fragment, and every toolbar action (search, group filter, batch regroup, shelf
 * toggle, delete) reads and writes that fragment's search key, group and selection. The shop
 * groups are fetched once on start, trimmed to top-level groups, and feed the filter popup and the
 * group picker. Batch actions join the selected ids into a comma list, send it to the server, and
 * on success update the local list and leave multi-select. restoreBtns then returns the toolbar to
 * its idle state.
 */
package com.privirel.merchant.activities.manage.commodity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.commodity.bean.DraftsResult;
import com.privirel.merchant.activities.manage.commodity.bean.GoodsListResult;
import com.privirel.merchant.activities.manage.commodity.edit.CommodityDetailActivity;
import com.privirel.merchant.activities.manage.commodity.fragment.ComDraftsMangeFragment;
import com.privirel.merchant.activities.manage.commodity.fragment.CommManager;
import com.privirel.merchant.activities.manage.commodity.fragment.CommodityManageFragment;
import com.privirel.merchant.activities.manage.group.bean.ShopGroupResult;
import com.privirel.merchant.adapter.SelectGroupAdapter;
import com.privirel.merchant.base.BaseRecyclerFragment;
import com.privirel.merchant.base.BaseTabPagerActivity;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyLog;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品管理
 */
public class CommodityManageActivity extends BaseTabPagerActivity<BaseRecyclerFragment> {
    CommManager                   manager;
    LinearLayout                  linSearch;
    EditText                      editText;
    TextView                      txtSearch;
    LinearLayout                  linFiltrate;
    TextView                      txtFiltrate;
    ImageView                     imgFiltrate;
    TextView                      txtGroup;
    TextView                      txtUpDown;
    TextView                      txtDel;
    TextView                      txtCancel;
    TextView                      txtManage;
    TextView                      txtAdd;
    /**
     * Null until the group request in initViews succeeds, which is why the group and filter
     * branches check for null as well as empty.
     */
    List<ShopGroupResult.ShopGroup> shopGroups;
    /**
     * Tab index 0..4 in the order of getTabTitle; it picks the branch in the delete, shelf-toggle
     * and manage handlers.
     */
    private int currentPosition;

    @Override protected int        getLayoutId() {return R.layout.activity_commodity_manager;}
    /**
     * The order here must match the fragments array built in initFragments, because both are
     * addressed by the same page index.
     */
    @Override protected String[] getTabTitle() {return new String[]{"全部", "售卖中", "已下架", "草稿箱", "回收站"};}
    @Override protected void initViews(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("shopId", LoginBean.getLoginBean().shopId);
        // The request is asynchronous, so a group or filter tap before it returns sees shopGroups
        // as null.
        RuntHTTPApi.toReApiGet("member/seller/cat/list", map, new MyStringCallBack<ShopGroupResult>(mContext) {
            @Override
            public void doSuccess(ShopGroupResult responseObj) {
                shopGroups=responseObj.rows;
                // 只保留一级分组
                for (int i = 0; i <shopGroups.size() ; i++) {
                    // Only groups with no parent (shopCatPid of 0 or less) are kept.
                    if (shopGroups.get(i).shopCatPid>0){
                        // Decrementing i after removal re-checks the element that slid into this
                        // slot: for [top, child, top2], removing child at i=1 sets i back to 0,
                        // and the loop's increment then checks top2 at index 1.
                        shopGroups.remove(i--);
                    }
                }
                // Stores the groups as JSON on this activity's own intent, so the add screen,
                // which is started with getIntent() in the txt_add branch, receives them as the
                // "group" extra.
                getIntent().putExtra("group", new Gson().toJson(shopGroups));
            }
        });

        Log.e("BaseActivity", "hasWindowFocus：" + hasWindowFocus() + " " + getWindow().getDecorView().findViewById(android.R.id.content));

        // The keyboard's search action goes through the same handler as the search button.
        // Returning true consumes that action, and any other action returns false so its default
        // handling still runs.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    onSingleClick(txtSearch);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected BaseRecyclerFragment[] initFragments() {
        // Tabs 0, 1, 2 and 4 share one list endpoint and differ only in their filter params; the
        // drafts tab uses its own fragment.
        BaseRecyclerFragment[] fragments = new BaseRecyclerFragment[5];
        HashMap map = new HashMap<>();
        map.put("disabled", 1);
        fragments[0] = new CommodityManageFragment("goods/seller/egoods/sellerlist", 0, map);
        // Gives manager a target before any page change is reported, since the click handlers and
        // restoreBtns dereference it.
        manager = (CommManager) fragments[0];
        HashMap map1 = new HashMap<>();
        map1.put("disabled", 1);
        map1.put("marketEnable", 1);
        fragments[1] = new CommodityManageFragment("goods/seller/egoods/sellerlist", 1, map1);
        HashMap map2 = new HashMap<>();
        map2.put("disabled", 1);
        map2.put("marketEnable", 0);
        fragments[2] = new CommodityManageFragment("goods/seller/egoods/sellerlist", 2, map2);
        fragments[3] = new ComDraftsMangeFragment();
        HashMap map4 = new HashMap<>();
        map4.put("disabled", 0);
        fragments[4] = new CommodityManageFragment("goods/seller/egoods/sellerlist", 4, map4);
        return fragments;
    }

    @Override public void onPageSelected(int position) {
        currentPosition = position;
        // The cast needs every fragment in the array to implement CommManager. Switching pages
        // cancels multi-select on the newly shown page and resets the toolbar to match it.
        manager = ((CommManager) fragments[currentPosition]);
        manager.onMultiCancel();
        restoreBtns();
    }

    protected void onSingleClick(View view) {
        restrictClick(view);
        Log.i("commoditymanage","onSingleClick view"+view.getId());
        switch (view.getId()) {
            case R.id.txt_search:
                // Rejects the search only when both the stored key and the box are empty. For
                // example, with a stored key "tea" and an emptied box, the search goes ahead and
                // sets the key to "", clearing the search.
                if (TextUtils.isEmpty(manager.getSearchKey()) && editText.getText().toString().equals("")) {
                    showToast("请输入要查询的商品名称");
                    return;
                }
                manager.setSearchKey(editText.getText().toString());
                break;
            case R.id.txt_group:
                if (manager.getSelected() == null || manager.getSelected().size() == 0) {
                    showToast("当前未选定任何商品");
                } else if (shopGroups == null || shopGroups.size() == 0) {
                    showToast("当前没有设置分组");
                    restoreBtns();
                } else {
                    // The picker gets the top-level groups as JSON under "datas". Its reply
                    // arrives in onActivityResult with request code 20015.
                    startActivityForResult(new Intent(mContext, SelecteGroupActivity.class).putExtra("datas", new Gson().toJson(shopGroups)), 20015);
                }
                break;
            case R.id.lin_filtrate:
                if (shopGroups == null || shopGroups.size() == 0) {
                    showToast("当前没有设置分组");
                    return;
                }
                // The filter button stays unclickable while the popup is open and is re-enabled
                // 200 ms after the popup is dismissed.
                linFiltrate.setClickable(false);
                imgFiltrate.setImageResource(R.mipmap.icon_group_normal);
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.popu_group, null);
                RecyclerView recyclerView = view1.findViewById(R.id.recyclerView);
                SelectGroupAdapter adapter = new SelectGroupAdapter();
                adapter.setData(shopGroups);
                // Preselects the current page's group, so reopening the popup shows the active
                // filter.
                adapter.setSelectPos(manager.getGroup());
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView.setAdapter(adapter);
                final PopupWindow popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A touch outside the popup dismisses it and fires the dismiss listener below.
                popupWindow.setOutsideTouchable(true);
                MyLog.i("groupActivity", "view1:" + view1.getWidth() + " " + view1.getMeasuredWidth());
                popupWindow.showAsDropDown(view, 0, 0, Gravity.BOTTOM | Gravity.RIGHT);

                view1.findViewById(R.id.txt_confirm).setOnClickListener(new CustomClickListener() {
                    @Override protected void onSingleClick(View view) {
                        popupWindow.dismiss();
                        // A null selection clears the group filter on the current page, and the
                        // label is then hidden.
                        manager.setGroup(adapter.getSelectPos());
                        if (adapter.getSelectPos() != null) {
                            imgFiltrate.setImageResource(R.mipmap.icon_group_normal);
                            txtFiltrate.setText(adapter.getSelectPos().shopCatName);
                            txtFiltrate.setVisibility(View.VISIBLE);
                        } else {
                            txtFiltrate.setVisibility(View.GONE);
                            txtFiltrate.setText("");
                            imgFiltrate.setImageResource(R.mipmap.icon_filtrate_normal);
                        }

                    }
                });
                view1.findViewById(R.id.txt_cancel).setOnClickListener(new CustomClickListener() {
                    @Override protected void onSingleClick(View view) {
                        popupWindow.dismiss();
                    }
                });
                // This runs for confirm, cancel and outside touches alike. Because restoreBtns
                // rebuilds the filter label from manager.getGroup(), a cancelled popup leaves the
                // label showing the stored group.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override public void onDismiss() {
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                linFiltrate.setClickable(true);
                            }
                        }, 200);
                        restoreBtns();
                    }
                });

                break;
            case R.id.txt_cancel:
                manager.onMultiCancel();
                restoreBtns();
                break;
            case R.id.txt_del:
                if (manager.getSelected() == null || manager.getSelected().size() == 0) {
                    showToast("当前未选定任何商品");
                    return;
                }
                // Only the drafts tab (3) and the recycle bin (4) act on delete. Drafts are sent
                // as a draftGoodsIds param, while recycle-bin ids go into the URL path.
                if (currentPosition == 3) {
                    showDialog("删除草稿", "草稿删除后无法恢复，是否将草稿删除？", new ResPonse() {
                        @Override public void doSuccess(Object object) {
                            showLoadingDialog("提交中...");
                            StringBuilder sb = new StringBuilder();
                            for (Object bean : manager.getSelected()) {
                                // Drafts-tab selections must be DraftsResult.Draft, or this cast
                                // throws.
                                DraftsResult.Draft list = (DraftsResult.Draft) bean;
                                // Builds a comma-separated id list with no trailing comma:
                                // selected drafts with ids 7 and 9 give "7,9". The last element is
                                // detected through indexOf on the selection.
                                if (manager.getSelected().indexOf(bean) != manager.getSelected().size() - 1) {
                                    sb.append(list.draftGoodsId + ",");
                                } else {
                                    sb.append(list.draftGoodsId);
                                }
                            }

                            HashMap<String, Object> map = new HashMap<>();
                            map.put("draftGoodsIds", sb);
                            map.put("sellerId", StoreInfo.getInstance().shopId);
                            RuntHTTPApi.toReApi("goods/seller/goods/deleteDraftGoodsByIds/", map, new MyStringCallBack<BaseApiResult>(mContext) {
                                @Override public void doSuccess(BaseApiResult responseObj) {
                                    showToast("移除成功");
                                    restoreBtns();
                                    // Removing the sent items reads getSelected(), so it runs
                                    // before onMultiCancel. The trimmed list is then handed back
                                    // to the fragment without refetching.
                                    List old = manager.getCommodities();
                                    for (Object bean : manager.getSelected()) {
                                        old.remove(bean);
                                    }
                                    manager.onMultiCancel();
                                    manager.setCommodities(old);
                                }
                            });
                        }
                    });
                } else if (currentPosition == 4){
                    showDialog("移除商品", "是否移除选中的商品", new ResPonse() {
                        @Override public void doSuccess(Object object) {
                            showLoadingDialog("提交中...");
                            StringBuilder sb = new StringBuilder();
                            for (Object bean : manager.getSelected()) {
                                GoodsListResult.GoodsList list = (GoodsListResult.GoodsList) bean;
                                if (manager.getSelected().indexOf(bean) != manager.getSelected().size() - 1) {
                                    sb.append(list.goodsId + ",");
                                } else {
                                    sb.append(list.goodsId);
                                }
                            }
                            // Ids are appended to the path, so selected goods with ids 7 and 9
                            // request "goods/seller/egoods/delete/7,9".
                            RuntHTTPApi.toReApiGet("goods/seller/egoods/delete/" + sb, new MyStringCallBack<BaseApiResult>(mContext) {
                                @Override public void doSuccess(BaseApiResult responseObj) {
                                    deleteResult(responseObj);

                                }
                            });
                        }
                    });

                }
                break;
            case R.id.txt_updown:
                if (manager.getSelected() == null || manager.getSelected().size() == 0) {
                    showToast("当前未选定任何商品");
                    return;
                }
                // Only tabs 1 and 2 show this button (see the txt_mange branch), so des is set for
                // both; for any other tab it would stay "".
                String des = "";
                if (currentPosition == 1)
                    des = "下架";
                else if (currentPosition == 2) des = "上架";
                final String d = des;
                showDialog("批量操作" + d, "是否全部操作" + d, new ResPonse() {
                    @Override public void doSuccess(Object object) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("sellerId", StoreInfo.getInstance().shopId);//商家id
                        // On-sale tab (1) sends 0 to take goods down, and off-shelf tab (2) sends
                        // 1 to put them on sale, together with isAuth 0.
                        params.put("marketEnable", currentPosition == 1 ? 0 : 1);//1上架、0下架
                        if (currentPosition == 2) {
                            params.put("isAuth", 0);
                        }
                        StringBuilder sb = new StringBuilder();
                        for (Object bean : manager.getSelected()) {
                            GoodsListResult.GoodsList list = (GoodsListResult.GoodsList) bean;
                            if (manager.getSelected().indexOf(bean) != manager.getSelected().size() - 1) {
                                sb.append(list.goodsId + ",");
                            } else {
                                sb.append(list.goodsId);
                            }
                        }

                        params.put("goodsId", sb.toString());
                        showLoadingDialog("提交中...");
                        RuntHTTPApi.toReApi("goods/seller/egoods/updateGoodsMarketEnableStatus", params, new MyStringCallBack<BaseApiResult>(mContext) {
                            @Override public void doSuccess(BaseApiResult responseObj) {
                                showToast("提交成功");
                                restoreBtns();
                                // Moved goods leave this page's list locally, and the other pages
                                // are reloaded by refreshData, since their contents changed too.
                                List old = manager.getCommodities();
                                for (Object bean : manager.getSelected()) {
                                    old.remove(bean);
                                }
                                manager.onMultiCancel();
                                manager.setCommodities(old);
                                refreshData();
                            }
                        });

                    }
                });
                break;
            case R.id.txt_mange:
                // Enters multi-select and swaps add/manage for cancel plus the current tab's
                // actions: group on tabs 0 to 2, the shelf toggle on 1 and 2, and delete on 3 and
                // 4.
                manager.onMultiManage();
                txtCancel.setVisibility(View.VISIBLE);
                txtManage.setVisibility(View.GONE);
                txtAdd.setVisibility(View.GONE);
                switch (currentPosition) {
                    case 0:
                        txtGroup.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        txtGroup.setVisibility(View.VISIBLE);
                        txtUpDown.setVisibility(View.VISIBLE);
                        txtUpDown.setText("商品下架");
                        break;
                    case 2:
                        txtGroup.setVisibility(View.VISIBLE);
                        txtUpDown.setVisibility(View.VISIBLE);
                        txtUpDown.setText("商品上架");
                        break;
                    case 3:
                        txtDel.setText("删除草稿");
                        txtDel.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        txtDel.setText("删除商品");
                        txtDel.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case R.id.txt_add:
                // Reuses this activity's intent, so the add screen also gets the "group" extra set
                // in initViews. Any leftover "comdetail" is removed, and "type" 0 is set.
                getIntent().removeExtra("comdetail");
                getIntent().putExtra("type", 0);

                startActivityForResult(getIntent().setClass(mContext, CommodityDetailActivity.class), 20019);
                break;
        }
    }

    /**
     * Same local cleanup as the drafts delete: drop the selected items from the list, leave
     * multi-select and push the list back.
     */
    private void deleteResult(BaseApiResult responseObj) {
        showToast("移除成功");
                                    restoreBtns();
                                    List old = manager.getCommodities();
        for (Object bean : manager.getSelected()) {
            old.remove(bean);
        }
        manager.onMultiCancel();
        manager.setCommodities(old);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CODE_SUCESS && requestCode == 20017) {
            // fragments.length - 2 is 3, so only tabs 0, 1 and 2 reload, and the drafts and
            // recycle bin keep their lists.
            for (int i = 0; i < fragments.length - 2; i++) {
                fragments[i].refreshData();
            }
        } else if (resultCode == 4041 && requestCode == 20018) {
            // Result code 4041 reloads only the drafts tab, while success reloads the all tab.
            fragments[3].refreshData();
        } else if (resultCode == RESULT_CODE_SUCESS && requestCode == 20018) {
            fragments[0].refreshData();
        } else if (resultCode == 4041 && requestCode == 20019) {
            fragments[3].refreshData();
        } else if (resultCode == RESULT_CODE_SUCESS && requestCode == 20019) {
            // Success from the add screen (request 20019) reloads both the all tab and the drafts
            // tab.
            fragments[0].refreshData();
            fragments[3].refreshData();
        } else if (resultCode == RESULT_CODE_SUCESS && requestCode == 20015) {
            Map<String, Object> params = new HashMap<>();
            // A reply without "shopCatId" sends -1.
            params.put("shopCatId", data.getIntExtra("shopCatId", -1));

            StringBuilder sb = new StringBuilder();
            // Reads the current page's selection, which must still be intact when the group picker
            // returns.
            for (Object bean : manager.getSelected()) {
                GoodsListResult.GoodsList list = (GoodsListResult.GoodsList) bean;
                if (manager.getSelected().indexOf(bean) != manager.getSelected().size() - 1) {
                    sb.append(list.goodsId + ",");
                } else {
                    sb.append(list.goodsId);
                }
            }
            params.put("goodsId", sb.toString());
            params.put("sellerId", StoreInfo.getInstance().shopId);
            showLoadingDialog("提交数据中...");
            RuntHTTPApi.toReApi("goods/seller/egoods/updateGoodsCategoryStatus", params, new MyStringCallBack<BaseApiResult>(this) {
                @Override public void doSuccess(BaseApiResult responseObj) {
                    showToast("提交成功");
                    restoreBtns();
                    manager.onMultiCancel();
                }
            });
        } else if (resultCode == RESULT_CODE_SUCESS && requestCode == 20016) {
            manager.getSelected();
        }

    }

    /**
     * Reloads every page except the current one, whose list the caller has already updated
     * locally.
     */
    public void refreshData() {
        for (BaseRecyclerFragment fragment : fragments) {
            if (fragment != manager) {
                fragment.refreshData();
            }
        }
    }

    /**
     * Each page keeps its own search key and group, so the search box and filter label are
     * resynced to the current page before the toolbar returns to its idle layout.
     */
    private void restoreBtns() {
        editText.setText(manager.getSearchKey());
        editText.clearFocus();
        if (manager.getGroup() == null) {
            txtFiltrate.setVisibility(View.GONE);
            imgFiltrate.setImageResource(R.mipmap.icon_filtrate_normal);
        } else {
            txtFiltrate.setVisibility(View.VISIBLE);
            txtFiltrate.setText(manager.getGroup().shopCatName);
            imgFiltrate.setImageResource(R.mipmap.icon_group_normal);
        }
        txtCancel.setVisibility(View.GONE);
        txtManage.setVisibility(View.VISIBLE);
        txtAdd.setVisibility(View.VISIBLE);
        txtDel.setVisibility(View.GONE);
        txtUpDown.setVisibility(View.GONE);
        txtGroup.setVisibility(View.GONE);
    }
}
