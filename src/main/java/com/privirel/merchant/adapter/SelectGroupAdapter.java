/*
 * Shows a two-level list of shop groups in which a top-level adapter owns one child adapter that
 * renders the children of whichever row is expanded. The top-level instance is built with the
 * no-argument constructor and points mAdapter at itself, while the child gets the top-level
 * instance as parentAdapter, so selections and refreshes are routed back to the top level. A
 * selection set on the top level is copied down to the child, and a row is highlighted when its id
 * equals the selected group's id or that group's parent id. Clicks on rows with children toggle
 * expansion through showSub, while clicks on leaf rows toggle the selection.
 */
package com.privirel.merchant.adapter;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.group.bean.ShopGroupResult;
import com.privirel.merchant.activities.manage.group.bean.ShopGroupResult.ShopGroup;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.listener.CustomClickListener;

public class SelectGroupAdapter extends BaseAdapter<ShopGroupResult.ShopGroup, BaseHolder> {
    /**
     * Selected group, shared with the child adapter; null means nothing is selected.
     */
    ShopGroupResult.ShopGroup selectPos;
    /**
     * Set by every setSelectPos call and cleared by the first bind of the row whose id equals the
     * selection's parent id, so that row expands once to reveal the selection.
     */
    boolean setSelete = false;

    /**
     * 设置选中位置
     */
    public void setSelectPos(ShopGroup selectPos) {
        this.setSelete = true;
        this.selectPos = selectPos;
        if (subAdapter != null)
            subAdapter.setSelectPos(selectPos);
    }

    /**
     * 获取选中位置
     */
    public ShopGroup getSelectPos() {
        // Falls back to the child adapter's selection when this level holds none.
        return selectPos == null ? (subAdapter == null ? null : subAdapter.getSelectPos()) : selectPos;
    }

    /**
     * Position of the row whose children are shown, or -1 when every row is collapsed.
     */
    int showSub = -1;

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * One child adapter serves all rows, and each time a row expands, its children replace the
     * child's data. Only the top level has mAdapter set, and only a child has parentAdapter set.
     */
    SelectGroupAdapter subAdapter, parentAdapter, mAdapter;

    public SelectGroupAdapter() {
        mAdapter = this;
    }

    public SelectGroupAdapter(SelectGroupAdapter adapter) {
        parentAdapter = adapter;
    }

    @Override
    protected void bindView(final BaseHolder holder, final ShopGroup data, final int position) {
        final TextView textView = holder.itemView.findViewById(R.id.text);
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Child rows get double left padding as an indent. The original padding is kept in a
                // tag, so repeated binds don't grow the indent.
                if (parentAdapter != null) {
                    Object basePadding = textView.getTag(R.id.text);
                    if (basePadding == null) {
                        basePadding = textView.getPaddingLeft();
                        textView.setTag(R.id.text, basePadding);
                    }
                    textView.setPadding((Integer) basePadding * 2, textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
                }
                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        // Leaf rows in the child list are highlighted as a filled row. For example, with a
        // selection of id 12 and parent 5, the child row with id 12 gets white text on the theme
        // color.
        if (parentAdapter != null && (data.children == null || data.children.size() <= 0)) {
            textView.setText(data.shopCatName);
            textView.setTextColor(context.getResources().getColor((selectPos != null && (data.shopCatId == selectPos.shopCatId || data.shopCatId == selectPos.shopCatPid))? R.color.white: R.color.gray_normal));
            textView.setBackgroundColor(context.getResources().getColor((selectPos != null && (data.shopCatId == selectPos.shopCatId || data.shopCatId == selectPos.shopCatPid))? R.color.theme_color: R.color.white));
        } else {
            // Top-level rows, and child rows that have children, show a bullet instead, colored
            // blue when the row is the selection or its parent and gray otherwise.
            textView.setText(Html.fromHtml("<font color=\"" + (selectPos != null && (data.shopCatId == selectPos.shopCatId || data.shopCatId == selectPos.shopCatPid) ? "#118CFA" : "#666667") + "\">●    </font>" + data.shopCatName));
            textView.setTextColor(context.getResources().getColor(R.color.gray_normal));
            textView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        final RecyclerView recyclerView = holder.itemView.findViewById(R.id.recycler);
        // Hidden by default because holders are recycled; only an expanded row shows its list
        // below.
        recyclerView.setVisibility(View.GONE);
        // Created once, by the first bound row that has children, and seeded with the current
        // selection.
        if (subAdapter == null && data.children != null && data.children.size() > 0) {
            subAdapter = new SelectGroupAdapter(mAdapter);
            subAdapter.setSelectPos(selectPos);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        Log.e(TAG, "subAdapter:" + subAdapter);
        if (showSub == position) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(subAdapter);
            subAdapter.setData(data.children);
        }
        // Expands the parent of a newly set selection even when showSub points elsewhere; clearing
        // the flag keeps later binds from reopening it.
        if (setSelete && selectPos != null && selectPos.shopCatPid == data.shopCatId) {
            setSelete = false;
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(subAdapter);
            subAdapter.setData(data.children);
        }
        holder.itemView.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (data.children != null && data.children.size() > 0) {
                    // A visible list means this row is expanded, so the click collapses it and
                    // clears the selection here and in the child adapter.
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        showSub = -1;
                        subAdapter.setSelectPos(null);
                        setSelectPos(null);
                    } else
                        showSub = position;
                    Log.e(TAG, "subAdapter:" + subAdapter);
                } else {
                    // Clicking the selected leaf deselects it, and any other leaf becomes the
                    // selection. Both paths go through the top-level adapter, which pushes the
                    // value down to the child.
                    if (selectPos != null && data.shopCatId == selectPos.shopCatId) {
                        if (parentAdapter != null)
                            parentAdapter.setSelectPos(null);
                        else mAdapter.setSelectPos(null);
                    } else if (parentAdapter != null)
                        parentAdapter.setSelectPos(data);
                    else mAdapter.setSelectPos(data);
                }
                // Refreshing the top level rebinds every top-level row, and the expanded row hands
                // its children to the child adapter again.
                if (parentAdapter != null)
                    parentAdapter.notifyDataSetChanged();
                else mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(getRootView(parent, R.layout.item_text));
    }
}
