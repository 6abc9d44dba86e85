/*
 * Builds the merchant form for adding or editing a commodity and turns it back into a JSON request
 * for the server. Opening the form loads the member grades, the full category path, the brand list
 * and the freight templates, and fills the fields from the details passed in the intent, if any.
 * Submit and save-draft both run getBasicData, which checks and fills the details object, then
 * getData, which uploads local gallery, spec and detail images in that order before getComJson
 * builds the request body. The shared state is held in goodsSkus, classifies, brand, shopGroup and
 * expressTemplate: the spec screen, the category screen and the selection popups replace them, and
 * the visibility and validation code reads them. The "type" extra decides whether submit posts to
 * update or save, and whether a draft is removed afterwards.
 */
package com.privirel.merchant.activities.manage.commodity.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.commodity.bean.ClassifyResult;
import com.privirel.merchant.activities.manage.commodity.bean.ComBrandResult;
import com.privirel.merchant.activities.manage.commodity.bean.ComDetailsResult;
import com.privirel.merchant.activities.manage.commodity.bean.ComDetailsResult.ComDetails;
import com.privirel.merchant.activities.manage.commodity.bean.ComDetailsResult.ComDetails.Gallery;
import com.privirel.merchant.activities.manage.commodity.bean.Specification;
import com.privirel.merchant.activities.manage.commodity.bean.VipGradePrice;
import com.privirel.merchant.activities.manage.express.bean.ExpressTemplate;
import com.privirel.merchant.activities.manage.express.bean.ExpressTemplateResult;
import com.privirel.merchant.activities.manage.group.bean.ShopGroupResult;
import com.privirel.merchant.activities.manage.vip.bean.VipGradeResult;
import com.privirel.merchant.activities.manage.vip.bean.VipGradeResult.VipGrade;
import com.privirel.merchant.adapter.SelectPicAdapter;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.dialog.SelectTextPopu;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.manager.FocusGridLayoutManager;
import com.privirel.merchant.utils.AliOssUtils;
import com.privirel.merchant.utils.InputFilterUtils;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.NumberUtils;
import com.privirel.merchant.utils.ParseUtils;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;
import com.privirel.merchant.wedgets.LinearLayoutWithText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;

/**
 * Reads three intent extras: "comdetail" (the serializable details, null when adding), "type" (0,
 * 1 or 2, default 0) and "group" (a JSON list of shop groups, used by the group popup and by
 * initData).
 */
public class CommodityDetailActivity extends TitleBarBaseActivity {
    final String TAG = CommodityDetailActivity.class.getSimpleName();
    /**
     * These request codes are given to the two picture adapters and matched again in
     * onActivityResult, so picked images go back to the adapter that asked for them.
     */
    private final int REQUEST_PIC = 0x1002;
    private final int REQUEST_DETAIL = 0x1003;
    private final int REQUEST_CLASSIFY = 0x2001;
    /**
     * Gallery adapter. Its list mixes remote URL strings, from initData, with LocalMedia picks,
     * from onPicSelect, until uploadFiles replaces the picks with uploaded URLs.
     */
    SelectPicAdapter picAdapter = new SelectPicAdapter(9, REQUEST_PIC);
    /**
     * Detail image adapter. It is filled from the img src attributes of the stored intro HTML, and
     * on upload its images are added to the intro as img paragraphs.
     */
    SelectPicAdapter detailAdapter = new SelectPicAdapter(50, REQUEST_DETAIL);
    /**
     * Holds one VipGradePrice row per member grade. A gradePrice of -1 counts as unset in
     * getBasicData.
     */
    VipInputValAdapter vipAdapter = new VipInputValAdapter();
    EditText editName, editCode, editMarketPrice, editPrice, editWeight, editInventory, editDetail, editPack, editUnit;
    TextView txtNameLength, txtBrand, txtClassify, txtGroup, txtDetailLength, txtSubmit, txtSpec, txtSaveDraft, txtTemplate;
    LinearLayout linPackGroup, linTemplate;
    RadioGroup radioGroup;
    RadioButton radioConsumer, radioSeller;
    NestedScrollView scrollView;
    LinearLayoutWithText linSpec;
    RecyclerView recyclerPic, recyclerDetail, recyclerVip;
    ComBrandResult.ComBrand brand;
    ArrayList<ComBrandResult.ComBrand> comBrands;
    ShopGroupResult.ShopGroup shopGroup;
    List<ShopGroupResult.ShopGroup> shopGroups;
    List<ClassifyResult.Classify> classifies;
    List<ExpressTemplate> expressTemplates;
    ExpressTemplate expressTemplate;
    /**
     * Stays 0 for a new commodity. A value above 0, set only by initData, adds goodsId or
     * draftGoodsId to the request and moves draft saves to the update URL.
     */
    private int goodsId;
    /**
     * Null in add mode. When it is present, getBasicData writes the form values into this same
     * object instead of making a new one.
     */
    ComDetailsResult.ComDetails comDetails;
    /**
     * SKU list. It is replaced when the spec screen returns. Every hasSpec check in this class
     * means the first SKU has at least one specification.
     */
    List<ComDetailsResult.ComDetails.GoodsSku> goodsSkus;
    /**
     * Member grades from the server. Null if the grade request failed or has not answered yet, and
     * showVipPrices then hides the grade price grid.
     */
    List<VipGradeResult.VipGrade> vipGrades;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        // A null value here means a new commodity. initData then returns at once, and only the
        // empty grade rows are set up.
        comDetails = (ComDetailsResult.ComDetails) getIntent().getSerializableExtra("comdetail");
        // Captured by the submit listener below: 1 selects the update endpoint, and 2 removes the
        // draft after a successful save.
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0:
                setTitle("商品添加");
                break;
            case 1:
                setTitle("商品编辑");
                // Editing published goods hides the draft button, so a draft save only runs for a
                // new commodity or a draft.
                txtSaveDraft.setVisibility(View.GONE);
                break;
            case 2:
                setTitle("草稿编辑");
                break;
        }

        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only updates the counter text. The 60 in it is for display, and this listener
                // does not enforce any length.
                txtNameLength.setText(editName.getText().length() + "/60");
            }
        });
        editDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same counter pattern for the text description, shown against 200.
                txtDetailLength.setText(editDetail.getText().length() + "/200");
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Picking the seller-pays option hides the freight template row. Any other checked
                // id shows it, matching the check in getBasicData that asks for a template when
                // the consumer option is checked.
                if (i == R.id.radio_seller) {
                    linTemplate.setVisibility(View.GONE);
                } else {
                    linTemplate.setVisibility(View.VISIBLE);
                }
            }
        });
        // Images use three-column grids and the grade price inputs use two columns.
        recyclerPic.setLayoutManager(new FocusGridLayoutManager(mContext, 3));
        recyclerDetail.setLayoutManager(new FocusGridLayoutManager(mContext, 3));
        recyclerVip.setLayoutManager(new FocusGridLayoutManager(mContext, 2));
        recyclerPic.setAdapter(picAdapter);
        recyclerVip.setAdapter(vipAdapter);
        recyclerDetail.setAdapter(detailAdapter);
        // Group tree for the popup and for the lookup in initData. Entries have optional children,
        // one level deep as used here.
        shopGroups = new Gson().fromJson(getIntent().getStringExtra("group"), new TypeToken<List<ShopGroupResult.ShopGroup>>() {
        }.getType());
        editWeight.setFilters(InputFilterUtils.getInputFilter(4));
        editMarketPrice.setFilters(InputFilterUtils.getInputFilter(2));
        editPrice.setFilters(InputFilterUtils.getInputFilter(2));
        // initData only runs from this request's callbacks, so vipGrades is already set, or known
        // to have failed, before stored grade prices are merged with it.
        HashMap<String, Object> map = new HashMap<>();
        map.put("sellerId", StoreInfo.getInstance().shopId);
        RuntHTTPApi.toReApi("goods/seller/memberGrade/selectEsMemberGrade",
                map, new MyStringCallBack<VipGradeResult>(this, true, false) {
                    @Override
                    public void doSuccess(VipGradeResult comBrandResult) {
                        vipGrades = comBrandResult.data;
                        // New commodity: one empty price row per grade. Existing commodity:
                        // initData merges stored prices with the grade list.
                        if (comDetails == null) {
                            List<VipGradePrice> list = new ArrayList<>();
                            for (VipGrade vipGrade : vipGrades) {
                                VipGradePrice p = new VipGradePrice();
                                p.id = vipGrade.id;
                                p.gradeName = vipGrade.gradeName;
                                list.add(p);
                            }
                            vipAdapter.setData(list);
                        } else
                            initData();
                    }

                    @Override
                    public void doError(VipGradeResult comBrandResult) {
                        super.doError(comBrandResult);
                        // Even when the grade request fails, the form is still filled. Grade rows
                        // then come only from the stored prices, and the grid stays hidden.
                        initData();
                    }
                });


        // Submit flow: full validation, then a confirm dialog, then getData uploads the images,
        // then the details are posted.
        txtSubmit.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // This call only validates. getData calls getBasicData(false) again to build the
                // details, which is the same object when comDetails exists.
                ComDetails detailsResult = getBasicData(true);
                if (detailsResult == null)
                    return;
                showDialog("提交审核", "保存已修改的商品信息并提交审核",
                        new ResPonse() {
                            @Override
                            public void doSuccess(Object o) {
                                getData(new ResPonse<ComDetails>() {
                                    @Override
                                    public void doSuccess(ComDetails data) {
                                        // The getData callback can arrive from an upload listener,
                                        // so the dialog and the request are started on the UI
                                        // thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showLoadingDialog("提交数据中...");
                                                // Submitted goods get marketEnable 1. A draft save
                                                // leaves whatever value the details object already
                                                // has.
                                                data.marketEnable = 1;
                                                Map map = getComJson(data);
                                                if (goodsId > 0)
                                                    map.put("goodsId", goodsId);
                                                // Only type 1 updates existing goods. Types 0 and 2
                                                // both create goods through save.
                                                String url = type == 1 ? "goods/seller/egoods/update" :
                                                        "goods/seller/egoods/save";
                                                RuntHTTPApi.toReApiPostJson(url,
                                                        new Gson().toJson(map),
                                                        new MyStringCallBack<BaseApiResult>(mContext, true, true) {
                                                            @Override
                                                            public void doSuccess(BaseApiResult baseApiResult) {
                                                                // After a draft is published, the draft record is
                                                                // removed by its id, and the screen only finishes
                                                                // when that removal succeeds.
                                                                if (type == 2) {
                                                                    HashMap map = new HashMap<>();
                                                                    map.put("draftGoodsId", "" + goodsId);
                                                                    RuntHTTPApi.toReApi("goods/seller/goods/remove", map,
                                                                            new MyStringCallBack<BaseApiResult>(mContext) {
                                                                                @Override
                                                                                public void doSuccess(BaseApiResult baseApiResult) {
                                                                                    showToast("提交成功");
                                                                                    setResult(RESULT_CODE_SUCESS);
                                                                                    finish();
                                                                                }
                                                                            });
                                                                } else {
                                                                    showToast("提交成功");
                                                                    setResult(RESULT_CODE_SUCESS);
                                                                    finish();
                                                                }
                                                            }
                                                        });
                                            }
                                        });
                                    }
                                });

                            }
                        });
            }
        });
        // A draft only needs a full category path and a name, because getData runs getBasicData
        // with isFormal false, which skips the other checks.
        txtSaveDraft.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Fewer than three entries means the category path is incomplete. getBasicData
                // uses the same three-level rule.
                if (classifies == null || classifies.size() < 3) {
                    showToast("请选择所属分类");
                    return;
                }
                if (TextUtils.isEmpty(editName.getText())) {
                    showToast("请先填写商品名称");
                    editName.requestFocus();
                    return;
                }
                showDialog("保存草稿", "是否放弃编辑商品，保存为草稿？", "保存草稿", "继续编辑",
                        new ResPonse() {
                            @Override
                            public void doSuccess(Object o) {
                                getData(new ResPonse<ComDetails>() {
                                    @Override
                                    public void doSuccess(ComDetails comDetails) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showLoadingDialog("提交数据中...");
                                                Map map = getComJson(comDetails);
                                                String url = "goods/seller/goods/save";
                                                // A positive goodsId here means an existing draft,
                                                // because type 1 hides this button, so the draft is
                                                // updated by draftGoodsId.
                                                if (goodsId > 0) {
                                                    url = "goods/seller/goods/update";
                                                    map.put("draftGoodsId", goodsId);
                                                }
                                                RuntHTTPApi.toReApiPostJson(url,
                                                        new Gson().toJson(map),
                                                        new MyStringCallBack<BaseApiResult>(mContext, true, true) {
                                                            @Override
                                                            public void doSuccess(BaseApiResult baseApiResult) {
                                                                showToast("提交成功");
                                                                // Draft saves finish with result code 4041 instead
                                                                // of the RESULT_CODE_SUCESS used by submit.
                                                                setResult(4041);
                                                                finish();
                                                            }
                                                        });
                                            }
                                        });
                                    }
                                });
                            }
                        });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen at once. Only confirming the dialog sets the cancel
        // result and finishes.
        showDialog("放弃编辑", "是否放弃编辑商品规格数据", new ResPonse() {
            @Override
            public void doSuccess(Object o) {
                setResult(RESULT_CODE_CANCEL);
                finish();
            }
        });

    }

    /**
     * Fills the form from comDetails. The whole body is inside one try block, so an exception
     * stops the filling at that point and is only printed. Fields after the failing step then keep
     * their defaults.
     */
    private void initData() {
        try {
            if (comDetails == null)
                return;
            goodsId = comDetails.goodsId;
            goodsSkus = comDetails.goodsSku;
            boolean hasSpec = goodsSkus != null && goodsSkus.size() > 0 &&
                    goodsSkus.get(0).getSpecifications() != null &&
                    goodsSkus.get(0).getSpecifications().size() > 0;
            // Runs before the category chain has loaded, so in the no-spec case the packaging row
            // starts hidden. setPackaging sets it again once the chain reaches the root.
            setSpecText();
            ClassifyResult.Classify classify = new ClassifyResult.Classify();
            classify.categoryId = comDetails.categoryId;
            // Walk up the category tree until the root, then show the full path
            getClassify(comDetails.categoryId, new MyStringCallBack<ClassifyResult.Classify>(mContext, true, true) {
                @Override
                public void doSuccess(ClassifyResult.Classify classify) {
                    // Each response is inserted at the front, so the list ends up root first and
                    // leaf last. Example: leaf 30 with parent 20 and root 10 gives [30], then [20,
                    // 30], then [10, 20, 30].
                    if (classifies == null)
                        classifies = new ArrayList<>();
                    classifies.add(0, classify);
                    // The same callback object is passed on for the parent, so the chain keeps
                    // going until a category with parentId 0 or less is reached.
                    if (classify.parentId > 0)
                        getClassify(classify.parentId, this);
                    else {
                        // Only the leaf category's openPacking decides whether the packaging row
                        // shows.
                        setPackaging(classifies.get(classifies.size() - 1).openPacking);
                        String value = "";
                        for (ClassifyResult.Classify classify1 : classifies)
                            value = value + classify1.name + (classifies.indexOf(classify1) == classifies.size() - 1 ? "" : "->");
                        txtClassify.setText(value);
                    }
                }
            });


            // The stored name is shown at once. It is replaced by the joined path when the async
            // chain above completes.
            if (comDetails.categoryName != null)
                txtClassify.setText(comDetails.categoryName);
            // Stored gallery images go into the adapter as plain URL strings, so uploadFiles keeps
            // them and does not upload them again.
            if (comDetails.galleryList != null) {
                for (ComDetails.Gallery gallery : comDetails.galleryList)
                    picAdapter.getData().add(gallery.original);
                picAdapter.notifyDataSetChanged();
            }
            // Searches the group tree. A matching child shows "parent->child", and a matching
            // top-level group with no children shows its own name. If several match, the last
            // match wins.
            if (comDetails.shopCatId > 0) {
                for (ShopGroupResult.ShopGroup shopGroup1 : shopGroups) {
                    if (shopGroup1.children != null && shopGroup1.children.size() != 0) {
                        for (ShopGroupResult.ShopGroup shopGroup2 : shopGroup1.children) {
                            if (shopGroup2.shopCatId == comDetails.shopCatId) {
                                shopGroup = shopGroup2;
                                txtGroup.setText(shopGroup1.shopCatName + "->" + shopGroup2.shopCatName);
                            }
                        }
                    } else {
                        if (shopGroup1.shopCatId == comDetails.shopCatId) {
                            shopGroup = shopGroup1;
                            txtGroup.setText(shopGroup1.shopCatName);
                        }
                    }
                }
            }
            if (comBrands == null && comDetails.brandId != null) {
                brand = new ComBrandResult.ComBrand();
                brand.brandId = Integer.parseInt(comDetails.brandId);
                brand.name = comDetails.brandName;
                getBrands(comDetails.categoryId);
            } else
                setBrand(comDetails.brandId);
            if (comDetails.sn != null)
                editCode.setText(comDetails.sn);
            editName.setText(comDetails.goodsName);

            // Numbers are turned into text through NumberUtils so they can go back into the edit
            // fields.
            editPrice.setText(NumberUtils.numToNumStr(comDetails.price));
            editMarketPrice.setText(NumberUtils.numToNumStr(comDetails.mktprice));
            editWeight.setText(NumberUtils.numToNumStr(comDetails.weight));
            editInventory.setText(NumberUtils.numToNumStr(comDetails.quantity));

            List<VipGradePrice> list = comDetails.getVipGradePrices();

            // Grade prices are hidden when the goods have specs, because then each SKU carries its
            // own prices.
            showVipPrices(hasSpec ? 1 : 0);
            if (vipGrades != null && vipGrades.size() > 0) {
                if (list == null) {
                    list = new ArrayList<>();
                    for (VipGradeResult.VipGrade vipGrade : vipGrades) {
                        VipGradePrice p = new VipGradePrice();
                        p.id = vipGrade.id;
                        p.gradeName = vipGrade.gradeName;
                        list.add(p);
                    }
                } else {
                    // Adds an unset row for each grade that has no stored price. Stored rows are
                    // kept even when their grade is no longer in vipGrades.
                    for (VipGradeResult.VipGrade vipGrade : vipGrades) {
                        boolean isExist = false;
                        for (VipGradePrice vipGradePrice : list)
                            if (vipGrade.id == vipGradePrice.id) {
                                isExist = true;
                                break;
                            }
                        if (!isExist) {
                            VipGradePrice p = new VipGradePrice();
                            p.id = vipGrade.id;
                            p.gradeName = vipGrade.gradeName;
                            list.add(p);
                        }
                    }
                }
            }

            // The list can be null here when there are no stored prices and no grades.
            vipAdapter.setData(list);
            if (comDetails.intro != null) {
                // The intro HTML is split into two parts: img sources go to the detail adapter,
                // and text pieces become lines in editDetail.
                Document document = Jsoup.parse(comDetails.intro);
                if (document.body().childNodes().size() > 0) {
                    List<Node> nodes = document.body().childNodes();
                    List<Object> images = getImages(nodes);
                    detailAdapter.setData(images);
                    List str = getText(nodes);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (Object obj : str)
                        stringBuilder.append((String) obj + "\n");
                    editDetail.setText(stringBuilder.toString());
                }
            }
            // A fee flag of 0 means the consumer pays through a template. Only the template id is
            // known here; the full template is looked up after the list loads.
            if (comDetails.goodsTransfeeCharge == 0) {
                linTemplate.setVisibility(View.VISIBLE);
                radioConsumer.setChecked(true);
                if (expressTemplate == null) {
                    expressTemplate = new ExpressTemplate();
                    expressTemplate.id = comDetails.templateId;
                }
            } else {
                linTemplate.setVisibility(View.GONE);
                radioConsumer.setChecked(false);
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("sellerId", StoreInfo.getInstance().shopId);
            RuntHTTPApi.toReApiGet("member/seller/template/list", map,
                    new MyStringCallBack<ExpressTemplateResult>(mContext) {
                        @Override
                        public void doSuccess(ExpressTemplateResult expressTemplateResult) {
                            expressTemplates = expressTemplateResult.rows;
                            if (expressTemplate != null) {
                                for (ExpressTemplate express : expressTemplates) {
                                    if (express.id == expressTemplate.id) {
                                        expressTemplate = express;
                                        break;
                                    }
                                }
                                txtTemplate.setText(expressTemplate.name);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches between spec mode and single mode. In spec mode inventory and the price range come
     * from the SKUs. In single mode the packaging inputs are used and can be edited.
     */
    private void setSpecText() {
        boolean hasSpec = goodsSkus != null && goodsSkus.size() > 0 &&
                goodsSkus.get(0).getSpecifications() != null &&
                goodsSkus.get(0).getSpecifications().size() > 0;
        showVipPrices(hasSpec ? 1 : 0);
        if (hasSpec) {
            linSpec.setRightText("查看规格");
            txtSpec.setVisibility(View.VISIBLE);
            linPackGroup.setVisibility(View.GONE);
            // minPrice starts at -1 as a not-set mark, and maxPrice starts at 0. Example: SKU
            // prices 12, 8 and 15 with quantities 2, 3 and 5 give min 8, max 15 and inventory 10.
            double maxPrice = 0, minPrice = -1, sumInventory = 0;
            for (ComDetails.GoodsSku goodsSku : goodsSkus) {
                sumInventory += goodsSku.quantity;
                if (goodsSku.price < minPrice || minPrice == -1)
                    minPrice = goodsSku.price;
                if (goodsSku.price > maxPrice)
                    maxPrice = goodsSku.price;
            }
            // Inventory cannot be edited in spec mode. It shows the sum of the SKU quantities.
            editInventory.setEnabled(false);
            editInventory.setText(NumberUtils.numToNumStr(sumInventory));
            txtSpec.setText("最低价格：￥" + NumberUtils.numToPriceStr(minPrice) + "\t最高价格：￥" + NumberUtils.numToPriceStr(maxPrice));
            // The packaging fee and unit come from the first SKU only when the fee field is still
            // empty, so a value already typed is kept.
            if (TextUtils.isEmpty(editPack.getText())) {
                editPack.setText("" + NumberUtils.numToNumStr(goodsSkus.get(0).packagingFee));
                editUnit.setText("" + goodsSkus.get(0).packagingShare);
            }

        } else {
            // With no SKUs, the fee is cleared and the unit defaults to "1". Otherwise both come
            // from the first SKU.
            editPack.setText(goodsSkus == null || goodsSkus.size() <= 0 ?
                    "" : NumberUtils.numToNumStr(goodsSkus.get(0).packagingFee));
            editUnit.setText(goodsSkus == null || goodsSkus.size() <= 0 ?
                    "1" : "" + goodsSkus.get(0).packagingShare);
            editInventory.setEnabled(true);
            linSpec.setRightText("添加规格");
            txtSpec.setVisibility(View.GONE);
            // The row is visible only when a category path is loaded and its leaf has openPacking
            // 1.
            linPackGroup.setVisibility(classifies == null || classifies.get(classifies.size() - 1).openPacking != 1 ?
                    View.GONE : View.VISIBLE);

        }
    }

    private void getClassify(int categoryId, MyStringCallBack<ClassifyResult.Classify> callback) {
        // Fetches one category by id. The categoryId is put into the GET path, and the result goes
        // straight to the given callback.
        RuntHTTPApi.toReApiGet("goods/pc/tourist/category/get/" + categoryId, callback);
    }

    /**
     * A flag of 1 means the goods have specs. The grade grid also hides when there are no grades.
     */
    public void showVipPrices(int hasSpec) {
        if (vipGrades == null || vipGrades.size() == 0 || hasSpec == 1)
            recyclerVip.setVisibility(View.GONE);
        else
            recyclerVip.setVisibility(View.VISIBLE);
    }

    /**
     * Depth-first walk that collects the src attribute of every img element, nested ones included,
     * in document order.
     */
    private List<Object> getImages(List<Node> nodes) {
        List<Object> objects = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            if (node.nodeName().equals("img"))
                objects.add(node.attr("src"));
            if (nodes.get(i).childNodeSize() > 0) {
                objects.addAll(getImages(nodes.get(i).childNodes()));
            }
        }
        return objects;
    }

    /**
     * Collects the text of leaf nodes that are not img elements. Elements with children are
     * searched recursively, and an img is skipped together with anything under it.
     */
    private List<String> getText(List<Node> nodes) {
        List<String> objects = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            String name = node.nodeName();
            if (!name.equals("img")) {
                if (node.childNodeSize() > 0)
                    objects.addAll(getText(node.childNodes()));
                else {
                    // Each leaf is parsed again on its own so that text() gives its decoded text.
                    // Pieces that are blank after trimming are dropped.
                    Document document = Jsoup.parse(node.outerHtml());
                    Log.e(TAG, name + " " + node.outerHtml() + " " + node.attr("val") + " " + document.text());
                    if (!document.text().trim().equals(""))
                        objects.add(document.text());
                }
            }
        }
        return objects;
    }

    public void onClick(View v) {
        // Every click goes through restrictClick before the view id is dispatched.
        restrictClick(v);
        switch (v.getId()) {
            case R.id.txt_classify:
                Intent intent = new Intent(mContext, ClassifyActivity.class);
                // Passes the current leaf category id, or 0 when no category is chosen yet.
                intent.putExtra("categoryId", classifies == null ? 0 : classifies.get(classifies.size() - 1).categoryId);
                startActivityForResult(intent, REQUEST_CLASSIFY);
                break;
            case R.id.lin_spec:
                // The spec screen needs a category because it reads the leaf openPacking. Its
                // result comes back under request code 20017.
                if (classifies == null || classifies.size() == 0) {
                    showToast("请先选择所属分类");
                    return;
                }
                Intent intent1 = new Intent(mContext, CommoditySpecActivity.class);
                // SKUs and grades go to the spec screen as JSON, and come back the same way in
                // onActivityResult.
                intent1.putExtra("skuList", new Gson().toJson(goodsSkus));
                intent1.putExtra("vipGrades", new Gson().toJson(vipGrades));
                intent1.putExtra("classifyPack", classifies.get(classifies.size() - 1).openPacking);
                intent1.putExtra("sn", editCode.getText().toString());

                startActivityForResult(intent1, 20017);
                break;
            case R.id.txt_group:
                if (shopGroups == null || shopGroups.size() == 0) {
                    showToast("暂无分组数据");
                    return;
                }
                SelectTextPopu.createPopu(mContext, new ResPonse() {
                            @Override
                            public void doSuccess(Object o) {
                                // A null selection leaves the current group and its label
                                // unchanged.
                                if (o == null)
                                    return;
                                shopGroup = (ShopGroupResult.ShopGroup) o;
                                // Rebuilds the group label with the same rule as initData:
                                // "parent->child" for a child, or the name alone for a top-level
                                // group.
                                for (ShopGroupResult.ShopGroup shopGroup1 : shopGroups) {
                                    if (shopGroup1.children != null && shopGroup1.children.size() != 0) {
                                        for (ShopGroupResult.ShopGroup shopGroup2 : shopGroup1.children) {
                                            if (shopGroup2.shopCatId == shopGroup.shopCatId) {
                                                txtGroup.setText(shopGroup1.shopCatName + "->" + shopGroup2.shopCatName);
                                            }
                                        }
                                    } else {
                                        if (shopGroup1.shopCatId == shopGroup.shopCatId) {
                                            txtGroup.setText(shopGroup1.shopCatName);
                                        }
                                    }
                                }
                            }
                        }, v, shopGroups, shopGroup,
                        "选择分组");
                break;
            case R.id.txt_brand:
                if (comBrands == null || comBrands.size() == 0) {
                    showToast("暂无品牌数据");
                    return;
                }
                // Brands are copied into ShopGroup entries (id into shopCatId, name into
                // shopCatName) so the same popup can show them. The list keeps comBrands order, so
                // the same index preselects the current brand.
                List<ShopGroupResult.ShopGroup> list = new ArrayList<>();
                for (ComBrandResult.ComBrand shopG : comBrands) {
                    ShopGroupResult.ShopGroup shopGroup = new ShopGroupResult.ShopGroup();
                    shopGroup.shopCatId = shopG.brandId;
                    shopGroup.shopCatName = shopG.name;
                    list.add(shopGroup);
                }
                SelectTextPopu.createPopu(mContext, new ResPonse() {
                            @Override
                            public void doSuccess(Object o) {
                                if (o == null)
                                    return;
                                ShopGroupResult.ShopGroup shopGR = (ShopGroupResult.ShopGroup) o;
                                // Matches the picked entry back to a brand by id. With no match,
                                // brand keeps its previous value and that name is shown.
                                for (ComBrandResult.ComBrand shopG : comBrands) {
                                    if (shopG.brandId == shopGR.shopCatId) {
                                        brand = shopG;
                                        break;
                                    }
                                }
                                txtBrand.setText(brand.name);
                            }
                        }, v, list, comBrands.indexOf(brand) < 0 ? null : list.get(comBrands.indexOf(brand)),
                        "选择品牌");
                break;
            case R.id.txt_template:
                showTemplate(v);
                break;
        }
    }

    /**
     * Uses the same popup pattern for freight templates: templates become id/name entries in list
     * order, and the held template is preselected by its index.
     */
    private void showTemplate(View v) {
        if (expressTemplates == null || expressTemplates.size() == 0) {
            showToast("当前未设置运费模版");
            return;
        }
        List<ShopGroupResult.ShopGroup> list = new ArrayList<>();
        for (ExpressTemplate temp : expressTemplates) {
            ShopGroupResult.ShopGroup shopGroup = new ShopGroupResult.ShopGroup();
            shopGroup.shopCatId = temp.id;
            shopGroup.shopCatName = temp.name;
            list.add(shopGroup);
        }
        SelectTextPopu.createPopu(mContext, new ResPonse() {
                    @Override
                    public void doSuccess(Object o) {
                        if (o == null)
                            return;
                        ShopGroupResult.ShopGroup shopGR = (ShopGroupResult.ShopGroup) o;
                        // The chosen entry is matched back to its template by id before the name
                        // is shown.
                        for (ExpressTemplate temp : expressTemplates) {
                            if (temp.id == shopGR.shopCatId) {
                                expressTemplate = temp;
                                break;
                            }
                        }
                        txtTemplate.setText(expressTemplate.name);
                    }
                }, v, list, expressTemplates.indexOf(expressTemplate) <= -1 ? null :
                        list.get(expressTemplates.indexOf(expressTemplate)),
                "选择运费模版", true);
    }

    private void getBrands(int categoryId) {
        RuntHTTPApi.toReApiGet("goods/admin/brand/list/" + categoryId,
                new MyStringCallBack<ComBrandResult>(mContext) {
                    @Override
                    public void doSuccess(ComBrandResult comBrandResult) {
                        comBrands = comBrandResult.rows;
                        setBrand(brand == null ? null : "" + brand.brandId);
                    }

                    @Override
                    public void doError(ComBrandResult comBrandResult) {
                        super.doError(comBrandResult);
                        comBrands = null;
                    }
                });
    }

    private void setBrand(String brandId) {
        // The label is cleared first, so an id that is null or not found leaves the label empty,
        // while brand keeps its old value.
        txtBrand.setText("");
        if (brandId != null && comBrands != null) {
            for (ComBrandResult.ComBrand comBrand : comBrands) {
                // Compares the trimmed id text with each brand id turned into a string. Example: "
                // 12" matches brandId 12.
                if (brandId.trim().equals("" + comBrand.brandId)) {
                    brand = comBrand;
                    txtBrand.setText(comBrand.name);
                    return;
                }
            }
        }
    }

    /**
     * Applies the path returned by the category screen, which is expected to be ordered root to
     * leaf. It updates the label, reloads the brands for the new leaf and sets the packaging row
     * again.
     */
    public void setClassifies(List<ClassifyResult.Classify> classifies) {
        this.classifies = classifies;
        String value = "";
        for (ClassifyResult.Classify classify : classifies)
            value = value + classify.name + (classifies.indexOf(classify) == classifies.size() - 1 ? "" : "->");
        txtClassify.setText(value);
        getBrands(classifies.get(classifies.size() - 1).categoryId);
        setPackaging(classifies.get(classifies.size() - 1).openPacking);
    }

    /**
     * openPacking 0 hides the packaging row. 1 shows it unless the goods have specs. Other values
     * leave the row as it is.
     */
    public void setPackaging(int openPacking) {
        boolean hasSpec = goodsSkus != null && goodsSkus.size() > 0 &&
                goodsSkus.get(0).getSpecifications() != null &&
                goodsSkus.get(0).getSpecifications().size() > 0;
        switch (openPacking) {
            case 0:
                linPackGroup.setVisibility(View.GONE);
                break;
            case 1:
                linPackGroup.setVisibility(hasSpec ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * Returns the first empty required field, in the order of the checks below, or null when all
     * are filled. It reads the leaf of classifies, so it needs a non-empty path, and getBasicData
     * checks that before calling it.
     */
    public EditText checkInput() {
        if (TextUtils.isEmpty(editName.getText()))
            return editName;
        else if (TextUtils.isEmpty(editCode.getText()))
            return editCode;
        else if (TextUtils.isEmpty(editMarketPrice.getText()))
            return editMarketPrice;
        else if (TextUtils.isEmpty(editPrice.getText()))
            return editPrice;
        else if (TextUtils.isEmpty(editWeight.getText()))
            return editWeight;
        else if (TextUtils.isEmpty(editInventory.getText()))
            return editInventory;
        else if (classifies.get(classifies.size() - 1).openPacking == 1 && TextUtils.isEmpty(editPack.getText()))
            return editPack;
        return null;
    }

    /**
     * Checks the form and copies it into a details object. With isFormal false, only the category
     * path, the grade prices and the parse of numbers can reject it. With isFormal true, group,
     * images, empty fields, minimum prices, weight, packaging unit and template are checked in
     * that order, and the first failure returns null.
     */
    public ComDetails getBasicData(boolean isFormal) {
        if (classifies == null || classifies.size() < 3) {
            showToast("请选择所属分类");
            return null;
        }
        EditText editText = checkInput();
        if (isFormal && shopGroup == null) {
            showToast("请选择商品分组");
            // Scrolls so that the group row's container is at the top of the scroll view.
            View view = (View) txtGroup.getParent();
            view.getTop();
            scrollView.scrollTo(0, ((View) txtGroup.getParent()).getTop());
            return null;
        } else if (isFormal && picAdapter.getData().size() == 0) {
            showToast("请选择商品图片");
            return null;
        } else if (isFormal && editText != null) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            // The empty field's hint is used as the message, so each hint has to work as a prompt.
            showToast(editText.getHint().toString());
            return null;
        }
        // When editing, the loaded details object is updated in place and returned, so later
        // callers see the same object.
        ComDetails detailsResult = comDetails == null ? new ComDetails() : comDetails;
        boolean hasSpec = goodsSkus != null && goodsSkus.size() > 0 &&
                goodsSkus.get(0).getSpecifications() != null &&
                goodsSkus.get(0).getSpecifications().size() > 0;
        // The packaging fee counts only when the leaf category has packaging and there are no
        // specs. Otherwise it is 0.
        detailsResult.packagingFee = classifies.get(classifies.size() - 1).openPacking == 1 && !hasSpec &&
                !TextUtils.isEmpty(editPack.getText()) ?
                Double.parseDouble(editPack.getText().toString()) : 0;
        // An empty editUnit gives 0 like an empty fee, so the submit checks below can ask for it.
        detailsResult.packagingShare = classifies.get(classifies.size() - 1).openPacking == 1 && !hasSpec &&
                !TextUtils.isEmpty(editUnit.getText()) ? Integer.parseInt(editUnit.getText().toString()) : 0;
        detailsResult.quantity = TextUtils.isEmpty(editInventory.getText()) ? 0 :
                Double.parseDouble(editInventory.getText().toString());
        detailsResult.sellerId = StoreInfo.getInstance().shopId;
        // Each non-empty line becomes one paragraph. Example: "a\n\nb" gives "<p>a</p><p>b</p>".
        // uploadDetailPics later adds the image paragraphs after these.
        String[] strs = editDetail.getText().toString().trim().split("\n");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strs.length; i++) {
            if (!TextUtils.isEmpty(strs[i]))
                builder.append("<p>" + strs[i] + "</p>");
        }
        detailsResult.intro = builder.toString();
        detailsResult.price = TextUtils.isEmpty(editPrice.getText()) ? 0 :
                Double.parseDouble(editPrice.getText().toString());
        detailsResult.mktprice = TextUtils.isEmpty(editMarketPrice.getText()) ? 0 :
                Double.parseDouble(editMarketPrice.getText().toString());
        detailsResult.weight = TextUtils.isEmpty(editWeight.getText()) ? 0 :
                Double.parseDouble(editWeight.getText().toString());
        detailsResult.goodsName = editName.getText().toString();
        detailsResult.sn = editCode.getText().toString();
        if (brand != null) {
            detailsResult.brandId = "" + brand.brandId;
            detailsResult.brandName = brand.name;
        }
        if (shopGroup != null)
            detailsResult.shopCatId = shopGroup.shopCatId;
        detailsResult.categoryId = classifies.get(classifies.size() - 1).categoryId;
        detailsResult.categoryName = txtClassify.getText().toString();
        // Formal checks need at least 0.1 for both prices. Example: a market price of 0.05 stops
        // here.
        if (isFormal && 0.1 > detailsResult.mktprice) {
            showToast("市场价格不能小于0.1");
            editMarketPrice.requestFocus();
            return null;
        } else if (isFormal && 0.1 > detailsResult.price) {
            showToast("商品价格不能小于0.1");
            editPrice.requestFocus();
            return null;
        } else if (vipAdapter.getData().size() > 0) {
            List<VipGradePrice> vipGradePrices = new ArrayList<>();
            for (int i = 0; i < vipAdapter.getData().size(); i++) {
                if (vipAdapter.getData().get(i).gradePrice != -1) {
                    if (detailsResult.price < vipAdapter.getData().get(i).gradePrice) {
                        showToast("等级价格不能大于商品价格");
                        // getChildAt uses the index of the attached child view, so the field that
                        // gets focus is the one at position i among the views laid out.
                        recyclerVip.getChildAt(i).findViewById(R.id.edit_val).requestFocus();
                        return null;
                    } else if (0.1 > vipAdapter.getData().get(i).gradePrice && vipAdapter.getData().get(i).gradePrice > -1) {
                        showToast("等级价格不能小于0.1");
                        recyclerVip.getChildAt(i).findViewById(R.id.edit_val).requestFocus();
                        return null;
                    } else if (vipAdapter.getData().get(i).gradePrice > 0) {
                        vipGradePrices.add(vipAdapter.getData().get(i));
                    }
                }
            }
            // Only the kept rows are stored, both as JSON text and as a list.
            detailsResult.goodsSkuMemberGradeJson = new Gson().toJson(vipGradePrices);
            detailsResult.setVipGradePrices(vipGradePrices);
        }
        if (isFormal && detailsResult.weight == 0) {
            showToast("商品重量不能为0");
            editWeight.requestFocus();
            return null;
        } else if (isFormal && !hasSpec && classifies.get(classifies.size() - 1).openPacking == 1 && TextUtils.isEmpty(editUnit.getText())) {
            showToast("请输入打包单位");
            editUnit.requestFocus();
            return null;
        } else if (isFormal && !hasSpec && classifies.get(classifies.size() - 1).openPacking == 1 &&
                Integer.parseInt(editUnit.getText().toString()) == 0) {
            showToast("打包数量不能为0");
            editUnit.requestFocus();
            return null;
        } else if (isFormal && expressTemplate == null && radioConsumer.isChecked()) {
            showToast("请选择运费模版");
            return null;
        } else
            return detailsResult;
    }

    /**
     * Gets the details ready and uploads images in stages: gallery, then spec images, then detail
     * images. Each stage moves on to the next or, if it is the last, calls doSuccess. Any failure
     * calls doError(null). Callbacks may arrive on an upload thread.
     */
    protected void getData(ResPonse<ComDetails> response) {
        ComDetails comDetails = getBasicData(false);
        if (comDetails == null) {
            response.doError(null);
            return;
        }
        // This is the adapter's live list. uploadFiles edits it in place, so after a successful
        // upload the gallery holds URLs.
        List<Object> pics = picAdapter.getData();
        List<Specification> specList = new ArrayList<>();
        boolean hasSpec = goodsSkus != null && goodsSkus.size() > 0 &&
                goodsSkus.get(0).getSpecifications() != null &&
                goodsSkus.get(0).getSpecifications().size() > 0;
        if (hasSpec) {
            // Collect spec images that are still local files
            for (ComDetails.GoodsSku goodsSku : goodsSkus) {
                List<Specification> specifications = goodsSku.getSpecifications();
                if (specifications != null) {
                    // A spec image counts as local when it is not empty and does not contain
                    // "http". contains() stops a specification shared by several SKUs from being
                    // added twice.
                    for (Specification specification : specifications) {
                        if (!TextUtils.isEmpty(specification.specImage) && specification.specImage.indexOf("http") == -1 &&
                                !specList.contains(specification))
                            specList.add(specification);
                    }
                }
            }
        }
        // The fee flag follows the held template and the seller radio button. A held template
        // with the seller option unchecked gives 0 with its id; otherwise 1 with templateId -1.
        comDetails.goodsTransfeeCharge = expressTemplate == null || radioSeller.isChecked() ? 1 : 0;
        comDetails.templateId = comDetails.goodsTransfeeCharge == 0 ? expressTemplate.id : -1;
        List<Object> comIntros = detailAdapter.getData();
        Log.e(TAG, new JSONObject(getComJson(comDetails)).toString());
        if (pics != null && pics.size() > 0) {
            showLoadingDialog("正在上传商品图片");
            uploadFiles(pics, new ResPonse<List<Object>>() {
                @Override
                public void doSuccess(List<Object> objects) {
                    Log.e(TAG, "商品图片上传完成" + objects.toString());
                    // The gallery is rebuilt from the uploaded list, with existing URLs and new
                    // ones, and stored both as gallery entries and as JSON text.
                    comDetails.galleryList = new ArrayList<>();
                    for (Object object : objects) {
                        Gallery gallery = new Gallery();
                        gallery.original = object.toString();
                        comDetails.galleryList.add(gallery);
                    }
                    comDetails.original = new Gson().toJson(objects);
                    if (specList.size() > 0) {
                        // The spec upload writes the new URLs straight into the Specification
                        // objects, which are the same ones held in goodsSkus, so getComJson picks
                        // them up.
                        uploadSpecPics(specList, new ResPonse() {
                            @Override
                            public void doSuccess(Object o) {
                                if (comIntros != null && comIntros.size() > 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLoadingDialog("正在上传商品详情图片");
                                        }
                                    });
                                    uploadDetailPics(comDetails, comIntros, response);
                                } else
                                    response.doSuccess(comDetails);
                            }

                            @Override
                            public void doError(Object o) {
                                super.doError(o);
                                response.doError(null);
                            }
                        });
                    } else if (comIntros != null && comIntros.size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoadingDialog("正在上传详情图片");
                            }
                        });
                        uploadDetailPics(comDetails, comIntros, response);
                    } else
                        response.doSuccess(comDetails);
                }

                @Override
                public void doError(List<Object> objects) {
                    dissmissDialog();
                    response.doError(null);
                }
            });
        } else {
            // With no gallery images, the same spec-then-detail chain runs without the gallery
            // step.
            if (specList.size() > 0) {
                uploadSpecPics(specList, new ResPonse() {
                    @Override
                    public void doSuccess(Object o) {
                        if (comIntros != null && comIntros.size() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLoadingDialog("正在上传商品详情图片");
                                }
                            });
                            uploadDetailPics(comDetails, comIntros, response);
                        } else
                            response.doSuccess(comDetails);
                    }

                    @Override
                    public void doError(Object o) {
                        super.doError(o);
                        response.doError(null);
                    }
                });
                return;
            }
            if (comIntros != null && comIntros.size() > 0) {
                showLoadingDialog("正在上传图片信息");
                uploadDetailPics(comDetails, comIntros, response);
                return;
            }
            // Nothing to upload: the details are returned at once on the calling thread.
            response.doSuccess(comDetails);
        }
    }

    /**
     * Uploads the local spec images. The i-th URL returned is written into the i-th
     * specification's specImage.
     */
    protected void uploadSpecPics(List<Specification> specList, ResPonse response) {
        List<String> specPics = new ArrayList<>();
        for (Specification specification : specList)
            specPics.add(specification.specImage);
        // The loading dialog is shown through runOnUiThread because this method can be called from
        // an upload callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog("正在上传规格图片信息");
            }
        });
        AliOssUtils.getInstance().uploadFiles(new AliOssUtils.MultiUploadFileListener() {
            @Override
            public void uploadSuccess(List<String> strings) {
                Log.e(TAG, "图片上传完成2");
                for (int i = 0; i < specList.size(); i++) {
                    specList.get(i).specImage = strings.get(i);
                }
                response.doSuccess(null);
            }

            @Override
            public void uploadProgress(String taskId, long currentSize, long totalSize) {

            }

            @Override
            public void uploadFailed(String erroeInfo) {
                Log.e(TAG, " uploadFailed " + erroeInfo);
                dissmissDialog();
                response.doError(null);
            }
        }, specPics.toArray(new String[specPics.size()]));
    }

    /**
     * Uploads the detail images, then adds one full-width image paragraph per URL to the end of
     * the intro. Example: one URL u adds `<p><img width="100%" src="u" /></p>` after the text
     * paragraphs.
     */
    protected void uploadDetailPics(ComDetails comDetails, List<Object> pics, ResPonse response) {
        uploadFiles(pics, new ResPonse<List<Object>>() {
            @Override
            public void doSuccess(List<Object> objects) {
                Log.e(TAG, "图片上传完成3");
                StringBuilder stringBuilder = new StringBuilder();
                for (Object object : objects) {
                    stringBuilder.append("<p><img width=\"100%\" src=\"" + object.toString() + "\" />" + "</p>");
                }
                comDetails.intro += stringBuilder.toString();

                Log.e(TAG, new JSONObject(getComJson(comDetails)).toString());
                response.doSuccess(comDetails);
            }

            @Override
            public void doError(List<Object> objects) {
                dissmissDialog();
                response.doError(null);
            }
        });
    }

    /**
     * Uploads the LocalMedia entries of the list and returns the same list object holding only
     * URLs. Remote strings stay in place and new URLs go at the end. Example: [url1, pick1, url2,
     * pick2] becomes [url1, url2, new1, new2]. If there is nothing to upload, it succeeds at once
     * with the list unchanged.
     */
    protected void uploadFiles(List<Object> pics, ResPonse<List<Object>> response) {
        List<String> paths = new ArrayList<>();
        // A copy taken before the list is changed, so a failed upload can put back the original
        // mix of URLs and picks.
        List<Object> original = new ArrayList<>(pics);
        // Local files are removed from the list and replaced by their uploaded urls
        for (int i = 0; i < pics.size(); i++) {
            Object obj = pics.get(i);
            if (obj instanceof LocalMedia) {
                pics.remove(i);
                // Steps back after the removal so the element that moves into index i is not
                // skipped.
                i--;
                LocalMedia m = (LocalMedia) obj;
                paths.add(m.getPath());
            }
        }
        if (paths.size() == 0) {
            response.doSuccess(pics);
            return;
        }
        AliOssUtils.getInstance().uploadFiles(new AliOssUtils.MultiUploadFileListener() {
            @Override
            public void uploadProgress(String taskId, long currentSize, long totalSize) {

            }

            @Override
            public void uploadSuccess(List<String> strings) {
                pics.addAll(strings);
                response.doSuccess(pics);
            }

            @Override
            public void uploadFailed(String erroeInfo) {
                pics.clear();
                pics.addAll(original);
                // Upload callbacks arrive off the UI thread, where a toast cannot be shown.
                runOnUiThread(() -> showToast("图片上传失败， 请检查图片文件"));
                Log.e(TAG, "uploadFailed:" + erroeInfo);
                response.doError(null);
            }
        }, paths.toArray(new String[paths.size()]));
    }

    /**
     * Builds the request body in a TreeMap, so keys come out sorted. Exchange, meta and title
     * fields get fixed defaults. With specs, each SKU is sent in skuList and the grade JSON is
     * dropped. Without specs, skuList is empty and the packaging fee and share are sent.
     */
    protected Map getComJson(ComDetails p) {
        Map map = new TreeMap();
        map.put("brandId", p.brandId);
        map.put("categoryId", p.categoryId);
        map.put("categoryName", p.categoryName);
        map.put("cost", p.cost);
        // enableQuantity and quantity both take the form's inventory value.
        map.put("enableQuantity", p.quantity);
        map.put("esGoodsGalleries", p.galleryList);
        Map exchange = new HashMap();
        exchange.put("categoryId", "");
        exchange.put("enableExchange", 0);
        exchange.put("exchangeMoney", 0);
        exchange.put("exchangePoint", 0);
        map.put("exchange", exchange);
        map.put("goodsName", p.goodsName);
        map.put("goodsParamsList", new ArrayList<>());
        map.put("goodsSkuMemberGradeJson", p.goodsSkuMemberGradeJson);
        map.put("goodsTransfeeCharge", p.goodsTransfeeCharge);
        map.put("goodsType", "NORMAL");
        map.put("hasChanged", 1);
        map.put("intro", p.intro);
        map.put("isAuth", 0);
        map.put("marketEnable", p.marketEnable);
        map.put("metaDescription", "");
        map.put("metaKeywords", "");
        map.put("mktprice", p.mktprice);
        map.put("pageTitle", "");
        map.put("price", p.price);
        map.put("quantity", p.quantity);
        map.put("shopCatId", p.shopCatId);
        boolean isHasSpec = goodsSkus != null && goodsSkus.size() > 0 &&
                goodsSkus.get(0).getSpecifications() != null &&
                goodsSkus.get(0).getSpecifications().size() > 0;
        // The spec flag is worked out from goodsSkus, not from the details passed in, so it
        // matches the SKUs currently held.
        map.put("haveSpec", isHasSpec ? 1 : 0);
        map.remove("vipGradePrices");
        List skus = new ArrayList();
        if (isHasSpec) {
            map.remove("goodsSkuMemberGradeJson");
            for (ComDetails.GoodsSku goodsSku : goodsSkus) {
                // Each SKU is turned into JSON with Gson and parsed back into a map. The old spec
                // and grade keys are removed, and specList and specs are put back from the SKU
                // object, with the uploaded spec image URLs included.
                Map sku = ParseUtils.parseJsonToMap(new Gson().toJson(goodsSku));
                sku.remove("specList");
                sku.remove("vipGradePrices");
                sku.remove("specifications");
                sku.remove("goodsSkuMemberGradeJson");
                sku.put("specList", goodsSku.getSpecifications());
                sku.put("specs", goodsSku.specs);
                skus.add(sku);
            }
        } else {
            map.put("packagingFee", p.packagingFee);
            map.put("packagingShare", p.packagingShare);
        }
        map.put("skuList", skus);
        map.put("sellerId", StoreInfo.getInstance().shopId);
        map.put("sn", p.sn);
        map.put("templateId", p.templateId);
        map.put("weight", p.weight);
        return map;
    }

    /**
     * Picker results are accepted with RESULT_OK, the category screen with RESULT_CODE_SUCESS, and
     * the spec screen (request 20017) with RESULT_CODE_UPDATED.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_PIC)
            onPicSelect(picAdapter, data);
        else if (resultCode == RESULT_OK && requestCode == REQUEST_DETAIL)
            onPicSelect(detailAdapter, data);
        if (resultCode == RESULT_CODE_SUCESS && requestCode == REQUEST_CLASSIFY)
            setClassifies(data.getParcelableArrayListExtra("select"));
        if (20017 == requestCode && RESULT_CODE_UPDATED == resultCode) {
            // The returned SKU list replaces the old one, and setSpecText then switches between
            // spec and single mode.
            goodsSkus = new Gson().fromJson(data.getStringExtra("skuList"),
                    new TypeToken<List<ComDetails.GoodsSku>>() {
                    }.getType());
            setSpecText();
        }
    }

    /**
     * Removes all earlier LocalMedia picks and keeps remote URLs before adding the new picks, so
     * each pick result replaces the earlier local selection instead of adding to it.
     */
    private void onPicSelect(SelectPicAdapter adapter, Intent data) {
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
        for (int i = 0; i < adapter.getData().size(); i++)
            if (adapter.getData().get(i) instanceof LocalMedia) {
                adapter.getData().remove(i);
                // Steps back after the removal so the next entry, now at index i, is still
                // checked.
                i--;
            }
        adapter.getData().addAll(result);
        adapter.notifyDataSetChanged();
    }
}
