/*
 * Edits the specification groups of one commodity (a name plus its values) and the per-SKU detail
 * rows built from them: code, price, weight, stock, member grade prices and packaging fee and
 * share. The SKU list, member grades, default code and packaging mode arrive as intent extras, and
 * initData splits the SKUs' specifications into groups for SpecAdapter, which nests one
 * SpecSubAdapter per group for its values. Each change to a group name or value, and each
 * deletion, calls initSpecDetail, which drops SKU rows that match no combination and adds blank
 * rows for new ones. Text watchers write edits straight into the bound beans, with -1 standing for
 * an empty numeric field. Saving runs getSkuList, which validates, assigns ids, serializes specs
 * and grade prices, and returns the list as JSON in the result intent.
 */
package com.privirel.merchant.activities.manage.commodity.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.commodity.bean.ComDetailsResult;
import com.privirel.merchant.activities.manage.commodity.bean.Specification;
import com.privirel.merchant.activities.manage.commodity.bean.VipGradePrice;
import com.privirel.merchant.activities.manage.vip.bean.VipGradeResult;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.listener.MyTextWatcher;
import com.privirel.merchant.manager.FocusGridLayoutManager;
import com.privirel.merchant.manager.FocusLinearlayoutManager;
import com.privirel.merchant.utils.InputFilterUtils;
import com.privirel.merchant.utils.NumberUtils;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.SpecAlgorithm;
import com.privirel.merchant.wedgets.FocusLinearlayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * State is kept in two lists that are edited in place: specAdapter's groups and
 * specDetailAdapter's SKU rows. Watchers, initSpecDetail and getSkuList all read and write these
 * same objects, so a row object returned on save is the object the user edited.
 */
public class CommoditySpecActivity extends TitleBarBaseActivity {
    final String TAG = "CommoditySpecActivity";

    @BindView(R.id.recycler_spec)
    RecyclerView recyclerSpec;

    @BindView(R.id.recycler_spec_detail)
    RecyclerView recyclerSpecDetail;
    @BindView(R.id.switch_pack)
    SwitchMaterial switchPack;//包装费
    @BindView(R.id.edit_pack)
    EditText editPack;
    @BindView(R.id.edit_pack_unit)//商品份数
    EditText editUnit;
    @BindView(R.id.txt_add_spec)
    TextView txtAddSpec;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.lin_pack)
    FocusLinearlayout linPack;
    @BindView(R.id.lin_pack_group)
    LinearLayout linPackGroup;
    /**
     * Created eagerly so that initData and setClassifyPack can read and fill its data list before
     * any binding happens.
     */
    SpecAdapter specAdapter = new SpecAdapter();
    SpecDetailAdapter specDetailAdapter = new SpecDetailAdapter();
    /**
     * Position, within the first group's values, of the value whose image box was tapped last;
     * onActivityResult uses it to index subBeans, and it stays -1 until a tap.
     */
    int posPic = -1;
    /**
     * Parsed from the "vipGrades" extra and stays null if parsing fails; initVipGradePrice can
     * later rebuild it from a row's own grade prices.
     */
    List<VipGradeResult.VipGrade> vipGrades;//会员等级价格

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_spec);
        titlebar.setRightText("保存");
        titlebar.setRightOnClick(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The hinting overload returns null after it has already shown a toast or dialog,
                // so saving stops here with no confirmation dialog.
                List<ComDetailsResult.ComDetails.GoodsSku> skuList = getSkuList();
                if (skuList == null) return;
                showDialog("保存数据", "保存已修改的商品规格信息", new ResPonse() {
                    @Override
                    public void doSuccess(Object obj) {
                        // The validated SKUs go back as JSON under "skuList", the same key that
                        // initData reads, so a caller can pass the result back in unchanged.
                        setResult(RESULT_CODE_UPDATED, new Intent().putExtra("skuList", new Gson().toJson(skuList)));
                        finish();
                    }
                });
            }
        });
        recyclerSpec.setLayoutManager(new FocusLinearlayoutManager(mContext));
        recyclerSpec.setAdapter(specAdapter);
        recyclerSpecDetail.setLayoutManager(new FocusLinearlayoutManager(mContext));
        recyclerSpecDetail.setAdapter(specDetailAdapter);
        txtAddSpec.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // A new group is refused while the last group still has no name, so at most one
                // unnamed group can sit at the end of the list.
                List<SpecBean> data = specAdapter.getData();
                if (data.size() > 0 && TextUtils.isEmpty(data.get(data.size() - 1).name)) {
                    showToast("请先输入规格名称");
                    return;
                }
                List<String> name = new ArrayList<>();
                // Group names must be unique before another group may be added; for example the
                // names Color, Size, Color trigger the conflict dialog on the third entry.
                for (SpecBean bean : data) {//检查规格
                    if (name.contains(bean.name)) {
                        showDialog("规格名称冲突", "请检查输入的规格再进行操作");
                        return;
                    } else
                        name.add(bean.name);
                }
                // With packaging controlled, the packaging block is shown again and the shared fee
                // fields follow the switch; the switch row itself is revealed by
                // setNotifyDataChanged below.
                if (packaging == 1) {
                    linPackGroup.setVisibility(View.VISIBLE);
                    if (switchPack.isChecked()) {//包装费
                        linPack.setVisibility(View.VISIBLE);
                    } else
                        linPack.setVisibility(View.GONE);
                }
                // A new group starts with id -1 and no values; initSpecId gives it a real id when
                // saving.
                specAdapter.getData().add(new SpecBean());
                specAdapter.setNotifyDataChanged();
                // The new group is the last item, so its index is itemCount - 1.
                jumpToNewSpec(specAdapter.getItemCount() - 1);
            }
        });
        // Any parsing failure is caught and logged, which leaves vipGrades as it was parsed or
        // null.
        try {
            vipGrades = new Gson().fromJson(getIntent().getStringExtra("vipGrades"), new TypeToken<List<VipGradeResult.VipGrade>>() {
            }.getType());
            Log.e(TAG, "vipGrades:" + vipGrades.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A click listener, unlike a checked-change listener, does not fire on setChecked calls
        // made in code, so only a user tap reaches setPackaging.
        switchPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPackaging(switchPack.isChecked() ? 1 : 0);
            }
        });
        editPack.setFilters(InputFilterUtils.getInputFilter(2));
        // initData runs first so that setClassifyPack already sees whether any groups exist when
        // it decides which packaging fields to show.
        initData();
        setClassifyPack(getIntent().getIntExtra("classifyPack", 0));// 0 不控制打包   1控制打包
    }

    /**
     * Back asks for confirmation first; confirming returns RESULT_CODE_CANCEL with no data, and
     * dismissing keeps the editor open.
     */
    public void onBackPressed() {//返回提示
        showDialog("放弃编辑", "是否放弃编辑商品规格数据", new ResPonse() {

            @Override
            public void doSuccess(Object obj) {
                setResult(RESULT_CODE_CANCEL);
                finish();
            }
        });
    }

    /**
     * Builds the groups from the SKU list when the first SKU carries specifications; otherwise it
     * treats the commodity as a single SKU with no groups.
     */
    private void initData() {//初始化数据
        try {
            List<ComDetailsResult.ComDetails.GoodsSku> skuList = new Gson().fromJson(getIntent().getStringExtra("skuList"), new TypeToken<List<ComDetailsResult.ComDetails.GoodsSku>>() {
            }.getType());
            // Only the first SKU is checked to decide whether the commodity has specifications at
            // all.
            if (skuList != null && skuList.size() > 0 && skuList.get(0).getSpecifications() != null && skuList.get(0).getSpecifications().size() > 0) {
                ((View) switchPack.getParent()).setVisibility(View.VISIBLE);
                List<SpecBean> specBeans = new ArrayList<>();
                for (ComDetailsResult.ComDetails.GoodsSku goodsSku : skuList) {
                    for (Specification specification : goodsSku.getSpecifications()) {
                        Log.e(TAG, "specification:" + specification + " ");
                        // SKU specifications are grouped by specName, and a group takes its id
                        // from the first occurrence; for example SKUs [Red, S], [Red, M] and
                        // [Blue, S] yield Color {Red, Blue} and Size {S, M}.
                        SpecBean specBean = hasspecValue(specBeans, specification.specName);
                        if (specBean == null) {
                            specBean = new SpecBean();
                            specBean.id = specification.specId;
                            specBean.name = specification.specName;
                            specBeans.add(specBean);
                        }
                        // Within a group, values are deduplicated by exact specValue, so the group
                        // holds each distinct value once, in first-seen order.
                        Specification subName = hasSpecSubName(specBean.subBeans, specification.specValue);
                        if (subName == null) {
                            if (specBean.subBeans == null)
                                specBean.subBeans = new ArrayList<>();
                            // The group gets its own new Specification objects, so editing a value
                            // in a group does not change the value objects held by the loaded
                            // SKUs.
                            subName = new Specification(specBean.id, specBean.name);
                            subName.specValue = specification.specValue;
                            subName.specValueId = specification.specValueId;
                            subName.specImage = specification.specImage;
                            specBean.subBeans.add(subName);
                        }
                    }
                }
                specAdapter.setData(specBeans);
                specAdapter.setNotifyDataChanged();
                // The parsed list itself becomes the detail adapter's data, so row edits and
                // initSpecDetail mutate these same SKU objects.
                specDetailAdapter.setData(skuList);
            } else {
                ((View) switchPack.getParent()).setVisibility(View.GONE);
                switchPack.setChecked(false);
                if (skuList != null && skuList.size() == 1) {
                    if (skuList.get(0).getSpecifications() == null || skuList.get(0).getSpecifications().size() == 0) {
                        // A fee of -1 means not entered and is shown empty; a share that is not
                        // positive is shown as 1.
                        editPack.setText(skuList.get(0).packagingFee == -1 ? "" : NumberUtils.numToNumStr(skuList.get(0).packagingFee));
                        editUnit.setText(NumberUtils.numToNumStr(skuList.get(0).packagingShare > 0 ? skuList.get(0).packagingShare : 1));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 0 不控制打包   1控制打包
    int packaging = 0;

    /**
     * Mode 1 shows the packaging block. The shared fee and share fields are visible when there are
     * no groups, because one SKU uses them, or when the switch is on, because one fee then applies
     * to every SKU; otherwise each detail row shows its own fields. Mode 0 hides the block and
     * unchecks the switch.
     */
    public void setClassifyPack(int packaging) {
        this.packaging = packaging;
        if (packaging == 1) {
            linPackGroup.setVisibility(View.VISIBLE);
            if (specAdapter.getData().size() > 0) {
                ((View) switchPack.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) switchPack.getParent()).setVisibility(View.GONE);
            }
            if ((specAdapter.getData().size() > 0 && switchPack.isChecked()) ||
                    specAdapter.getData().size() == 0) {//包装费
                linPack.setVisibility(View.VISIBLE);
            } else
                linPack.setVisibility(View.GONE);
        } else {
            linPackGroup.setVisibility(View.GONE);
            switchPack.setChecked(false);
        }
        // Rebinding makes initPackView re-evaluate each row's own packaging fields against the new
        // mode and switch state.
        specDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Called from switch taps: 1 shows the shared fields and 0 hides them, while any other value
     * leaves their visibility unchanged.
     */
    public void setPackaging(int packaging) {
        switch (packaging) {
            case 0:
                linPack.setVisibility(View.GONE);
                break;
            case 1:
                linPack.setVisibility(View.VISIBLE);
                break;
        }
        // Rows are rebound because their own packaging fields take the opposite visibility to the
        // shared ones (see initPackView).
        specDetailAdapter.notifyDataSetChanged();
    }

    /**
     * After 200 ms, so the new item can be laid out, it adds recyclerSpec's top offset to the
     * heights of its first pos + 1 children. If that bottom edge lies below the scroll view's
     * height it scrolls by the difference; for example top 100 and three children of 200 each give
     * 700, and against a 500 px scroll view that is a 200 px scroll.
     */
    private void jumpToNewSpec(int finalPosToPosition) {
        try {
            // getCurrentFocus can return null when nothing has focus; the exception this causes is
            // swallowed and the scroll still runs.
            getCurrentFocus().clearFocus();
        } catch (Exception e) {
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int top = recyclerSpec.getTop();
                for (int i = 0; i < finalPosToPosition + 1; i++) {
                    top += recyclerSpec.getChildAt(i).getHeight();
                }
                int delY = top - scrollView.getHeight();
                if (delY > 0) {
                    new Handler().postDelayed(new ScrollRunnable(delY), 0);
                }
            }
        }, 200);
    }

    /**
     * Save path: the same checks, with toasts and dialogs shown to the user.
     */
    public List<ComDetailsResult.ComDetails.GoodsSku> getSkuList() {
        return getSkuList(true);
    }

    /**
     * Checks run in a fixed order and the method returns null at the first failure. The image
     * consistency check and the copying and checking of the shared packaging fields run even when
     * showHint is false, so that mode can also return null.
     */
    public List<ComDetailsResult.ComDetails.GoodsSku> getSkuList(boolean showHint) {
        List<SpecBean> specBeans = specAdapter.getData();//规格
        if (specBeans.size() > 0) {//有规格
            // haveSpecImg is -1 while nothing has been seen, 0 while every value so far has no
            // image, 1 while every value so far has one, and 3 once they are mixed, which then
            // stays 3. For example images [set, empty, set] go -1, 1, 3 and fail, while all set or
            // all empty pass.
            int haveSpecImg = -1;
            for (Specification specification : specBeans.get(0).subBeans) {
                // Images belong to the first group only; with the image switch off, every image in
                // that group is cleared before saving.
                if (!specAdapter.needPic) {//没开启规格图片设置规格图片为null
                    specification.specImage = null;
                    continue;
                }
                if (TextUtils.isEmpty(specification.specImage)) {//规格图片为空
                    if (haveSpecImg == -1)
                        haveSpecImg = 0;
                    else if (haveSpecImg == 1)
                        haveSpecImg = 3;
                } else {//有规格图片
                    if (haveSpecImg == -1)
                        haveSpecImg = 1;
                    else if (haveSpecImg == 0)
                        haveSpecImg = 3;
                }
            }
            if (haveSpecImg == 3) {
                showToast("请选择规格图片");
                return null;
            }
        }
        // Ids are assigned before any further checks, so even a save that fails later leaves every
        // group and value with an id. The flat list it returns is used below to look up images.
        List<Specification> specificationList = initSpecId();
        // Focuses the first visible empty field in the group editor, for example an unnamed group
        // or value, and its hint becomes the toast text; the focus moves even when showHint is
        // false.
        EditText editText = setEditTextFacus(recyclerSpec);
        if (showHint && editText != null) {
            showToast(editText.getHint().toString());
            return null;
        }
        List<ComDetailsResult.ComDetails.GoodsSku> goodsSkuList = specDetailAdapter.getData();//规格细节
        for (ComDetailsResult.ComDetails.GoodsSku goodsSku : goodsSkuList) {
            // A missing code for a SKU is handled in one of two ways, depending on whether the
            // screen received a default code in the "sn" extra.
            if (showHint && TextUtils.isEmpty(goodsSku.sn)) {//编码
                if (TextUtils.isEmpty(getIntent().getStringExtra("sn"))) {
                    showDialog("货号无法自动生成", "当前未填写商品编号,请手动输入货号", new ResPonse() {
                        @Override
                        public void doSuccess(Object obj) {
                            // The dialog focuses the code field of the row view found at the SKU's
                            // list position inside recyclerSpecDetail.
                            View view = recyclerSpecDetail.getChildAt(goodsSkuList.indexOf(goodsSku));
                            EditText editText = view.findViewById(R.id.edit_code);
                            editText.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    });
                    return null;
                } else {
                    // Confirming fills the empty codes via initSpecSn, but this call has already
                    // returned null, so the user has to press save again.
                    showDialog("自动生成货号", "当前有规格中的货号未填写，系统将自动生成货号", "生成", "取消", new ResPonse() {
                        @Override
                        public void doSuccess(Object obj) {
                            initSpecSn(goodsSkuList);
                        }
                    });
                    return null;
                }
            }
            // -1 marks a numeric field that was never entered or did not parse. A row's own
            // packaging fee and share are required only when packaging is controlled and the
            // switch is off, which is when those row fields are visible.
            if (showHint && (goodsSku.cost == -1 || goodsSku.price == -1 || goodsSku.weight == -1 || goodsSku.quantity == -1||(packaging == 1&&!switchPack.isChecked()&&( goodsSku.packagingFee == -1 ||
                    goodsSku.packagingShare == -1 )) )) {
                ViewGroup viewGroup = (ViewGroup) recyclerSpecDetail.getChildAt(goodsSkuList.indexOf(goodsSku));
                // The first empty visible field in the row gets focus, and its hint, if it has
                // one, becomes the toast text.
                EditText editText1 = setEditTextFacus(viewGroup);
                if (editText1 != null && editText1.getHint() != null && !editText1.getHint().toString().equals("")) {
                    showToast(editText1.getHint().toString());
                } else if (editText1!=null&&editText1.getId()==R.id.edit_pack_unit) {
                    showToast("请输入打包数量");
                } else
                    showToast("当前有数据未填写");

                return null;
            }
            // With the switch on, the shared fee and share are copied into every SKU. An empty fee
            // or share, or a share of exactly "0", stops the save; a fee that does not parse
            // becomes -1 and a share that does not parse becomes 1.
            if(packaging==1&&switchPack.isChecked()){
                if (editPack.getText().toString().equals("")) {
                    showToast(editPack.getHint().toString());
                    editPack.requestFocus();
                    return null;
                }
                String s = editPack.getText().toString();
                double packagingFee=-1;
                try {
                    packagingFee = Double.parseDouble(s);
                } catch (Exception e) {
                }
                goodsSku.packagingFee=packagingFee;
                if (editUnit.getText().toString().equals("")) {
                    showToast("请输入打包数量");
                    editUnit.requestFocus();
                    return null;
                }
                if (editUnit.getText().toString().equals("0")) {
                    showToast("打包数量不能为0");
                    editUnit.requestFocus();
                    return null;
                }
                String s1 = editUnit.getText().toString();
                int packagingShare=1;
                try {
                   packagingShare = Integer.parseInt(s1);
                } catch (Exception e) {
                }
                goodsSku.packagingShare =packagingShare;
            }
            // Catches a zero share that was typed into a row's own packaging field.
            if (showHint && packaging==1&&goodsSku.packagingShare==0) {
                showToast("打包数量不能为0");
            View    viewGroupFou=  recyclerSpecDetail.getChildAt(goodsSkuList.indexOf(goodsSku));
                viewGroupFou.findViewById(R.id.edit_pack_unit).requestFocus();
                return null;
            }
            // A weight of 0 is rejected here; an empty weight of -1 was already caught above.
            if (showHint && goodsSku.weight == 0) {//重量不能为0
                showToast("商品重量不能为0");
                View viewGroupTwo = recyclerSpecDetail.getChildAt(goodsSkuList.indexOf(goodsSku));
                viewGroupTwo.findViewById(R.id.edit_weight).requestFocus();
                return null;
            }
            // Prices below 0.1 are rejected; for example 0.05 fails and 0.1 passes.
            if (showHint && 0.1 > goodsSku.price) {//价格不能低于0.1
                showToast("商品价格不能小于0.1");
                View viewGroup = recyclerSpecDetail.getChildAt(goodsSkuList.indexOf(goodsSku));
                viewGroup.findViewById(R.id.edit_price).requestFocus();
                return null;
            }
            // For each grade price: -1 (not entered) is skipped, a value in (-1, 0.1) such as 0 or
            // 0.05 is rejected, a value above the SKU price is rejected, and any other positive
            // value is kept. For example, with price 10 the grades [-1, 8, 12] stop at 12.
            if (goodsSku.getVipGradePrices() != null) {//会员价格
                List<VipGradePrice> vipGradePriceList = new ArrayList<>();
                for (int i = 0; i < goodsSku.getVipGradePrices().size(); i++) {
                    if (goodsSku.getVipGradePrices().get(i).gradePrice == -1)
                        continue;
                    if (0.1 > goodsSku.getVipGradePrices().get(i).gradePrice && goodsSku.getVipGradePrices().get(i).gradePrice > -1) {
                        showToast("等级价格不能小于0.1");
                        // The grade field is found by taking the row at the SKU's index, its
                        // recycler_vip list, and that list's child at the grade's index.
                        ViewGroup viewGroupOne = (ViewGroup) recyclerSpecDetail.getChildAt(goodsSkuList.indexOf(goodsSku)).findViewById(R.id.recycler_vip);
                        View viewVipVal = viewGroupOne.getChildAt(i);
                        viewVipVal.findViewById(R.id.edit_val).requestFocus();
                        return null;
                    } else if (goodsSku.price < goodsSku.getVipGradePrices().get(i).gradePrice) {
                        showToast("等级价格不能大于商品价格");
                        ViewGroup viewGroupOne = (ViewGroup) recyclerSpecDetail.getChildAt(goodsSkuList.indexOf(goodsSku)).findViewById(R.id.recycler_vip);
                        View viewVipVal = viewGroupOne.getChildAt(i);
                        viewVipVal.findViewById(R.id.edit_val).requestFocus();
                        return null;
                    } else if (goodsSku.getVipGradePrices().get(i).gradePrice > 0) {
                        vipGradePriceList.add(goodsSku.getVipGradePrices().get(i));
                    }
                }
                // Both fields get the same JSON of the kept grade prices, which is "[]" when none
                // were entered.
                goodsSku.goodsSkuMemberGradeJson = new Gson().toJson(vipGradePriceList);
                goodsSku.goodsSkuMemberGradeVO = new Gson().toJson(vipGradePriceList);
            }

            // Each SKU specification takes its image from the first value in the flat list, across
            // all groups, that has the same specValue; specType becomes 1 when an image is present
            // and 0 otherwise. The specs are then serialized into both spec fields.
            List<Specification> specifications = goodsSku.getSpecifications();
            if (specifications != null) {
                for (Specification specification : specifications) {
                    Log.e(TAG, "specification:" + specification + " " + specificationList.contains(specification));

                    for (Specification specification1 : specificationList) {
                        if (specification1.specValue.equals(specification.specValue)) {
                            specification.specImage = specification1.specImage;
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(specification.specImage))
                        specification.specType = 0;
                    else
                        specification.specType = 1;
                }
                goodsSku.specs = new Gson().toJson(specifications);
                goodsSku.specList = new Gson().toJson(specifications);
            }
        }
        // Final check of the shared share field, done only when hinting and only when that field
        // is in use: no groups, or the switch is on.
        if (showHint && (specBeans.size() == 0 || specBeans.size() > 0 && switchPack.isChecked())) {
            if (editUnit.getText().toString().equals("")) {
                showToast("请输入打包数量");
                editUnit.requestFocus();
                return null;
            }
            if (editUnit.getText().toString().equals("0")) {
                showToast("打包数量不能为0");
                editUnit.requestFocus();
                return null;
            }
        }
        return goodsSkuList;
    }

    /**
     * Each SKU with an empty code gets the base code + "-" + (1000 + its index), while SKUs that
     * already have codes keep them. A base longer than 10 characters is cut to its first 9; for
     * example "ABCDEFGHIJKL" at index 2 becomes "ABCDEFGHI-1002", and a base of exactly 10
     * characters is kept whole.
     */
    private void initSpecSn(List<ComDetailsResult.ComDetails.GoodsSku> goodsSkuList) {
        List<String> usedSn = new ArrayList<>();
        String defaultSn = getIntent().getStringExtra("sn");
        for (ComDetailsResult.ComDetails.GoodsSku sku : goodsSkuList) {
            if (TextUtils.isEmpty(sku.sn)) {
                if (defaultSn.length() > 10)
                    defaultSn = defaultSn.substring(0, 9);
                sku.sn = defaultSn + "-" + (1000 + goodsSkuList.indexOf(sku));
            } else {
                usedSn.add(sku.sn);
            }
        }
        // Rebinding shows the generated codes in the code fields.
        recyclerSpecDetail.getAdapter().notifyDataSetChanged();
    }

    /**
     * Depth-first search in child order that skips any view not VISIBLE together with its whole
     * subtree. It returns the first EditText with empty text after focusing it and toggling the
     * soft keyboard, and returns null when every visible field is filled.
     */
    private EditText setEditTextFacus(ViewGroup viewGroup) {
        Log.e(TAG, "view:" + viewGroup.getClass().getSimpleName());
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view.getVisibility() != View.VISIBLE)
                continue;
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                Log.e(TAG, "view:" + editText.getHint());
                if (editText.getText().toString().equals("")) {
                    // Grade price fields are optional, so an empty one is passed over and not
                    // reported.
                    if (editText.getHint() != null && editText.getHint().toString().equals("请输入等级价格"))
                        continue;
                    editText.requestFocus();
                    Log.e(TAG, "requestFocus  view:" + editText.getHint() + " " + editText);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return editText;
                }
            } else
            if (view instanceof ViewGroup) {
                EditText editText = setEditTextFacus((ViewGroup) view);
                if (editText != null)
                    return editText;
            }
        }
        return null;
    }

    /**
     * Assigns ids before saving. A spec with id -1 takes the running counter baseID. The counter
     * starts at 1 and moves past the id of any spec that already has one. Each value id is specId *
     * 100 plus a per-spec counter. The counter starts at 1 and is bumped before use, so the first
     * new value under spec 3 gets 3 * 100 + 2 = 302.
     */
    public List<Specification> initSpecId() {
        // The group counter below starts again at 1 on every call.
        List<Specification> specificationList = new ArrayList<>();
        int baseID = 1;
        for (SpecBean specBean : specAdapter.getData()) {
            if (specBean.id == -1) {
                specBean.id = baseID;
                baseID++;
            } else {
                // An existing id moves the counter past it, so a later new group continues from
                // there; for example ids [-1, 5, -1] become 1, 5, 6.
                baseID = specBean.id + 1;
            }

            int baseValueId = 1;
            for (Specification specification : specBean.subBeans) {
                // Every value is stamped with its group's id, including values added before the
                // group itself had an id.
                specification.specId = specBean.id;
                if (specification.specValueId == -1) {
                    baseValueId++;
                    specification.specValueId = specBean.id * 100 + baseValueId;
                } else {
                    // The counter resumes from the last two digits of an existing value id; for
                    // example, after an existing value 305 the next new value in that group gets
                    // 306.
                    baseValueId = specification.specValueId % 100;
                }
            }
            // The result holds the values of all groups, in group order and then value order.
            specificationList.addAll(specBean.subBeans);
        }
        return specificationList;
    }

    /**
     * Finds a group by exact name match; a null name never matches, and a null or empty list gives
     * null.
     */
    private SpecBean hasspecValue(List<SpecBean> specBeans, String specValue) {
        if (specBeans == null || specBeans.size() == 0)
            return null;
        for (SpecBean specification : specBeans) {
            if (specValue != null && specification.name.equals(specValue)) {
                return specification;
            }
        }
        return null;
    }

    /**
     * Treats null as empty so that the value comparisons in hasSpec never call methods on null.
     */
    private String trimValue(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Finds a value in a group by exact specValue; a null value never matches.
     */
    private Specification hasSpecSubName(List<Specification> specifications, String specValue) {
        if (specifications == null || specifications.size() == 0)
            return null;
        for (Specification specification : specifications) {
            if (specValue != null && specification.specValue.equals(specValue))
                return specification;
        }
        return null;
    }

    /**
     * Brings the SKU rows in line with the combinations that SpecAlgorithm.specesPlan returns for
     * the groups' value lists. It runs on every keystroke in a group name or value and after every
     * deletion, so rows that still match keep their entered price, stock and so on.
     */
    private void initSpecDetail() {
        List<SpecBean> specBeans = specAdapter.getData();//规格集
        List<List<Specification>> arrayLists1 = new ArrayList<>();
        for (SpecBean specBean : specBeans) {
            arrayLists1.add(specBean.subBeans);
        }
        SpecAlgorithm<Specification> algorithm = new SpecAlgorithm<>();
        List<List<Specification>> plan = algorithm.specesPlan(arrayLists1.toArray(new ArrayList[arrayLists1.size()]));
        List<ComDetailsResult.ComDetails.GoodsSku> goodsSkuList = specDetailAdapter.getData();
        // Rows whose value sequence matches no combination are removed; i is decremented so the
        // element that shifts into slot i is checked too.
        for (int i = 0; i < goodsSkuList.size(); i++) {
            ComDetailsResult.ComDetails.GoodsSku goodsSku = goodsSkuList.get(i);
            if (!hasSpec(plan, goodsSku)) {//细节集务必应有规格
                Log.i(TAG, "不存在   " + goodsSku.specs);
                goodsSkuList.remove(i);
                i--;
            }
        }
        // Each combination with no matching row gets a blank row, seeded with one empty grade
        // price per known grade that carries only the grade's id and name.
        for (int i = 0; i < plan.size(); i++) {
            List<Specification> specifications = plan.get(i);
            if (!hasSpec(specifications, goodsSkuList)) {//规格集务必应有细节
                ComDetailsResult.ComDetails.GoodsSku goodsSku = new ComDetailsResult.ComDetails.GoodsSku();
                goodsSku.setSpecifications(specifications);
                if (vipGrades != null) {
                    List<VipGradePrice> vipGradePriceList = new ArrayList<>();
                    for (VipGradeResult.VipGrade vipGrade : vipGrades) {
                        VipGradePrice vipGradePrice = new VipGradePrice();
                        vipGradePrice.id = vipGrade.id;
                        vipGradePrice.gradeName = vipGrade.gradeName;
                        vipGradePriceList.add(vipGradePrice);
                    }
                    goodsSku.setVipGradePrices(vipGradePriceList);
                }
                Log.i(TAG, "添加   " + new Gson().toJson(specifications));
                goodsSkuList.add(goodsSku);
            }
        }

        specDetailAdapter.notifyDataSetChanged();
        // Prints every combination to standard output, one combination per block followed by
        // "***".
        for (List<Specification> list : plan) {
            for (Object o : list) {
                System.out.print(o.toString());
            }
            System.out.println("\n***");
        }
    }

    /**
     * True when some combination has the same length as the SKU's specifications and equal trimmed
     * values at every position. Order counts: [S, Red] does not match [Red, S]. The two builders
     * only feed the log line.
     */
    private boolean hasSpec(List<List<Specification>> plan, ComDetailsResult.ComDetails.GoodsSku goodsSku) {
        List<Specification> specificationList = goodsSku.getSpecifications();
        for (List<Specification> specifications : plan) {
            if (specifications.size() == specificationList.size()) {
                StringBuilder stringBuilder = new StringBuilder();
                StringBuilder stringBuilder1 = new StringBuilder();
                boolean has = true;
                for (int i = 0; i < specifications.size(); i++) {
                    Specification spec = specifications.get(i);
                    stringBuilder.append(spec.specValue + " ");
                    stringBuilder1.append(specificationList.get(i).specValue + " ");
                    if (!trimValue(spec.specValue).equals(trimValue(specificationList.get(i).specValue))) {
                        has = false;
                    }
                }
                Log.i(TAG, "hasSpec   " + has + " " + stringBuilder + " " + stringBuilder1);
                if (has)
                    return true;
            }
        }
        return false;
    }

    /**
     * The reverse lookup: true when some SKU row matches this combination, using the same trimmed,
     * position-by-position comparison.
     */
    private boolean hasSpec(List<Specification> specificationList, List<ComDetailsResult.ComDetails.GoodsSku> goodsSkuList) {
        for (ComDetailsResult.ComDetails.GoodsSku sku : goodsSkuList) {
            List<Specification> specifications = sku.getSpecifications();
            if (specificationList.size() == specifications.size()) {
                StringBuilder stringBuilder = new StringBuilder();
                StringBuilder stringBuilder1 = new StringBuilder();
                boolean has = true;
                for (int i = 0; i < specificationList.size(); i++) {
                    Specification spec = specificationList.get(i);
                    stringBuilder.append(spec.specValue + " ");
                    stringBuilder1.append(specifications.get(i).specValue + " ");
                    if (!trimValue(spec.specValue).equals(trimValue(specifications.get(i).specValue))) {
                        has = false;
                    }
                }
                Log.i(TAG, "hasSpec   " + has + " " + stringBuilder + " " + stringBuilder1);
                if (has)
                    return true;
            }

        }
        return false;
    }

    /**
     * One group: its name, its id (-1 until initSpecId assigns one) and its values, which start as
     * an empty list.
     */
    public static class SpecBean {
        String name;
        int id = -1;
        List<Specification> subBeans = new ArrayList<>();
    }

    /**
     * needPic is the image mode shared by every binding of the first group; setNeed makes the
     * initial value, inferred from data, be worked out only once.
     */
    class SpecAdapter extends BaseAdapter<SpecBean, BaseHolder> {
        boolean needPic;//是否需要规格图片
        boolean setNeed;//该部分只需要设置一次

        /**
         * Groups present show the switch row; with none, the row is hidden and the switch
         * unchecked, and that setChecked call does not reach the switch's click listener, so
         * setPackaging is not called.
         */
        public void setNotifyDataChanged() {
            notifyDataSetChanged();
            if (mData.size() > 0)
                ((View) switchPack.getParent()).setVisibility(View.VISIBLE);
            else {
                ((View) switchPack.getParent()).setVisibility(View.GONE);
                switchPack.setChecked(false);
            }
        }

        @Override
        protected void bindView(BaseHolder holder, final SpecBean data, final int position) {
            final RecyclerView recyclerSubSpec = holder.itemView.findViewById(R.id.recycler_sub_spec);
            final EditText editSpec = holder.itemView.findViewById(R.id.edit_spec);
            View txtDel = holder.itemView.findViewById(R.id.txt_del);
            txtDel.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // Deletes the group at the position captured when this item was bound, then
                    // recomputes the rows and rebinds, which refreshes the captured positions.
                    mData.remove(position);
                    initSpecDetail();
                    setNotifyDataChanged();
                }
            });

            recyclerSubSpec.setLayoutManager(new FocusGridLayoutManager(context, 3));
            // The group index tells the value adapter whether it is the first group, the only one
            // whose values carry images.
            SpecSubAdapter specSubAdapter = new SpecSubAdapter(position);
            SwitchMaterial switchMater = holder.itemView.findViewById(R.id.switch_mater);
            // The old listener is cleared before setChecked so that binding a recycled view does
            // not fire a listener left from another position.
            switchMater.setOnCheckedChangeListener(null);
            if (position == 0) {
                switchMater.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        needPic = isChecked;
                        specSubAdapter.setNeedPic(isChecked);
                    }
                });
                switchMater.setVisibility(View.VISIBLE);
                // On the first bind the image mode is switched on when the first value of the
                // first group already has an image.
                if (!setNeed) {
                    if (data.subBeans.size() > 0 && !TextUtils.isEmpty(data.subBeans.get(0).specImage))
                        needPic = true;
                    setNeed = true;
                }
                switchMater.setChecked(needPic);
            } else
                switchMater.setVisibility(View.GONE);

            // Groups other than the first also receive the flag, but their value cells check index
            // == 0 before showing images.
            specSubAdapter.setNeedPic(needPic);
            specSubAdapter.setData(data.subBeans);
            recyclerSubSpec.setAdapter(specSubAdapter);
            // The watcher stored in the tag is removed before setText, so filling a recycled field
            // neither writes into another group nor triggers initSpecDetail; the new watcher then
            // replaces it in the tag.
            editSpec.removeTextChangedListener((TextWatcher) editSpec.getTag());
            if (data.name != null) {
                editSpec.setText(data.name);
            } else
                editSpec.setText("");
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Renaming a group copies the name into every one of its values' specName and
                    // then resyncs the rows.
                    data.name = editSpec.getText().toString();
                    if (data.subBeans != null)
                        for (Specification sub : data.subBeans) {
                            sub.specName = data.name;
                        }
                    initSpecDetail();
                }
            };
            editSpec.addTextChangedListener(watcher);
            editSpec.setTag(watcher);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseHolder(getRootView(parent, R.layout.item_commodity_spec));
        }
    }

    /**
     * Lists one group's values plus a trailing add cell: the count is mData.size() + 1, and the
     * extra last position is bound with null data.
     */
    class SpecSubAdapter extends BaseAdapter<Specification, BaseHolder> {
        private boolean needPic;//是否需要规格图片
        private int index;

        public SpecSubAdapter(int index) {
            this.index = index;
        }

        public void setNeedPic(boolean needPic) {
            this.needPic = needPic;
            notifyDataSetChanged();
        }

        /**
         * Sets context and activity from the holder's view and passes null for the add cell so
         * that bindView can tell it apart.
         */
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            context = (holder.itemView.getContext());
            activity = (BaseActivity) context;
            bindView((BaseHolder) holder, mData.size() == position ? null : mData.get(position), position);
        }

        @Override
        protected void bindView(final BaseHolder holder, final Specification data, final int position) {
            TextView txtAdd = holder.itemView.findViewById(R.id.txt_add);
            final EditText editVal = holder.itemView.findViewById(R.id.edit_val);
            LinearLayout linImg = holder.itemView.findViewById(R.id.lin_img);
            LinearLayout linVal = holder.itemView.findViewById(R.id.lin_val);
            ImageView image = holder.itemView.findViewById(R.id.image);
            ImageView imgDel = holder.itemView.findViewById(R.id.img_del);
            View txtDel = holder.itemView.findViewById(R.id.txt_del);
            // For existing values of the first group with images on, the image box is shown and
            // the text delete is hidden, leaving the icon delete.
            linImg.setVisibility(needPic && data != null && index == 0 ? View.VISIBLE : View.GONE);
            txtDel.setVisibility(needPic && data != null && index == 0 ? View.GONE : View.VISIBLE);
            txtAdd.setVisibility(View.GONE);
            imgDel.setVisibility(View.VISIBLE);
            if (data == null) {
                linVal.setVisibility(View.GONE);
                imgDel.setVisibility(View.GONE);
                txtAdd.setVisibility(View.VISIBLE);
                // In the add cell, the image box becomes INVISIBLE, keeping its space, in the
                // first group with images on unless the cell starts a row of the 3-column grid;
                // for example position 4 gives INVISIBLE and position 3 gives GONE.
                linImg.setVisibility(needPic && index == 0 && position % 3 != 0 ? View.INVISIBLE : View.GONE);
                CustomClickListener clickListener = new CustomClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        // Uses the same rules as adding a group: the last value must not be empty
                        // and values must be unique within the group.
                        if (mData.size() > 0 && TextUtils.isEmpty(mData.get(mData.size() - 1).specValue)) {
                            showToast("请先输入规格值");
                            return;
                        }
                        List<String> name = new ArrayList<>();
                        for (Specification specification : mData) {
                            if (name.contains(specification.specValue)) {
                                showDialog("规格值名称冲突", "请检查输入的规格值再进行操作");
                                return;
                            } else
                                name.add(specification.specValue);
                        }
                        // The new value takes the group's current id and name; initSpecId fills in
                        // its value id when saving.
                        mData.add(new Specification(specAdapter.getData().get(index).id, specAdapter.getData().get(index).name));
                        notifyDataSetChanged();
                    }
                };
                txtAdd.setOnClickListener(clickListener);
                linImg.setOnClickListener(clickListener);
                return;
            }
            // Same tag pattern as the group name: the previous watcher is removed before the text
            // is set and the new one added afterwards.
            editVal.removeTextChangedListener((TextWatcher) editVal.getTag());
            if (data.specValue != null) {
                editVal.setText(data.specValue);
            } else
                editVal.setText("");
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    data.specValue = editVal.getText().toString();
                    Log.e(TAG, "afterTextChanged " + data + " editVal:" + editVal.getText() + " pos:" + position);
                    // Every edit to a value resyncs the SKU rows.
                    initSpecDetail();
                }
            };
            editVal.addTextChangedListener(watcher);
            editVal.setTag(watcher);

            image.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // Records which value to update. The picker is opened with request code 21,
                    // which onActivityResult matches; without permission, permission is requested
                    // instead and no picker opens on this tap.
                    posPic = position;
                    if (checkPermission(CAMERA_PERMISSIONS)) {
                        PictureSelector.create((Activity) mContext, 21).selectPicture();
                    } else {
                        applyPermissions(1201, CAMERA_PERMISSIONS);
                    }
                }
            });
            // A value with no image shows the add icon; otherwise Glide loads the stored path.
            if (TextUtils.isEmpty(data.specImage))
                image.setImageResource(R.mipmap.icon_img_add);
            else
                Glide.with(context).load(data.specImage).into(image);
            CustomClickListener clickListener = new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    try {
                        getCurrentFocus().clearFocus();
                    } catch (Exception e) {
                    }
                    // The value is removed by identity, not by the captured position, and the
                    // current focus is cleared beforehand.
                    mData.remove(data);
                    notifyDataSetChanged();
                    initSpecDetail();
                }
            };
            imgDel.setOnClickListener(clickListener);
            txtDel.setOnClickListener(clickListener);
        }

        @Override
        public int getItemCount() {
            return mData.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return mData.size() == position ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseHolder(getRootView(parent, R.layout.item_commodity_sub_spec));
        }
    }

    /**
     * One row per SKU; its fields write straight into the bound SKU object.
     */
    class SpecDetailAdapter extends BaseAdapter<ComDetailsResult.ComDetails.GoodsSku, BaseHolder> {
        @Override
        protected void bindView(final BaseHolder holder, final ComDetailsResult.ComDetails.GoodsSku data, final int position) {
            TextView txtSpecName = holder.itemView.findViewById(R.id.txt_spec_name);
            StringBuilder sbName = new StringBuilder();
            // Builds the label by adding each non-null value followed by " > ", for example "Red >
            // S > "; a null value adds nothing.
            for (Specification spec : data.getSpecifications()) {
                sbName.append((spec.specValue == null ? "" : spec.specValue + " > "));
            }
            txtSpecName.setText(sbName);

            initView(holder.itemView, data);
            initVipView(holder.itemView, data);
            initPackView(holder.itemView, data);
        }

        /**
         * A row's own packaging fields are visible only when packaging is controlled and the
         * switch is off, the opposite of the shared fields. Empty or unparsable input is stored as
         * -1, which getSkuList reports as missing.
         */
        private void initPackView(View itemView, ComDetailsResult.ComDetails.GoodsSku data) {
            LinearLayout linPack= itemView.findViewById(R.id.lin_pack);
            if(packaging == 1&&!switchPack.isChecked()){
                linPack.setVisibility(View.VISIBLE);
            }else
                linPack.setVisibility(View.GONE);
            EditText editPack = itemView.findViewById(R.id.edit_pack);
            EditText editUnit = itemView.findViewById(R.id.edit_pack_unit);
            editPack.removeTextChangedListener((TextWatcher) editPack.getTag());
            editUnit.removeTextChangedListener((TextWatcher) editUnit.getTag());
            editPack.setText(data.packagingFee == -1 ? "" : NumberUtils.numToNumStr(data.packagingFee));
            // A share of -1 is shown empty; any other share, 0 included, is shown as its number.
            editUnit.setText(data.packagingShare == -1 ? "": data.packagingShare+ "");
            editPack.setFilters(InputFilterUtils.getInputFilter(2));
            TextWatcher packWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    String _max = s.toString();
                    double _m = -1;
                    try {
                        _m = Double.parseDouble(_max);
                    } catch (Exception e) {
                    }
                    data.packagingFee = _m;
                }
            };
            editPack.addTextChangedListener(packWatcher);
            editPack.setTag(packWatcher);
            TextWatcher unitWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    String _max = s.toString();
                    int _m = -1;
                    try {
                        _m = Integer.parseInt(_max);
                    } catch (Exception e) {}
                    data.packagingShare = _m;
                }
            };
            editUnit.addTextChangedListener(unitWatcher);
            editUnit.setTag(unitWatcher);

        }

        /**
         * When the grade count differs from the row's list, the list is rebuilt in vipGrades
         * order, reusing entries with a matching gradeName and adding blank ones for the rest; for
         * example grades [Gold, Silver] against a row holding only [Gold = 8] give [Gold = 8,
         * Silver blank]. Otherwise the row's list is used as it is.
         */
        private List<VipGradePrice> initVipGradePrice(ComDetailsResult.ComDetails.GoodsSku data) {
            List<VipGradePrice> vipGradePriceList;
            if (vipGrades != null && vipGrades.size() != data.getVipGradePrices().size()) {
                vipGradePriceList = new ArrayList<>();
                for (VipGradeResult.VipGrade vipGrade : vipGrades) {
                    boolean have = false;
                    for (VipGradePrice vipGradePrice : data.getVipGradePrices()) {
                        if (vipGradePrice.gradeName.equals(vipGrade.gradeName)) {
                            have = true;
                            vipGradePriceList.add(vipGradePrice);
                            break;
                        }
                    }
                    if (!have) {
                        VipGradePrice vipGradePrice = new VipGradePrice();
                        vipGradePrice.id = vipGrade.id;
                        vipGradePrice.gradeName = vipGrade.gradeName;
                        vipGradePriceList.add(vipGradePrice);
                    }
                }
                data.setVipGradePrices(vipGradePriceList);
            } else {
                vipGradePriceList = data.getVipGradePrices();
            }
            // With no grades from the intent, the grades are taken from this row's list, so later
            // rows are aligned to it.
            if (vipGrades == null && vipGradePriceList != null) {
                vipGrades = new ArrayList<>();
                for (VipGradePrice vipGradePrice : vipGradePriceList) {
                    VipGradeResult.VipGrade vipGrade = new VipGradeResult.VipGrade();
                    vipGrade.id = vipGradePrice.id;
                    vipGrade.gradeName = vipGradePrice.gradeName;
                    vipGrades.add(vipGrade);
                }
            }
            return vipGradePriceList;
        }

        private void initVipView(View itemView, ComDetailsResult.ComDetails.GoodsSku data) {
            RecyclerView recyclerVip = itemView.findViewById(R.id.recycler_vip);
            VipInputValAdapter adapter = (VipInputValAdapter) recyclerVip.getTag();
            if (adapter == null)
                adapter = new VipInputValAdapter();
            adapter.setData(initVipGradePrice(data));
            // Grade price inputs are laid out in a two-column grid.
            recyclerVip.setLayoutManager(new FocusGridLayoutManager(context, 2));
            recyclerVip.setAdapter(adapter);
        }

        /**
         * Binds code, price, weight and stock. Each watcher parses its field and writes the result
         * into the SKU, with -1 when the field is empty or does not parse, and any value above -1
         * is shown formatted. The tag holds the current watcher, which is removed before setText.
         */
        private void initView(View itemView, final ComDetailsResult.ComDetails.GoodsSku data) {
            final EditText editCode = itemView.findViewById(R.id.edit_code);
            final EditText editWeight = itemView.findViewById(R.id.edit_weight);
            final EditText editBeforeInventory = itemView.findViewById(R.id.edit_before_inventory);
            final TextView txtAfterInventory = itemView.findViewById(R.id.txt_after_inventory);
            final RadioButton radioPlus = itemView.findViewById(R.id.radio_plus);
            final RadioButton radioSubtract = itemView.findViewById(R.id.radio_subtract);
            final EditText editChangeInventory = itemView.findViewById(R.id.edit_change_inventory);
            final EditText editPrice = itemView.findViewById(R.id.edit_price);
            editWeight.setFilters(InputFilterUtils.getInputFilter(4));
            editPrice.setFilters(InputFilterUtils.getInputFilter(2));
            MyTextWatcher priceWatcher = new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String str = s.toString();
                    double price = -1;
                    try {
                        price = Double.parseDouble(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.price = price;
                }
            };
            editPrice.removeTextChangedListener((TextWatcher) editPrice.getTag());
            if (data.price > -1) {
                editPrice.setText(NumberUtils.numToNumStr(data.price));
            } else
                editPrice.setText("");
            editPrice.addTextChangedListener(priceWatcher);
            editPrice.setTag(priceWatcher);

            final MyTextWatcher weightWatcher = new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String str = s.toString();
                    double weight = -1;
                    try {
                        weight = Double.parseDouble(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.weight = weight;
                }
            };
            editWeight.removeTextChangedListener((TextWatcher) editWeight.getTag());
            if (data.weight > -1) {
                editWeight.setText(NumberUtils.numToNumStr(data.weight));
            } else
                editWeight.setText("");
            editWeight.addTextChangedListener(weightWatcher);
            editWeight.setTag(weightWatcher);

            MyTextWatcher snWatcher = new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String str = s.toString();
                    data.sn = str;
                }
            };
            editCode.removeTextChangedListener((TextWatcher) editCode.getTag());
            if (data.sn != null) {
                editCode.setText(data.sn);
            } else
                editCode.setText("");
            editCode.addTextChangedListener(snWatcher);
            editCode.setTag(snWatcher);

            MyTextWatcher quentityWatcher = new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String str = s.toString();
                    double quantity = -1;
                    try {
                        quantity = Double.parseDouble(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.quantity = quantity;
                }
            };
            editBeforeInventory.removeTextChangedListener((TextWatcher) editBeforeInventory.getTag());
            if (data.quantity > -1) {
                editBeforeInventory.setText(NumberUtils.numToNumStr(data.quantity));
            } else
                editBeforeInventory.setText("");
            editBeforeInventory.addTextChangedListener(quentityWatcher);
            editBeforeInventory.setTag(quentityWatcher);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseHolder(getRootView(parent, R.layout.item_spec_details));
        }
    }

    /**
     * Scrolls 30 px per step until scrollY reaches scrollHeight, then focuses the name field of
     * the last group.
     */
    class ScrollRunnable implements Runnable {
        int scrollHeight;//需要滑动的距离
        long time = 1000;//动画时间 单位毫秒

        public ScrollRunnable(int scrollHeight) {
            this.scrollHeight = scrollHeight;
        }

        @Override
        public void run() {
            if (scrollHeight > scrollView.getScrollY()) {
                int scrollY = scrollView.getScrollY();
                // dif is scrollHeight / 1000 in integer division, so it is 0 below 1000 px; the
                // delay is then 1000 / scrollY ms. For example, at scrollY 60 the next step comes
                // after 16 ms, and at scrollY 0 after 1 ms.
                int dif = (int) (scrollHeight / time);
                int y = scrollY + dif;
                y = y > scrollHeight ? scrollHeight : y;
                // The step is a fixed 30 px whatever the computed y is, so the last step can pass
                // the target by up to 29 px.
                scrollView.scrollBy(0, 30);
                new Handler().postDelayed(this, y > 0 ? time / y : 1);
            } else {
                View view = recyclerSpec.getChildAt(recyclerSpec.getChildCount() - 1);
                EditText editText = view.findViewById(R.id.edit_spec);
                editText.requestFocus();
            }
        }
    }

    /**
     * Request code 21 is the picture picker opened from a value's image box; its path is stored on
     * the first group's value at posPic, and the groups are rebound to show it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 21:
                if (data != null) {
                    PictureBean pictureBean = data.getParcelableExtra("picture_result");
                    String picturePath = pictureBean.getPath();
                    Log.i(TAG, "picturePath:" + picturePath + " posPic:" + posPic);
                    Specification specification = specAdapter.getData().get(0).subBeans.get(posPic);
                    specification.specImage = picturePath;
                    specAdapter.setNotifyDataChanged();
                }
                break;
        }
    }
}
