/*
 * Shows the seller's saved goods drafts in a recycler list and lets the user edit or delete each
 * one. The constructor hooks click listeners onto the adapter. Edit loads the full draft from the
 * server, turns it into the detail object used for listed goods, and opens the detail screen.
 * Delete asks for confirmation, posts the removal, and drops the row from the list. Search text
 * and group go into the shared request params, and each change reloads the list through the base
 * class.
 */
package com.privirel.merchant.activities.manage.commodity.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.commodity.adapter.ComDraftAdapter;
import com.privirel.merchant.activities.manage.commodity.bean.ComDetailsResult;
import com.privirel.merchant.activities.manage.commodity.bean.ComDraftDeatil;
import com.privirel.merchant.activities.manage.commodity.bean.DraftsResult;
import com.privirel.merchant.activities.manage.commodity.edit.CommodityDetailActivity;
import com.privirel.merchant.activities.manage.group.bean.ShopGroupResult;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.base.BaseRecyclerFragment;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComDraftsMangeFragment extends BaseRecyclerFragment<ComDraftAdapter, DraftsResult> implements CommManager<DraftsResult.Draft> {


    /**
     * Group from the last setGroup call, kept only so getGroup can hand it back; the filter the
     * request uses is the shopCatId entry in param.
     */
    ShopGroupResult.ShopGroup shopGroup;

    /**
     * Uses the draft list endpoint with an empty param map, so setSearchKey and setGroup always
     * have a map to write into.
     */
    public ComDraftsMangeFragment() {
        this("goods/seller/goods/draftlist", new HashMap());
    }

    /**
     * The listeners are attached to adapter inside the constructor, so the base constructor must
     * already have created adapter before this body runs.
     */
    public ComDraftsMangeFragment(String url, HashMap param) {
        super(url, param);
        /***************** 初始化监听 *********************/
        adapter.setEditListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The clicked view carries its row's draft under R.id.adapter_data, and the cast
                // expects the adapter to have stored a Draft there.
                final DraftsResult.Draft data = (DraftsResult.Draft) v.getTag(R.id.adapter_data);
                activity.showLoadingDialog("获取草稿数据...");
                // The list row holds only summary fields, so the full draft is fetched by
                // draftGoodsId before the editor can be filled.
                RuntHTTPApi.toReApiGet("goods/seller/goods/get/" + data.draftGoodsId, new MyStringCallBack<ComDraftDeatil>(getActivity(), true, true) {
                    @Override
                    public void doSuccess(ComDraftDeatil result) {
                        // The editor takes a ComDetails, so the draft's fields are copied across
                        // one by one, and the draft id becomes goodsId.
                        ComDetailsResult.ComDetails detail = new ComDetailsResult.ComDetails();
                        detail.goodsId = result.draftGoodsId;
                        detail.templateId = result.templateId;
                        detail.shopCatId = result.shopCatId;
                        detail.packagingShare = result.packagingShare;
                        detail.packagingFee = result.packagingFee;
                        detail.goodsSkuMemberGradeJson = result.goodsSkuMemberGradeJson;

                        detail.galleryList = new ArrayList<>();
                        if (!TextUtils.isEmpty(data.original)) {
                            try {
                                // original is parsed as a JSON array of image strings:
                                // ["a.jpg","b.jpg"] gives two Gallery entries in the same order.
                                // If parsing throws, the exception is logged and the gallery stays
                                // empty.
                                List list = new Gson().fromJson(result.original, List.class);
                                if (list.size() > 0) {
                                    for (String o : (List<String>) list) {
                                        ComDetailsResult.ComDetails.Gallery g = new ComDetailsResult.ComDetails.Gallery();
                                        g.original = o;
                                        detail.galleryList.add(g);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        detail.categoryId = result.categoryId;
                        detail.brandId = result.brandId + "";
                        detail.cost = result.cost;
                        detail.quantity = result.quantity;
                        detail.goodsName = result.goodsName;
                        detail.mktprice = result.mktprice;
                        detail.price = result.price;
                        detail.weight = result.weight;
                        detail.sn = result.sn;
                        // The first gallery image becomes the cover. With no images the cover is
                        // null, not an empty string.
                        detail.original = detail.galleryList.size() == 0 ? null : detail.galleryList.get(0).original;
                        detail.intro = result.intro;
                        detail.goodsType = result.goodsType;
                        detail.goodsTransfeeCharge = result.goodsTransfeeCharge;

                        // The draft's SKUs are a different type from GoodsSku, so they are written
                        // to JSON and read back as List<GoodsSku>, which copies fields with
                        // matching names. With no SKUs, goodsSku is never set.
                        if (result.skuList != null && result.skuList.size() > 0) {
                            Gson gson = new Gson();
                            String json = gson.toJson(result.skuList);
                            List<ComDetailsResult.ComDetails.GoodsSku> goodsSkus = gson.fromJson(json, new TypeToken<List<ComDetailsResult.ComDetails.GoodsSku>>() {
                            }.getType());
                            detail.goodsSku = goodsSkus;
                        }
                        detail.createTime = result.createTime;
                        // Reuses the host activity's own Intent object, so its existing extras go
                        // along and the host's intent is changed in place.
                        Intent intent = getActivity().getIntent();
                        intent.setClass(mContext, CommodityDetailActivity.class);
                        intent.putExtra("comdetail", detail);
                        // type 2 marks the detail as coming from a draft; the goods list passes 1
                        // for listed goods.
                        intent.putExtra("type", 2);
                        // Started through the activity with request code 20018, which is not the
                        // 20017 used for listed goods, so the result can be told apart.
                        activity.startActivityForResult(intent, 20018);

                    }
                });
            }
        });
        adapter.setDeleteListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                final DraftsResult.Draft data = (DraftsResult.Draft) v.getTag(R.id.adapter_data);
                // The goods name is inserted into HTML, then a red warning that the deletion can't
                // be undone.
                Spanned msg = Html.fromHtml(String.format("<p>商品：%s</p>%s", data.goodsName, "<font color=\"#FF0000\">草稿删除后无法恢复，是否将该草稿删除？</font>"));
                activity.showDialog("删除草稿", msg, new ResPonse() {
                    @Override
                    public void doSuccess(Object obj) {
                        activity.showLoadingDialog("提交中...");
                        HashMap hashMap = new HashMap();
                        // The id is sent as a string form field.
                        hashMap.put("draftGoodsId", data.draftGoodsId + "");
                        RuntHTTPApi.toReApi("goods/seller/goods/remove", hashMap, new MyStringCallBack<BaseApiResult>(activity) {
                            @Override
                            public void doSuccess(BaseApiResult baseResult) {
                                // On success only the local list is changed: the row is removed by
                                // object identity and the adapter redrawn, with no reload from the
                                // server.
                                adapter.getData().remove(data);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        });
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
        myStringCallBack = new MyStringCallBack<DraftsResult>((BaseActivity) getActivity(), true) {
            @Override
            public void doSuccess(DraftsResult result) {
                resPonse.doSuccess(result);
            }

            @Override
            public void doError(DraftsResult result) {
                super.doError(result);
                resPonse.doError(result);
            }
        };
    }

    @Override
    public void onMultiManage() {
        // State 1 puts the adapter into multi-select mode; onMultiCancel sets it back to 0.
        adapter.setState(1);
    }

    @Override
    public void onMultiCancel() {
        adapter.setState(0);
    }

    @Override
    public List<DraftsResult.Draft> getSelected() {
        return adapter.getSelected();
    }

    @Override
    public List<DraftsResult.Draft> getCommodities() {
        return adapter.getData();
    }

    @Override
    public void setCommodities(List<DraftsResult.Draft> data) {
        adapter.setData(data);
    }

    /**
     * Returns true only when the package manager finds the named package. NameNotFoundException is
     * logged and leaves packageInfo null.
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
