/*
 * A generic RecyclerView adapter base that shows a single placeholder row when its list is null or
 * empty, and otherwise hands each row to the subclass's bindView. For empty data, getItemCount
 * reports 1 and getItemViewType reports type 0 at position 0. getRootView inflates item_null for
 * any view type other than 1. onBindViewHolder fills that placeholder with nullDrawable or
 * nullTxt, and for real rows it first caches context and activity for subclasses. The
 * setBottomMargin overloads give the last row a different bottom margin, in dp, from the other
 * rows.
 */
package com.privirel.merchant.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    protected Context context;
    protected BaseActivity activity;

    public BaseAdapter() {
    }

    /**
     * Field initializers run before this body, so the given list replaces the empty default. A
     * null list leaves mData null, which getItemCount and getItemViewType treat as empty.
     */
    public BaseAdapter(List<T> mData) {
        this.mData = mData;
    }

    protected List<T> mData = new ArrayList<>();

    protected Drawable nullDrawable;
    protected String nullTxt = "暂无数据";

    public List<T> getData() {
        return mData;
    }


    /**
     * Keeps the given reference and redraws every row; a null or empty list brings back the
     * placeholder row.
     */
    public void setData(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    protected View getRootView(ViewGroup parent, int rootId) {
        return getRootView(parent, rootId, 1);
    }

    /**
     * Subclasses pass the type from onCreateViewHolder: type 1 inflates rootId, any other type
     * inflates the shared empty layout.
     */
    protected View getRootView(ViewGroup parent, int rootId, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(viewType == 1 ? rootId : R.layout.item_null, parent, false);
    }

    protected abstract void bindView(V holder, T data, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 0 only occurs at position 0 with no data, so this branch fills the placeholder and
        // returns before mData is touched.
        if (getItemViewType(position) == 0) {
            TextView txtTip = holder.itemView.findViewById(R.id.txt_tip);
            ImageView img = holder.itemView.findViewById(R.id.img);
            // With a drawable set, the image shows it and the tip text is hidden; otherwise the
            // text shows nullTxt and the image keeps its layout default.
            if (nullDrawable != null) {
                img.setImageDrawable(nullDrawable);
                txtTip.setVisibility(View.GONE);
            } else
                txtTip.setText(nullTxt);
            return;
        }
        context = holder.itemView.getContext();
        // The cast throws when the view's context is not a BaseActivity; the exception is
        // swallowed and activity keeps its previous value.
        try {
            activity = ((BaseActivity) holder.itemView.getContext());
        } catch (Exception e) {
        }
        // Passes null instead of calling get on an empty list.
        bindView((V) holder, mData.size() == 0 ? null : mData.get(position), position);
    }

    protected String TAG = "BaseAdapter";


    protected void setBottomMargin(RecyclerView.ViewHolder holder, int position) {
        setBottomMargin(holder, position, 23);
    }

    protected void setBottomMargin(RecyclerView.ViewHolder holder, int position, int dp) {
        setBottomMargin(holder, position, dp, 0);
    }

    /**
     * Example: with 3 items, position 2 gets dp (23 by default) converted to pixels, and positions
     * 0 and 1 get otherDp (0 by default); the item's layout params must be MarginLayoutParams.
     */
    protected void setBottomMargin(RecyclerView.ViewHolder holder, int position, int dp, int otherDp) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if (position == mData.size() - 1)
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, DeviceUtil.convertDpToPixel(dp, holder.itemView.getContext()));
        else
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, DeviceUtil.convertDpToPixel(otherDp, holder.itemView.getContext()));

    }


    @Override
    public int getItemCount() {
        // Reports one row for null or empty data so the placeholder has a slot.
        return mData == null || mData.size() == 0 ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && (mData == null || mData.size() == 0)) return 0;
        return 1;
    }
}
