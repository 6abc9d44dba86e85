/*
 * Binds the goods lines of one order to rows of a list. Each row shows a spec summary parsed from
 * the JSON array in categoryName, the name, the quantity after an "x", an optional seller name,
 * the subtotal formatted as a yuan price, and a Glide-loaded image. The row layout is fixed when
 * the adapter is built and is used for every row.
 */
package com.privirel.merchant.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.home.bean.BillPageResult;
import com.privirel.merchant.activities.home.bean.Category;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.holder.BillGoodsHolder;
import com.privirel.merchant.utils.NumberUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单商品列表Adapter
 */
public class BillGoodsAdapter extends BaseAdapter<BillPageResult.BillData.SkuData, BillGoodsHolder> {
    /**
     * Layout resource inflated for every row; set once by a constructor and never changed
     * afterwards.
     */
    int layoutId;

    /**
     * Uses the default item_bill_goods row layout.
     */
    public BillGoodsAdapter(List<BillPageResult.BillData.SkuData> list) {
        super(list);
        layoutId = R.layout.item_bill_goods;
    }

    public BillGoodsAdapter(List<BillPageResult.BillData.SkuData> list, int layoutId) {
        super(list);
        this.layoutId = layoutId;
    }

    @Override
    protected void bindView(BillGoodsHolder holder, BillPageResult.BillData.SkuData data, int position) {
        if (data.categoryName != null) {
            try {
                // categoryName must hold a JSON array of spec objects; text that does not parse as
                // one falls into the catch and shows the default label "默认".
                JSONArray specNames = new JSONArray(data.categoryName);
                StringBuffer specBuffer = new StringBuffer();
                for (int i = 0; i < specNames.length(); i++) {
                    JSONObject jsonObject = specNames.getJSONObject(i);
                    Category spec = new Gson().fromJson(jsonObject.toString(), Category.class);
                    // An entry that Gson maps to null, or whose specValue BaseActivity.isNull
                    // rejects, shows "默认" instead. For example, one entry with name Color and
                    // value Red plus one entry with no value gives "Color:Red 默认 ", with a space
                    // after each word.
                    String word = spec != null && !BaseActivity.isNull(spec.specValue) ?
                            spec.specName + ":" + spec.specValue : "默认";
                    specBuffer.append(word + " ");
                }
                holder.txtSpec.setText(specBuffer.toString());
            } catch (JSONException e) {
                holder.txtSpec.setText("默认");
                e.printStackTrace();
            }
        } else {
            holder.txtSpec.setText("默认");
        }
        holder.txtName.setText(data.name);
        holder.txtCount.setText("x" + data.num);
        // The seller name is set only when the holder found a txtStore view in the inflated
        // layout.
        if (holder.txtStore != null) holder.txtStore.setText(data.sellerName);
        //设置小计金额
        holder.txtPrice.setText("￥" + NumberUtils.numToPriceStr(data.subtotal));
        //glide加载图片
        Glide.with(context).load(data.goodsImage).into(holder.img);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BillGoodsHolder(getRootView(parent, layoutId));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return mData == null ? 0 : mData.size();
    }
}
