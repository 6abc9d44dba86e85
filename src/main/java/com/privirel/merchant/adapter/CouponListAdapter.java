/*
 * Binds coupons to list rows. Each row shows the title, issued and used counts, a date range and a
 * threshold, and sets a state image and its buttons by comparing the current time with the
 * coupon's start and end times. Tapping edit opens CreateCouponActivity in modify mode for a
 * result. Tapping either delete area passes the coupon id to a listener that the host registers.
 */
package com.privirel.merchant.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.coupon.CouponListBean;
import com.privirel.merchant.activities.manage.coupon.CreateCouponActivity;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.base.BaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponListAdapter extends BaseAdapter<CouponListBean.CouponBean, CouponListAdapter.CouponListHolder> {

    /**
     * Receives delete taps; stays null until setListListener is called.
     */
    private CouponListListener listListener;

    public void setListListener(CouponListListener listListener) {
        this.listListener = listListener;
    }

    @Override
    protected void bindView(CouponListHolder holder, CouponListBean.CouponBean data, int position) {
        holder.tvCouponName.setText(data.title);
        //显示发行量和已使用量
        holder.tvCouponNumberInfo.setText("发行量:" + data.createNum + " 已使用：" + data.usedNum);
        // A new formatter is created on each bind and uses the device's default time zone.
        // Multiplying by 1000L keeps the millisecond value in long arithmetic.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //由于优惠券数据返回的时间是秒数 所以这里需要*1000转换为毫秒
        holder.tvDateInfo.setText(sdf.format(new Date(data.startTime * 1000L)) + "~" + sdf.format(new Date(data.endTime * 1000L)));
        //根据当前时间判断优惠券状态：未开始、已过期或进行中
        long currentTime = System.currentTimeMillis() / 1000;
        // Both sides are compared in seconds. With start 1000 and end 2000, a current time of 500
        // is not begun, 2500 is expired, and 1000 through 2000 inclusive counts as running. Only a
        // coupon that has not begun hides the large delete area and shows the begin button.
        if (currentTime < data.startTime) {
            holder.rlCouponDeleteBig.setVisibility(View.GONE);
            holder.llCouponBeginBtn.setVisibility(View.VISIBLE);
            holder.imgCouponState.setImageResource(R.mipmap.img_coupon_not_begin);
        } else if (currentTime > data.endTime) {
            holder.rlCouponDeleteBig.setVisibility(View.VISIBLE);
            holder.llCouponBeginBtn.setVisibility(View.GONE);
            holder.imgCouponState.setImageResource(R.mipmap.img_coupon_expire);
        } else {
            holder.rlCouponDeleteBig.setVisibility(View.VISIBLE);
            holder.llCouponBeginBtn.setVisibility(View.GONE);
            holder.imgCouponState.setImageResource(R.mipmap.img_coupon_begin);
        }
        // couponPrice is passed to setText as it comes from the bean, without price formatting.
        holder.tvCouponPrice.setText(data.couponPrice);
        //优惠券的使用门槛
        holder.tvCouponPriceLimit.setText("满" + data.couponThresholdPrice + "可用");
        //设置优惠券的编辑监听
        holder.rlCouponEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's context must be a BaseActivity; any other context makes this cast
                // throw when edit is tapped.
                BaseActivity activity = (BaseActivity) context;
                Intent intent = new Intent(activity, CreateCouponActivity.class);
                //增加代表该界面是编辑界面
                intent.putExtra("modify", true);
                //将这个优惠劵的数据 传入下一个编辑界面
                intent.putExtra("couponData", data);
                // Request code 1000 is the code the host activity receives in onActivityResult
                // when the edit screen returns.
                activity.startActivityForResult(intent, 1000);
            }
        });
        //设置优惠券删除监听
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener a delete tap does nothing, and the adapter never
                // removes the row itself.
                if (listListener != null) listListener.onDeleteClick(data.couponId);
            }
        };
        // The small delete area and the large one share one listener, so both report the same
        // couponId.
        holder.rlCouponDeleteBig.setOnClickListener(listener);
        holder.rlCouponDelete.setOnClickListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The view type is passed through to getRootView together with the item_coupon layout.
        return new CouponListHolder(getRootView(parent, R.layout.item_coupon, i));
    }

    /**
     * 优惠券删除监听
     */
    public interface CouponListListener {
        /**
         * Receives the couponId of the tapped coupon; the implementation decides how to delete it
         * and refresh the list.
         */
        void onDeleteClick(int id);
    }

    /**
     * Looks up every row view once, when the holder is created, so bindView only sets values on
     * the stored fields.
     */
    public class CouponListHolder extends RecyclerView.ViewHolder {
        ImageView imgCouponState;
        TextView tvCouponName;
        TextView tvCouponNumberInfo;
        TextView tvDateInfo;
        LinearLayout llCouponBeginBtn;
        TextView tvCouponEdit;
        TextView tvCouponDelete;
        RelativeLayout rlCouponEdit;
        RelativeLayout rlCouponDelete;
        RelativeLayout rlCouponDeleteBig;
        TextView tvCouponDeleteBig;
        TextView tvCouponPrice;
        TextView tvCouponPriceLimit;

        public CouponListHolder(View itemView) {
            super(itemView);
            imgCouponState = itemView.findViewById(R.id.img_coupon_state);
            tvCouponName = itemView.findViewById(R.id.tv_coupon_name);
            tvCouponNumberInfo = itemView.findViewById(R.id.tv_coupon_number_info);
            tvDateInfo = itemView.findViewById(R.id.tv_date_info);
            llCouponBeginBtn = itemView.findViewById(R.id.ll_coupon_begin_btn);
            tvCouponPrice = itemView.findViewById(R.id.tv_coupon_price);
            tvCouponPriceLimit = itemView.findViewById(R.id.tv_coupon_price_limit);
            tvCouponEdit = itemView.findViewById(R.id.tv_coupon_edit);
            tvCouponDelete = itemView.findViewById(R.id.tv_coupon_delete);
            tvCouponDeleteBig = itemView.findViewById(R.id.tv_coupon_delete_big);
            rlCouponDeleteBig = itemView.findViewById(R.id.rl_coupon_delete_big);
            rlCouponEdit = itemView.findViewById(R.id.rl_coupon_edit);
            rlCouponDelete = itemView.findViewById(R.id.rl_coupon_delete);
        }
    }
}
