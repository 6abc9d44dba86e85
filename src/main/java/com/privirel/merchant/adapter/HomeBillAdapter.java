/*
 * Binds order summaries to cards. Each card gets a nested goods list made by BillGoodsAdapter,
 * order and buyer lines, a total, a price breakdown, an item count with an optional packing fee,
 * and a status coloured by its code. Tapping a card opens OrderDetailsActivity for a result with
 * the whole order.
 */
package com.privirel.merchant.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.home.bean.BillPageResult;
import com.privirel.merchant.activities.manage.bill.OrderDetailsActivity;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.holder.HomeBillHolder;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.NumberUtils;

import org.json.JSONObject;

public class HomeBillAdapter extends BaseAdapter<BillPageResult.BillData, HomeBillHolder> {

    @Override
    protected void bindView(HomeBillHolder holder, BillPageResult.BillData data, int position) {
        // A new layout manager and BillGoodsAdapter are set on every bind, and the goods list is
        // frozen so that scrolling and layout are left to the outer list.
        holder.recyclerGoods.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerGoods.setAdapter(new BillGoodsAdapter(data.skuList));
        holder.recyclerGoods.setLayoutFrozen(true);

        //设置订单编号
        String txtAll = (data.rank > 0 ? "当日编号：#" + data.rank + "\t\t" : "") +
                "订单号：" + data.sn;
        // The daily number appears only when rank is positive. For example, rank 3 and sn A1 give
        // "当日编号：#3", two tabs, then "订单号：A1"; a rank of 0 gives only the order number part.
        holder.txtNo.setText(txtAll);

        txtAll = "买家：" + data.memberName + "\t\t";
        // The clerk part is added only when clerkName is non-empty; otherwise the buyer line ends
        // with two tabs.
        if (!TextUtils.isEmpty(data.clerkName))
            txtAll += "访货员：" + data.clerkName;
        holder.txtBuyer.setText(txtAll);

        //货到付款 重新计算信息
        if (!TextUtils.isEmpty(data.codMoney)) {
            // codMoney is JSON with "paid" and "un_paid" numbers. When paid is above zero,
            // orderAmount on the bean itself is replaced by their sum (paid 20 and un_paid 30 give
            // 50), and that changed bean is what the card's click passes on. Bad JSON leaves
            // orderAmount unchanged.
            try {
                JSONObject object = new JSONObject(data.codMoney);
                double paid = object.getDouble("paid");
                double unPaid = object.getDouble("un_paid");
                if (paid > 0) data.orderAmount = paid + unPaid;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //获取商品总金额
        double price = 0;
        // The goods price is the sum of line subtotals, kept apart from orderAmount, which the
        // total line uses.
        for (BillPageResult.BillData.SkuData goods : data.skuList) {
            price += goods.subtotal;
        }

        //设置总金额
        txtAll = "合计：￥" + NumberUtils.numToPriceStr(data.orderAmount);

        holder.txtTotalPrice.setText(txtAll);
        txtAll = "商品价格: ￥" + NumberUtils.numToPriceStr(price) + "\t\t运费: ￥" + NumberUtils.numToPriceStr(data.shippingAmount)
                + "\t\t优惠金额：￥" + NumberUtils.numToPriceStr(data.discountPrice);
        holder.txtPriceDetail.setText(txtAll);
        //统计商品件数
        int count = 0;
        for (BillPageResult.BillData.SkuData skuData : data.skuList) {
            count += skuData.num;
        }
        //设置商品件数
        txtAll = "共：" + count + "件商品";
        //设置打包费 打包费就写在这个字符串中
        if (data.orderData != null) {
            try {
                JSONObject orderDataJson = new JSONObject(data.orderData);
                String packPrice = orderDataJson.getString("packPrice");
                // packPrice is shown only when it parses to a number above zero; a missing key or
                // non-numeric text falls into the catch, and the line keeps only the item count.
                if (Double.parseDouble(packPrice) > 0)
                    txtAll = txtAll + "\t\t打包费：￥" + packPrice;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.txtTotalCount.setText(txtAll);
        // 设置订单状态
        holder.txtStatus.setTextColor(context.getResources().getColor(R.color.theme));
        // The status text is always reset to the theme colour first, so a recycled holder does not
        // keep the red of a CONFIRM order.
        if (data.orderStatus.equals("CONFIRM"))
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.theme_red));

        holder.txtStatus.setText(data.orderStatusText);

        //item点击事件
        holder.itemView.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The order is sent under "data" with BaseActivity.REQUEST_CODE_ORDER, so the
                // host's onActivityResult can tell this screen's return apart.
                activity.startActivityForResult(new Intent(context, OrderDetailsActivity.class)
                        .putExtra("data", data), BaseActivity.REQUEST_CODE_ORDER);
            }
        });
        setBottomMargin(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeBillHolder(getRootView(parent, R.layout.item_home_bill, viewType));
    }
}
