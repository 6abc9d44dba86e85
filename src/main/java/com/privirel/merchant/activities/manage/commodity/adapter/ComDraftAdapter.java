/*
 * Shows product drafts in the shared commodity row layout and tracks which drafts the user has
 * checked. Each bind fills the row's text and image, tags the action containers with the row's
 * position and draft for the edit and delete listeners, and enables edit and delete while dimming
 * view and up-down. The state field chooses between a normal row with its bottom action bar and a
 * selection row with a radio button. The checked drafts collect in one list that callers read
 * through getSelected. Calling setState clears that list and redraws every row.
 */
package com.privirel.merchant.activities.manage.commodity.adapter;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.commodity.bean.DraftsResult;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述       ：商品草稿
 */
public class ComDraftAdapter extends BaseAdapter<DraftsResult.Draft, CommodityHolder> {

    /**
     * Any value other than 0 is treated as selection mode by bindView.
     */
    private int state = 0;//0 正常 1可选择

    /**
     * Holds draft objects, not positions, and is matched with contains and remove, so it depends
     * on how Draft defines equality.
     */
    private List<DraftsResult.Draft> selected = new ArrayList<>();

    CustomClickListener editListener;
    CustomClickListener deleteListener;

    public void setEditListener(CustomClickListener editListener) {
        this.editListener = editListener;
    }

    public void setDeleteListener(CustomClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Switching modes always starts with an empty selection; the full refresh reapplies the radio
     * and bottom-bar visibility to every visible row.
     */
    public void setState(int state) {
        this.state = state;
        selected.clear();
        notifyDataSetChanged();
    }

    public int getState() {
        return state;
    }

    /**
     * Returns the adapter's own list, so later checks and unchecks show up in it, and a caller
     * that changes it changes the selection.
     */
    public List<DraftsResult.Draft> getSelected() {
        return selected;
    }

    @Override
    protected void bindView(final CommodityHolder holder, final DraftsResult.Draft data, int position) {
        //草稿箱
        holder.txtNo.setText(data.sn);
        holder.txtName.setText(data.goodsName);
        holder.txtRepertory.setText(NumberUtils.numToNumStr(Double.valueOf(data.quantity)));
        holder.txtAvailable.setText("0");
        holder.txtPrice.setText("￥" + NumberUtils.numToPriceStr(data.price));

        holder.txtUpDown.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_up), null, null, null);
        holder.txtUpDown.setText("上架");

        holder.txtStatus.setText("草稿箱");
        holder.txtStatus.setBackground(context.getDrawable(R.drawable.bg_orange_circle));

        ((View)holder.txtEdit.getParent()).setOnClickListener(editListener);
        ((View)holder.txtDel.getParent()).setOnClickListener(deleteListener);
        // Tags the view, edit, delete and up-down containers, so a shared listener can read which
        // row and draft were tapped.
        setViewData(data, position, (View) holder.txtView.getParent(), (View) holder.txtEdit.getParent(), (View) holder.txtDel.getParent(),
                (View) holder.txtUpDown.getParent());

        // In normal mode the item listener is removed, so a recycled row that was in selection
        // mode stops toggling its radio.
        if (state == 0) {
            holder.radio.setVisibility(View.GONE);
            holder.linBottom.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.itemView.setOnClickListener(null);
        } else {
            // In selection mode the whole row takes the tap and hides the bottom action bar.
            holder.itemView.setBackground(context.getDrawable(R.drawable.bg_white));
            holder.linBottom.setVisibility(View.GONE);
            holder.radio.setVisibility(View.VISIBLE);
            // Flipping the radio here fires its change listener, which updates the selected list.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.radio.setChecked(!holder.radio.isChecked());
                }
            });
        }
        // The old listener is removed before the checked state is restored. Otherwise, on a
        // recycled holder, setChecked would fire the listener bound to the previous draft and
        // change the wrong entry.
        holder.radio.setOnCheckedChangeListener(null);
        holder.radio.setChecked(selected.contains(data));
        // The radio cannot be tapped directly; in selection mode only a tap on the row toggles it.
        holder.radio.setClickable(false);
        holder.radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The contains check stops a draft from being added twice if the same check event
                // repeats.
                if (isChecked && !selected.contains(data)) {
                    selected.add(data);
                } else if (!isChecked) {
                    selected.remove(data);
                }
            }
        });

        //图片
        RequestOptions options = new RequestOptions().placeholder(R.drawable.com_img_default);
        // original holds a JSON array of image URLs, and only the first one is loaded. An empty
        // field, an empty array or bad JSON loads nothing, and the row still finishes binding.
        if (!TextUtils.isEmpty(data.original)) {
            try {
                List<String> listUrl = new Gson().fromJson(data.original, List.class);
                if (listUrl.size() > 0) {
                    Glide.with(context).load(listUrl.get(0)).apply(options).into(holder.img);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Drafts can be edited and deleted but not viewed or put on sale, so the last two
        // containers are disabled and greyed out.
        setEnable(true, holder.txtEdit, holder.txtDel);
        holder.txtUpDown.setText("上架");
        holder.txtUpDown.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_up), null, null, null);
        setEnable(false, holder.txtView, holder.txtUpDown);
        setBottomMargin(holder, position, 50, 5);
    }

    /**
     * Colors from the first view's context, so at least one view must be passed. The enabled flag
     * goes on each text view's parent container, and the text and compound drawables are tinted to
     * match.
     */
    private void setEnable(boolean isEnable, TextView... views) {
        int textColor;
        if (isEnable)
            textColor = views[0].getContext().getResources().getColor(R.color.theme_color);
        else
            textColor = views[0].getContext().getResources().getColor(R.color.gray_pressed);

        for (TextView view : views) {
            ((View) view.getParent()).setEnabled(isEnable);
            // A disabled container also loses its background, so it gives no pressed feedback.
            if (isEnable)
                ((View) view.getParent()).setBackground(view.getContext().getDrawable(R.drawable.bg_white));
            else
                ((View) view.getParent()).setBackground(null);
            view.setTextColor(textColor);
            // SRC_IN replaces each icon's color with the text color while keeping its shape.
            for (Drawable drawable : view.getCompoundDrawables()) {
                if (drawable != null)
                    drawable.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * 给 view设置 tag
     */
    public void setViewData(DraftsResult.Draft data, int position, View... views) {
        // The same position and draft are stored on every view passed in, under the
        // adapter_position and adapter_data tag keys.
        for (View view : views) {
            view.setTag(R.id.adapter_position, position);
            view.setTag(R.id.adapter_data, data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every draft uses the item_commodity layout; viewType is passed on to getRootView
        // unchanged.
        return new CommodityHolder(getRootView(parent, R.layout.item_commodity, viewType));
    }

}
