/*
 * Recycler adapter that shows one name label and one price input per VipGradePrice. What the user
 * types is written straight back into that item's gradePrice, with -1 meaning no price entered.
 * Each binding removes the watcher stored in the EditText's tag before setting the text, then
 * attaches a fresh watcher for the new item, so a recycled row never writes into the item it
 * showed before. Label width comes from a measured row and is reused once known.
 */
package com.privirel.merchant.activities.manage.commodity.edit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.commodity.bean.VipGradePrice;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.utils.DeviceUtil;
import com.privirel.merchant.utils.InputFilterUtils;
import com.privirel.merchant.utils.NumberUtils;

import java.util.List;

class VipInputValAdapter extends BaseAdapter<VipGradePrice, BaseHolder> {
    /**
     * Measured row width in pixels; 0 means not yet measured and sends bindView down the pre-draw
     * path.
     */
    int width = 0;

    VipInputValAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BaseHolder(getRootView(viewGroup, R.layout.item_val));
    }

    @Override
    protected void bindView(final BaseHolder holder, final VipGradePrice data, final int position) {
        final TextView txtName = holder.itemView.findViewById(R.id.txt_name);
        txtName.setText(data.gradeName + "(￥)");
        final EditText editText = holder.itemView.findViewById(R.id.edit_val);
        if (this.width == 0) {
            // Width is not known until the first layout pass, so measure it before drawing
            holder.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    VipInputValAdapter.this.width = holder.itemView.getMeasuredWidth();
                    // The label is capped at the row width minus 90dp converted to pixels.
                    txtName.setMaxWidth(VipInputValAdapter.this.width - DeviceUtil.convertDpToPixel(90.0f, VipInputValAdapter.this.context));
                    // The listener removes itself after its first pre-draw, so it runs once per
                    // row it was added to; returning true lets that draw go ahead.
                    holder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        } else {
            txtName.setMaxWidth(this.width - DeviceUtil.convertDpToPixel(90.0f, this.context));
        }
        editText.setFilters(InputFilterUtils.getInputFilter(2));
        // The tag holds the watcher added on this view's previous binding. It is removed before
        // setText so the new text is not written into the old item.
        TextWatcher textWatcher = (TextWatcher) editText.getTag();
        editText.removeTextChangedListener(textWatcher);
        // Odd positions hide v_right and even ones show it, e.g. positions 0 and 2 show it and 1
        // and 3 hide it. Both branches are needed because a recycled row keeps its last
        // visibility.
        if (position % 2 == 1) {
            holder.itemView.findViewById(R.id.v_right).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.v_right).setVisibility(View.VISIBLE);
        }
        editText.setHint("请输入等级价格");
        // -1 stands for no price and shows as an empty field, matching what the watcher below
        // stores for empty text.
        if (data.gradePrice == -1.0d) {
            editText.setText("");
        } else {
            editText.setText(NumberUtils.numToNumStr(Double.valueOf(data.gradePrice)));
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit: empty text stores -1, and any other text is parsed as a
                // double, so "12.5" stores 12.5.
                data.gradePrice = TextUtils.isEmpty(editText.getText().toString()) ? -1.0d : Double.parseDouble(editText.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        };
        editText.setFilters(InputFilterUtils.getInputFilter(2));
        editText.addTextChangedListener(watcher);
        // The watcher is saved in the tag so the next bindView on this recycled view can find and
        // remove it.
        editText.setTag(watcher);
    }

    @Override
    public int getItemCount() {
        // A null data list counts as zero items.
        List list = this.mData;
        if (list == null) {
            return 0;
        }
        return list.size();
    }
}
