/*
 * List adapter for a multi-select list of shop categories, where each row shows a checkbox and a
 * name. setList copies the given items and pre-checks those whose categoryId is in the id list
 * passed to the constructor. selectAll sets every row's flag at once. The select flag on each item
 * is the only selection state: a checkbox change or a row tap updates it and calls
 * notifyDataSetChanged, so rows are redrawn from it. getList returns that same list, so callers
 * read the flags as they stand.
 */
package com.privirel.merchant.activities.register.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.register.bean.SelectShopTypeResult;
import com.privirel.merchant.utils.UIUtils;

import java.util.ArrayList;

/**
 * @类名 :  OperateItemAdapter
 */
public class OperateItemAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SelectShopTypeResult> list = new ArrayList<>();
    private ArrayList<String> selectedList;

    // 构造
    public OperateItemAdapter(Context context, ArrayList<String> selectedList) {
        mContext = context;
        this.selectedList = selectedList;
    }

    /**
     * This only turns flags on, so an item missing from selectedList keeps the select value it
     * arrived with. Only the list is new; the items are the caller's objects, so their flags
     * change for the caller too.
     */
    public void setList(ArrayList<SelectShopTypeResult> list) {
        this.list.clear();
        this.list.addAll(list);
        for (SelectShopTypeResult selectShopTypeResult : this.list) {
            if (selectedList.contains(selectShopTypeResult.categoryId)) {
                selectShopTypeResult.select = true;
            }
        }
        notifyDataSetChanged();
    }
    public void selectAll(boolean flag){
        for (SelectShopTypeResult selectShopTypeResult : this.list) {
            selectShopTypeResult.select = flag;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view;
        OperateItemHolder holder;
        if (convertView == null) {
            holder = new OperateItemHolder();
            view = UIUtils.inflate(R.layout.item_operate_type_layout);
            holder.cbOperateType = view.findViewById(R.id.cb_operate_type);
            holder.tvOperateTypeName = view.findViewById(R.id.tv_operate_type_name);
            view.setTag(holder);
        } else {
            view = convertView;
            // 获取Holder
            holder = (OperateItemHolder) view.getTag();
        }
        holder.tvOperateTypeName.setText(list.get(position).name);
        // The listener is attached before setChecked. So when a recycled box changes state, it
        // fires, writes the item's own value back and refreshes the list.
        holder.cbOperateType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean select) {
                list.get(position).select = select;
                notifyDataSetChanged();
            }
        });
        holder.cbOperateType.setChecked(list.get(position).select);
        // A tap anywhere on the row flips the flag, and the redraw then sets the checkbox to
        // match.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                list.get(position).select = !list.get(position).select;
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public class OperateItemHolder {
        public CheckBox cbOperateType;
        public TextView tvOperateTypeName;
    }

    /**
     * Returns the adapter's own list, so edits through it change what the adapter shows.
     */
    public ArrayList<SelectShopTypeResult> getList() {
        return list;
    }
}
