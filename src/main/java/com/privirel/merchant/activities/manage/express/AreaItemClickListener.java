/*
 * Forwards a click on an area row to the adapter's handleItemClick, along with the row's area data
 * and views. The listener does no work of its own. It only keeps the references it was built with.
 */
package com.privirel.merchant.activities.manage.express;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.activities.manage.express.bean.AreaBean;

public final class AreaItemClickListener implements View.OnClickListener {
    public final AreaChoiceActivity.AreaAdapter adapter;
    public final AreaBean area;
    public final RecyclerView recyclerView;
    public final ImageView icon;
    public final LinearLayout layout;
    public final TextView text;

    public AreaItemClickListener(AreaChoiceActivity.AreaAdapter adapter
            , AreaBean area, RecyclerView recyclerView, ImageView icon, LinearLayout layout, TextView text) {
        this.adapter = adapter;
        this.area = area;
        this.recyclerView = recyclerView;
        this.icon = icon;
        this.layout = layout;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view goes last. The other arguments are the references fixed at
        // construction, so one listener always reports the same row.
        adapter.handleItemClick(this.area, this.recyclerView, this.icon, this.layout, this.text, view);
    }
}
