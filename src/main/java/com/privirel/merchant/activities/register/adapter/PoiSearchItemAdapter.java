/*
 * List adapter that shows AMap POI search hits, one row per PoiItem with its title and an address
 * line built from several parts. Rows are reused through a ViewHolder stored in the view's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.privirel.merchant.activities.register.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.privirel.merchant.R;
import com.privirel.merchant.utils.UIUtils;

import java.util.ArrayList;

/**
 * @类名 :  PoiSearchItemAdapter
 */
public class PoiSearchItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PoiItem> poiItemArrayList;

    // 构造
    public PoiSearchItemAdapter(Context context, ArrayList poiItemArrayList) {
        this.context = context;
        this.poiItemArrayList = poiItemArrayList;
    }

    @Override
    public int getCount() {
        return poiItemArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return poiItemArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            view = UIUtils.inflate(context, R.layout.address_poi_search_layout);
            holder = new ViewHolder();
            holder.tvPlaceTitle = view.findViewById(R.id.tv_place_title);
            holder.tvPlaceAddress = view.findViewById(R.id.tv_place_address);
            view.setTag(holder);
        } else {
            view = convertView;
            // 获取Holder
            holder = (ViewHolder) view.getTag();
        }
        PoiItem poiItem = poiItemArrayList.get(position);
          // 设置数据
        holder.tvPlaceTitle.setText(poiItem.getTitle());
        // City, district and snippet are joined with no separator, e.g. "Hangzhou" + "Xihu" + "No.
        // 1 Road" gives "HangzhouXihuNo. 1 Road". A null part appears as the text "null".
        holder.tvPlaceAddress.setText(poiItem.getCityName()+poiItem.getAdName()+poiItem.getSnippet());
        return view;
    }

    /**
     * @类名：ViewHolder
     */
    public static class ViewHolder {
        public TextView tvPlaceTitle;
        public TextView tvPlaceAddress;
    }
}
