/*
 * Drives two registration pickers under Robolectric. The first is the business-category list,
 * which returns the chosen ids together with a space-joined text of their names. The second is the
 * map screen, which returns a tapped point and a typed address. The category helper launches the
 * list with preselected ids and waits for it to fill before any test touches a row. A real map
 * cannot be tapped here, so the map test walks the map object's fields to reach the app's own
 * click listener and calls it directly, then checks the result code and extras.
 */
package com.privirel.merchant.register;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.register.GetUserLocationActivity;
import com.privirel.merchant.activities.register.SelectOperateTypeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Business categories and the shop location on the map. */
public class ShopChoicesTest extends RegisterTestSupport {

    /**
     * Preselected ids go in under the same extra key the screen returns them in, so a round trip
     * can be checked against the input.
     */
    private SelectOperateTypeActivity categories(String... selected) throws Exception {
        Intent intent = new Intent(context(), SelectOperateTypeActivity.class)
                .putExtra("selectedList", new ArrayList<>(Arrays.asList(selected)));
        SelectOperateTypeActivity a = launch(SelectOperateTypeActivity.class, intent).get();
        ListView list = a.findViewById(R.id.lv_operate_type);
        // Waiting for exactly three adapter items ties every test to the three categories the
        // fixture serves.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // populateItems creates the child rows, so getChildAt and performClick have views to act
        // on.
        shadowOf(list).populateItems();
        return a;
    }

    @Test
    public void pickedCategoriesGoBackWithTheirNames() throws Exception {
        SelectOperateTypeActivity a = categories("3");
        ListView list = a.findViewById(R.id.lv_operate_type);
        // Preselected id "3" shows as ticked on the third row (index 2).
        assertTrue(((CheckBox) list.getChildAt(2).findViewById(R.id.cb_operate_type)).isChecked());
        // Clicking row 0 adds id "1" to the selection.
        list.getChildAt(0).performClick();
        click(a, R.id.btn_select_confirm);
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        // Ids come back in row order, "1" before "3", even though "3" was chosen first.
        assertEquals(Arrays.asList("1", "3"), result.getStringArrayListExtra("selectedList"));
        // selectText joins the chosen names, with a space after each one, the last included.
        assertEquals("食品饮料 日用百货 ", result.getStringExtra("selectText"));
    }

    @Test
    public void categoriesSelectAllAndNothingChosenReturnsNothing() throws Exception {
        SelectOperateTypeActivity all = categories("1", "2", "3");
        CheckBox selectAll = all.findViewById(R.id.cb_operate_select_all);
        // With all three ids preselected, the select-all box starts checked.
        assertTrue(selectAll.isChecked());
        // Unchecking select-all clears every row.
        selectAll.setChecked(false);
        click(all, R.id.btn_select_confirm);
        assertTrue(all.isFinishing());
        // Confirming with nothing chosen still finishes the screen, but it sets no result intent
        // at all rather than an empty list.
        assertNull(shadowOf(all).getResultIntent());
    }

    /** The app's own map-tap listener, as the AMap SDK holds it (the SDK calls it on a tap). */
    private static AMap.OnMapClickListener tapListener(Object root) throws Exception {
        // The search is breadth-first from root. The identity-based seen set stops cycles and
        // keeps objects with a custom equals from being merged.
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        ArrayDeque<Object[]> queue = new ArrayDeque<>();
        // Each queue entry pairs an object with its depth from root.
        queue.add(new Object[]{root, 0});
        while (!queue.isEmpty()) {
            Object[] item = queue.poll();
            Object o = item[0];
            int depth = (Integer) item[1];
            // Nulls, objects already visited and anything more than eight hops deep are dropped,
            // which bounds the walk through a large object graph.
            if (o == null || !seen.add(o) || depth > 8) continue;
            // Only a listener whose class is in the app's package counts, so listeners of other
            // classes are passed over.
            if (o instanceof AMap.OnMapClickListener && o.getClass().getName().startsWith("com.privirel")) {
                return (AMap.OnMapClickListener) o;
            }
            // Collections, map values and object arrays are expanded element by element instead of
            // being reflected on.
            Collection<?> children = o instanceof Collection ? (Collection<?>) o
                    : o instanceof Map ? ((Map<?, ?>) o).values() : o instanceof Object[] ? Arrays.asList((Object[]) o) : null;
            if (children != null) {
                for (Object c : children) queue.add(new Object[]{c, depth + 1});
                continue;
            }
            // Other objects are opened only when their class name starts with "com.a", which keeps
            // reflection off JDK classes such as String.
            if (!o.getClass().getName().startsWith("com.a")) continue;
            for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    // Statics, primitives and fields that trySetAccessible cannot open are
                    // skipped, so f.get does not throw on them.
                    if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive() || !f.trySetAccessible()) continue;
                    queue.add(new Object[]{f.get(o), depth + 1});
                }
            }
        }
        // Returns null when no matching listener lies within eight levels; the caller asserts that
        // one was found.
        return null;
    }

    @Test
    public void aPointTappedOnTheMapGoesBackWithTheAddress() throws Exception {
        // As RegisterShopActivity opens it after a region with coordinates was chosen.
        Intent intent = new Intent(context(), GetUserLocationActivity.class)
                .putExtra("areaLatitude", "39.9965").putExtra("areaLongitude", "116.4706");
        GetUserLocationActivity a = launch(GetUserLocationActivity.class, intent).get();
        // The first confirm, with an empty address, is refused with a toast. The second, with an
        // address but no point chosen, is refused with another, and the screen stays open.
        click(a, R.id.button_site);
        assertEquals("请输入收货地的详细地址!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_address_search, "望京SOHO T1");
        click(a, R.id.button_site);
        assertEquals("请在地图上选择收货地址的位置!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // aMap is private, so it is read reflectively to serve as the root of the listener search.
        Field map = GetUserLocationActivity.class.getDeclaredField("aMap");
        map.setAccessible(true);
        AMap.OnMapClickListener tap = tapListener(map.get(a));
        assertNotNull(tap);
        a.findViewById(R.id.et_address_search).clearFocus();
        // Calls the listener as a map tap would, at a point near the region coordinates passed in
        // the intent.
        tap.onMapClick(new LatLng(39.9938, 116.4741));
        click(a, R.id.button_site);
        assertTrue(a.isFinishing());
        // A successful pick finishes with result code 100101. The coordinates come back as
        // doubles, although the region arrived as strings.
        assertEquals(100101, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(39.9938, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(116.4741, result.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals("望京SOHO T1", result.getStringExtra("detailAddress"));
    }
}
