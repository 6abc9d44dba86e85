/*
 * Caches child lookups of a view in a SparseArray kept as that view's tag, so repeated get calls
 * for the same id skip findViewById.
 */
package com.privirel.merchant.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    public static <T extends View> T get(View view, int id) {
        // The view's tag must be unused elsewhere or hold this cache, or the cast fails.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A null lookup result is stored but treated as a miss, so it is searched again next time.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
