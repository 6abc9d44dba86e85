/*
 * Binds each goods entry into a list row that shows its number, name, stock, price, sales, image
 * and a status badge, and wires four action buttons to listeners the host supplies. The `state`
 * field switches between normal mode, which shows the action bar, and selection mode, which shows
 * a radio button per row; checked entries are collected in `selected`. The `status` field picks
 * which actions are enabled on every row. Each action button's parent carries the row position and
 * data as tags, so one shared listener can tell which row was tapped. `setState` clears the
 * selection and rebinds all rows, while `setStatus` does not rebind by itself.
 */
package com.privirel.merchant.activities.manage.commodity.adapter;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.commodity.bean.GoodsListResult;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class CommodityAdapter extends BaseAdapter<GoodsListResult.GoodsList, CommodityHolder> {

    /**
     * 0 means normal mode with the action bar; any other value means selection mode with a radio
     * button per row.
     */
    private int state = 0;
    /**
     * Values 0, 1, 2 and 4 get their own enable rules in bindView; any other value leaves all four
     * actions enabled.
     */
    private int status = 0;
    /**
     * Entries checked in selection mode; getSelected hands out this same list, so callers see and
     * change the live selection.
     */
    private List<GoodsListResult.GoodsList> selected = new ArrayList<>();
    CustomClickListener upAndDownListener;
    CustomClickListener viewListener;
    CustomClickListener editListener;
    CustomClickListener deleteListener;

    public void setUpAndDownListener(CustomClickListener upAndDownListener) {
        this.upAndDownListener = upAndDownListener;
    }

    public void setViewListener(CustomClickListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setEditListener(CustomClickListener editListener) {
        this.editListener = editListener;
    }

    public void setDeleteListener(CustomClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setStatus(int status){
        this.status = status;
    }

    /**
     * Switching mode drops the old selection, and the full rebind shows or hides the radios and
     * action bars on every row.
     */
    public void setState(int state){
        this.state = state;
        selected.clear();
        notifyDataSetChanged();
    }

    public int getState() {
        return state;
    }

    public List<GoodsListResult.GoodsList> getSelected() {
        return selected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CommodityHolder(getRootView(viewGroup, R.layout.item_commodity,i));
    }

    @Override
    protected void bindView(CommodityHolder holder, GoodsListResult.GoodsList data, int i) {
        // The recycle icon in the delete button, swapped below between its normal and greyed image
        // depending on whether delete is allowed.
        ImageView view = holder.itemView.findViewById(R.id.img_del);
        holder.txtNo.setText(data.sn);
        holder.txtName.setText(data.goodsName);
        holder.txtRepertory.setText(NumberUtils.numToNumStr(data.quantity));
        holder.txtAvailable.setText(NumberUtils.numToNumStr(data.enableQuantity));
        // The sales line is cleared when there is no count, so a recycled row does not keep the
        // previous item's value.
        if(!TextUtils.isEmpty(data.falseBuyCount)){
            holder.tvSellCount.setText("销量："+data.falseBuyCount);
        }else{
            holder.tvSellCount.setText("");
        }
        holder.txtPrice.setText("￥" + NumberUtils.numToPriceStr(data.price));
        String btnStr;
        // isAuth 3 turns the up/down button into "view reason"; otherwise marketEnable 1 offers
        // "take down" and any other value offers "put up". Status 4 later overrides this with
        // "restore".
        if(data.isAuth==3){
            holder.txtUpDown.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.goods_check_reason),null,null,null);
            btnStr = "查看原因";
        }else{
            if(data.marketEnable==1){
                holder.txtUpDown.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_down),null,null,null);
                btnStr = "下架";
            }else{
                holder.txtUpDown.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_up),null,null,null);
                btnStr = "上架";
            }
        }
        holder.txtUpDown.setText(btnStr);
        // Only the review-failed branch sets a listener, so it is removed first; otherwise a
        // recycled row would keep the old item's dialog.
        holder.txtStatus.setOnClickListener(null);
        // disabled 1 plus marketEnable 1 picks the badge by isAuth (0 under review, 3 review
        // failed, else on sale); disabled 1 with another marketEnable shows off shelf; any other
        // disabled value shows recycle bin.
        if(data.disabled==1){
            if(data.marketEnable==1){
                if(data.isAuth==0){
                    holder.txtStatus.setText("审核中");
                    holder.txtStatus.setBackground(context.getDrawable(R.drawable.btn_circle_blue));
                }else if(data.isAuth==3){
                    holder.txtStatus.setText("审核失败");
                    holder.txtStatus.setBackground(context.getDrawable(R.drawable.btn_circle_red));
                    // Tapping a failed badge opens a dialog with this item's authMessage as the
                    // failure reason.
                    holder.txtStatus.setOnClickListener(new CustomClickListener() {
                        @Override
                        protected void onSingleClick(View v) {
                            activity.showDialog("失败原因", data.authMessage, "确认", null,null);
                        }
                    });
                }else{
                    holder.txtStatus.setText("在售");
                    holder.txtStatus.setBackground(context.getDrawable(R.drawable.bg_green_circle));
                }
            }else{
                holder.txtStatus.setText("下架");
                holder.txtStatus.setBackground(context.getDrawable(R.drawable.btn_gray_circle));
            }
        }else{
            holder.txtStatus.setText("回收站");
            holder.txtStatus.setBackground(context.getDrawable(R.drawable.btn_circle_red));
        }

        ((View) holder.txtView.getParent()).setOnClickListener(viewListener);
        ((View) holder.txtEdit.getParent()).setOnClickListener(editListener);
        ((View) holder.txtDel.getParent()).setOnClickListener(deleteListener);
        ((View) holder.txtUpDown.getParent()).setOnClickListener(upAndDownListener);
        // The tags let the shared listeners read which position and which goods entry the tapped
        // button belongs to.
        setViewData(data, i,(View) holder.txtView.getParent(), (View) holder.txtEdit.getParent(), (View) holder.txtDel.getParent(),
                (View) holder.txtUpDown.getParent());
        if(state==0){
            holder.radio.setVisibility(View.GONE);
            holder.linBottom.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.itemView.setOnClickListener(null);
        }else {
            holder.itemView.setBackground(context.getDrawable(R.drawable.bg_white));
            holder.linBottom.setVisibility(View.GONE);
            holder.radio.setVisibility(View.VISIBLE);
            // Tapping anywhere on the row toggles the radio, because the radio itself is made
            // non-clickable below; the toggle fires the checked listener, which updates the
            // selection.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.radio.setChecked(!holder.radio.isChecked());
                }
            });
        }
        // detach the listener of a recycled holder so it does not change the selection of its previous item
        holder.radio.setOnCheckedChangeListener(null);
        // The checked state is rebuilt from the selection list, so it follows the data and not the
        // recycled holder.
        holder.radio.setChecked(selected.contains(data));
        holder.radio.setClickable(false);
        holder.radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The contains check keeps an entry from being added twice; unchecking removes it.
                if(isChecked&&!selected.contains(data)){ //如果选中
                    selected.add(data);
                }else if(!isChecked){
                    selected.remove(data);
                }
            }
        });
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.com_img_default);
        Glide
                .with(context)
                .load(data.small!=null?data.small.replace("//","/").replace(":/","://"):data.small)
                .apply(requestOptions)
                .into(holder.img);
        // All four actions are reset to enabled first, so a recycled row cannot keep a disabled
        // state from its previous item.
        setEnable(true, new TextView[]{holder.txtView, holder.txtEdit, holder.txtUpDown, holder.txtDel});
        switch (status) {
            case 0:
                setEnable(true, holder.txtView, holder.txtEdit, holder.txtUpDown);
                break;
            case 1:
            case 2:
            case 4:
                setEnable(true, holder.txtView, holder.txtEdit, holder.txtUpDown, holder.txtDel);
                break;
        }
        // Status 0 disables delete only for items on sale, status 1 always disables delete, and
        // status 4 turns up/down into "restore" and disables edit; status 2 keeps everything
        // enabled.
        switch (status) {
            case 0:
                if(data.marketEnable==1){ //在售
                    setEnable(false, holder.txtDel);
                    view.setImageResource(R.mipmap.icon_recycle_e);
                }else{
                    setEnable(true, holder.txtDel);
                    view.setImageResource(R.mipmap.icon_recycle);
                }
                break;
            case 1:
                setEnable(false, holder.txtDel);
                view.setImageResource(R.mipmap.icon_recycle_e);
                break;
            case 4:
                holder.txtUpDown.setText("还原");
                holder.txtUpDown.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_up),null,null,null);
                setEnable(false, holder.txtEdit);
                break;
        }

        setBottomMargin(holder, i, 50, 5);
    }

    /**
     * Enabled buttons get the theme colour and a white background, and disabled ones get the
     * pressed-grey colour and no background. SRC_IN tints the compound icons to the text colour.
     * The colour is read from views[0], so at least one view must be passed.
     */
    private void setEnable(boolean enable, TextView... views) {
        int color;
        if (enable) {
            color = views[0].getContext().getResources().getColor(R.color.theme_color);
        } else {
            color = views[0].getContext().getResources().getColor(R.color.gray_pressed);
        }
        for (TextView view : views) {
            ((View) view.getParent()).setEnabled(enable);
            if (enable)
                ((View) view.getParent()).setBackground(view.getContext().getDrawable(R.drawable.bg_white));
            else
                ((View) view.getParent()).setBackground(null);
            view.setTextColor(color);
            for (Drawable drawable : view.getCompoundDrawables()) {
                if (drawable != null)
                    drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Tags every given view with the row position and its data under fixed ids, which the click
     * listeners read back.
     */
    public void setViewData(GoodsListResult.GoodsList data, int position, View... views) {
        for (View view : views) {
            view.setTag(R.id.adapter_position, position);
            view.setTag(R.id.adapter_data, data);
        }
    }

}
