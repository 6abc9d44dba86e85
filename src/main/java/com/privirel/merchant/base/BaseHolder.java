/*
 * A plain RecyclerView view holder that only wraps the given item view.
 */
package com.privirel.merchant.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }
}
