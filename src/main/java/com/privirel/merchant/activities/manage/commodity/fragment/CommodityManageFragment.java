/*
 * Shows one status view of the seller's listed goods and wires row actions that depend on that
 * status. The constructor stores status in the adapter and then registers listeners: preview in a
 * separate shop app, edit, and either list/unlist and soft delete (statuses 0–2) or restore and
 * permanent delete (status 4). Each action confirms through a dialog, calls the server, then
 * changes the local rows and asks the host CommodityManageActivity to refresh. Search text and
 * group are written into the shared request params, and each change reloads the list.
 */
package com.privirel.merchant.activities.manage.commodity.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.commodity.CommodityManageActivity;
import com.privirel.merchant.activities.manage.commodity.adapter.CommodityAdapter;
import com.privirel.merchant.activities.manage.commodity.bean.ComDetailsResult;
import com.privirel.merchant.activities.manage.commodity.bean.GoodsListResult;
import com.privirel.merchant.activities.manage.commodity.edit.CommodityDetailActivity;
import com.privirel.merchant.activities.manage.group.bean.ShopGroupResult;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.base.BaseRecyclerFragment;
import com.privirel.merchant.bean.ApkUpGradeResult;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityManageFragment extends BaseRecyclerFragment<CommodityAdapter, GoodsListResult> implements CommManager<GoodsListResult.GoodsList> {

    /**
     * Group from the last setGroup call, returned by getGroup; the request filter itself is the
     * shopCatId entry in param.
     */
    ShopGroupResult.ShopGroup shopGroup;

    public CommodityManageFragment() {
        // Passes a null url, status 0 and null params to the main constructor.
        this(null, 0, null);
    }

    /**
     * status picks which listeners get attached: 0, 1 and 2 get list/unlist and soft delete, 4
     * gets restore and permanent delete, and any other value gets only preview and edit. The base
     * constructor must already have created adapter.
     */
    public CommodityManageFragment(String url, int status, HashMap param) {
        super(url, param);
        adapter.setStatus(status);

        /***************** 初始化监听 *********************/
        adapter.setViewListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The preview opens the goods inside the separate shop app. startActivity throws
                // SecurityException or ActivityNotFoundException when that app's activity cannot
                // be started from here, and a dialog is shown instead.
                if (checkPackInfo()) {
                    // Explicit component intent into the shop app, with the goods id sent as a
                    // string and viewType 11.
                    Intent intent = new Intent();
                    intent.setClassName("com.privirel.zhengfeishop", "com.privirel.zhengfeishop.activity.OrderDetails");
                    try {
                        intent.putExtra("goodsId", "" + ((GoodsListResult.GoodsList) v.getTag(R.id.adapter_data)).goodsId);
                        intent.putExtra("viewType", 11);
                        startActivity(intent);
                    } catch (SecurityException | ActivityNotFoundException e) {
                        // This branch also runs when the package is installed but the activity
                        // can't be launched.
                        activity.showDialog("无法打开", "当前“示例商店”版本过低或暂不支持预览，请更新最新版本或等待更新", "确认", null, null);
                    }
                } else {
                    // When the shop app is not installed, the positive button fetches the download
                    // address and opens it.
                    activity.showDialog("未安装“示例商店”", "是否安装“示例商店”app来预览商品?", "下载", "取消", new ResPonse() {
                        @Override
                        public void doSuccess(Object obj) {
                            activity.showLoadingDialog("加载中...");
                            RuntHTTPApi.toReApiGet("system/appupgrade/tourist/get/0", new MyStringCallBack<ApkUpGradeResult>(activity) {
                                @Override
                                public void doSuccess(ApkUpGradeResult result) {
                                    // The download url comes from the upgrade record and is opened
                                    // with ACTION_VIEW, so the system picks an app to handle the
                                    // link.
                                    Uri fileUrl = Uri.parse(result.esAppUpgrade.url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, fileUrl);
                                    CommodityManageFragment.this.startActivity(intent);
                                }
                            });
                        }
                    });
                }
            }
        });
        adapter.setEditListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                final GoodsListResult.GoodsList data = (GoodsListResult.GoodsList) v.getTag(R.id.adapter_data);
                activity.showLoadingDialog("加载数据中");
                // Loads full goods details by goodsId before opening the editor, because the list
                // row holds only summary fields.
                RuntHTTPApi.toReApiGet("goods/app/tourist/egoods/get/" + data.goodsId, new MyStringCallBack<ComDetailsResult>(activity, true, true) {
                    @Override
                    public void doSuccess(ComDetailsResult result) {
                        // Reuses and changes the host activity's own Intent object. type 1 marks a
                        // listed product, and request code 20017 is not the 20018 used for drafts.
                        Intent intent = getActivity().getIntent();
                        intent.setClass(mContext, CommodityDetailActivity.class).putExtra("comdetail", result.data);
                        intent.putExtra("type", 1);
                        activity.startActivityForResult(intent, 20017);
                    }
                });
            }
        });
        if (status == 0 || status == 1 || status == 2) {
            adapter.setUpAndDownListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    final GoodsListResult.GoodsList data = (GoodsListResult.GoodsList) v.getTag(R.id.adapter_data);
                    // isAuth 3 means the goods can't be toggled here; the button instead shows
                    // authMessage as the reason.
                    if (data.isAuth == 3) {
                        activity.showDialog("失败原因", data.authMessage, "确认", null, null);
                    } else {
                        ResPonse responseListener = new ResPonse() {
                            @Override
                            public void doSuccess(Object obj) {
                                activity.showLoadingDialog("提交中...");
                                Map param = new HashMap();
                                // Sends the flipped state: marketEnable 1 sends "0" (unlist) and 0
                                // sends "1" (list). Listing also resets isAuth to 0. Unlisting
                                // adds a message naming the logged-in user and the reason, and obj
                                // holds the text typed into the input dialog.
                                param.put("marketEnable", data.marketEnable == 1 ? "0" : "1");
                                if (data.marketEnable == 0) {
                                    param.put("isAuth", 0);
                                } else {
                                    param.put("underMessage", "店员" + LoginBean.getLoginBean().loginName + " app 操作下架，原因为：" + obj);
                                }
                                param.put("goodsId", data.goodsId);
                                // The map is sent as a JSON body, so value types matter:
                                // marketEnable goes as a string, while isAuth and goodsId keep
                                // their own types.
                                RuntHTTPApi.toReApiPostJson("goods/seller/egoods/updategoods", new Gson().toJson(param), new MyStringCallBack<BaseApiResult>(activity) {
                                    @Override
                                    public void doSuccess(BaseApiResult result) {
                                        // Mirrors the server change locally: marketEnable 1
                                        // becomes 0 and isAuth becomes 0, while 0 becomes 1 and
                                        // isAuth becomes 1.
                                        data.marketEnable = data.marketEnable == 1 ? 0 : 1;
                                        data.isAuth = data.marketEnable;
                                        // In the status 0 view the row stays and is redrawn. In
                                        // views 1 and 2 it is removed, because its state has
                                        // changed.
                                        if (status > 0) {
                                            adapter.getData().remove(data);
                                        }
                                        adapter.notifyDataSetChanged();
                                        ((CommodityManageActivity) getActivity()).refreshData();
                                    }
                                });
                            }
                        };
                        // Unlisting asks for a reason through an input dialog; listing only asks
                        // for a yes/no confirmation.
                        if (data.marketEnable == 1) {
                            activity.showInputDialog("下架确认", "", "请输入下架原因", responseListener);
                        } else {
                            Spanned msg = Html.fromHtml(String.format("<p>商品：%s</p>%s", data.goodsName, "<font color=\"#FF0000\">是否将该商品从店铺中上架</font>"));
                            activity.showDialog("上架确认", msg, responseListener);
                        }
                    }
                }
            });
        }
        if (status == 0 || status == 1 || status == 2) {
            adapter.setDeleteListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    final GoodsListResult.GoodsList data = (GoodsListResult.GoodsList) v.getTag(R.id.adapter_data);
                    Spanned msg = Html.fromHtml(String.format("<p>商品：%s</p>%s", data.goodsName, "<font color=\"#FF0000\">是否将该商品删除</font>"));
                    activity.showDialog("删除商品", msg, new ResPonse() {
                        @Override
                        public void doSuccess(Object obj) {
                            activity.showLoadingDialog("提交中...");
                            // Soft delete sets disabled to 0 through the save endpoint; restore
                            // sends disabled 1 to the same endpoint. The JSON body is built by
                            // string concatenation with the numeric goodsId.
                            RuntHTTPApi.toReApiPostJson("goods/seller/egoods/updatSavegoods", "{\"goodsId\": " + data.goodsId + ",  \"disabled\": 0}", new MyStringCallBack<BaseApiResult>(activity) {
                                @Override
                                public void doSuccess(BaseApiResult baseResult) {
                                    adapter.getData().remove(data);
                                    adapter.notifyDataSetChanged();
                                    ((CommodityManageActivity) getActivity()).refreshData();
                                }
                            });
                        }
                    });
                }
            });
        }
        // Status 4 views replace the list/unlist button with restore and the delete button with
        // permanent removal.
        if (status == 4) {
            adapter.setUpAndDownListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    final GoodsListResult.GoodsList data = (GoodsListResult.GoodsList) v.getTag(R.id.adapter_data);
                    Spanned msg = Html.fromHtml(String.format("<p>商品：%s</p>%s", data.goodsName, "<font color=\"#FF0000\">是否将该商品从回收站中还原</font>"));
                    activity.showDialog("还原确认", msg, new ResPonse() {
                        @Override
                        public void doSuccess(Object obj) {
                            activity.showLoadingDialog("提交中...");
                            RuntHTTPApi.toReApiPostJson("goods/seller/egoods/updatSavegoods", "{\"goodsId\": " + data.goodsId + ",  \"disabled\": 1}", new MyStringCallBack<BaseApiResult>(activity) {
                                @Override
                                public void doSuccess(BaseApiResult baseResult) {
                                    adapter.getData().remove(data);
                                    adapter.notifyDataSetChanged();
                                    ((CommodityManageActivity) getActivity()).refreshData();
                                }
                            });
                        }
                    });
                }
            });
            adapter.setDeleteListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    final GoodsListResult.GoodsList data = (GoodsListResult.GoodsList) v.getTag(R.id.adapter_data);
                    Spanned msg = Html.fromHtml(String.format("<p>商品：%s</p>%s", data.goodsName, "<font color=\"#FF0000\">该商品将会永久移除</font>"));
                    activity.showDialog("移除商品", msg, new ResPonse() {
                        @Override
                        public void doSuccess(Object obj) {
                            activity.showLoadingDialog("提交中...");
                            // Permanent removal is a GET on the delete path with the goods id,
                            // which is not the same as the soft delete used in the other views.
                            RuntHTTPApi.toReApiGet("goods/seller/egoods/delete/" + data.goodsId, new MyStringCallBack<BaseApiResult>(activity) {
                                @Override
                                public void doSuccess(BaseApiResult baseResult) {
                                    adapter.getData().remove(data);
                                    adapter.notifyDataSetChanged();
                                    ((CommodityManageActivity) getActivity()).refreshData();
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @Override
    public void setSearchKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            param.put("goodsName", key);
        } else {
            param.put("goodsName", key);
        }
        refreshData();
    }

    @Override
    public String getSearchKey() {
        // Returns "" when no goodsName has been stored, or when null was stored.
        return param.get("goodsName") == null ? "" : param.get("goodsName").toString();
    }

    @Override
    public void setGroup(ShopGroupResult.ShopGroup key) {
        this.shopGroup = key;
        if (key != null) {
            param.put("shopCatId", key.shopCatId);
        } else {
            param.remove("shopCatId");
        }
        refreshData();
    }

    @Override
    public ShopGroupResult.ShopGroup getGroup() {
        return shopGroup;
    }

    @Override
    public void createStringCallback() {
        myStringCallBack = new MyStringCallBack<GoodsListResult>((BaseActivity) getActivity(), true, false) {
            @Override
            public void doSuccess(GoodsListResult result) {
                resPonse.doSuccess(result);
            }

            @Override
            public void doError(GoodsListResult result) {
                super.doError(result);
                resPonse.doError(result);
            }
        };
    }

    @Override
    public void onMultiManage() {
        // State 1 turns on multi-select in the adapter; onMultiCancel sets it back to 0.
        adapter.setState(1);
    }

    @Override
    public void onMultiCancel() {
        adapter.setState(0);
    }

    @Override
    public List<GoodsListResult.GoodsList> getSelected() {
        return adapter.getSelected();
    }

    @Override
    public List<GoodsListResult.GoodsList> getCommodities() {
        return adapter.getData();
    }

    @Override
    public void setCommodities(List<GoodsListResult.GoodsList> data) {
        adapter.setData(data);
    }

    /**
     * Returns true only when the package manager knows the shop app's package.
     * NameNotFoundException is logged and returns false.
     */
    private boolean checkPackInfo() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo("com.privirel.zhengfeishop", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

}
