/*
 * Shows each ExpressTemplate as a card with its name and a nested list of its area rows. Tapping
 * edit stores that card's template in the shared ExpressTemplate slot. It then starts
 * ExpressEditActivity from TemplateExpressFragment, not from the activity, with request code 20017
 * and the card position. The result therefore arrives in the fragment's onActivityResult, which
 * replaces the entry at that position.
 */
package com.privirel.merchant.activities.manage.express;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.express.bean.ExpressTemplate;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.listener.CustomClickListener;

public class TemplateAdapter extends BaseAdapter<ExpressTemplate, BaseHolder> {

    /**
     * Passed to every nested ExpressAreaAdapter. The no-argument constructor leaves it false.
     */
    boolean isEdit;

    public TemplateAdapter() {
        this(false);
    }

    public TemplateAdapter(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    protected void bindView(BaseHolder holder, ExpressTemplate data, final int position) {
        ((TextView) holder.itemView.findViewById(R.id.txt_name)).setText(data.name);
        RecyclerView recyclerView = holder.itemView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        // A new layout manager and adapter are made on each bind, because a recycled holder may
        // last have shown another template.
        recyclerView.setAdapter(new ExpressAreaAdapter(data.item, data.type, isEdit));
        holder.itemView.findViewById(R.id.txt_edit).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                ExpressTemplate.setTemplate(data);
                // The cast assumes this adapter's activity is an ExpressManageActivity.
                TemplateExpressFragment fragment = ((ExpressManageActivity) activity).getTemExFragment();
                fragment.startActivityForResult(new Intent(context, ExpressEditActivity.class)
                        .putExtra("position", position), 20017);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(getRootView(parent, R.layout.item_express_model, viewType));
    }
}
