/*
 * Checks the home dashboard after login: the counters for today's orders, and the goods block and
 * number of management tiles, which differ by role. It also checks that tapping a counter switches
 * to the matching order tab. Counters fill after a load, so each test waits for the total before
 * asserting.
 */
package com.privirel.merchant.order;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's counters, tiles by role, and counters opening the order tabs. */
public class DashboardTest extends OrderTestBase {

    /**
     * Each counter is an included module, and its value is in the inner view with id text.
     */
    private static String counter(MainActivity main, int id) {
        return ((TextView) main.findViewById(id).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void superClerkSeesCountersGoodsAndAllTiles() throws Exception {
        login("merchant");
        MainActivity main = main();
        // The total is ￥53.6, from 35.60 + 18.00, shown without a trailing zero.
        waitFor(() -> counter(main, R.id.module_total).equals("￥53.6"));
        waitFor(() -> "2".equals(text(main, R.id.txt_count)));
        // today: orders 2 and 3 are paid (35.60 + 18.00); 1 is unpaid, 7 cancelled
        assertEquals("2", counter(main, R.id.module_bill));
        assertEquals("￥53.6", counter(main, R.id.module_total));
        assertEquals("1", counter(main, R.id.module_wait));
        assertEquals("1", counter(main, R.id.module_catch));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel_goods).getVisibility());
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.recycler_manage)).getAdapter().getItemCount());

        // The wait counter selects order tab 2 in both the main pager and the inner tab pager.
        main.findViewById(R.id.module_wait).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.mPager.getCurrentItem());
        ViewPager tabs = main.findViewById(R.id.view_pager);
        assertEquals(2, tabs.getCurrentItem());
    }

    @Test
    public void clerkSeesOnlyTheMemberTile() throws Exception {
        login("clerk");
        MainActivity main = main();
        // A clerk sees the same counters but no goods block and only one tile.
        waitFor(() -> counter(main, R.id.module_total).equals("￥53.6"));
        assertEquals(View.GONE, main.findViewById(R.id.rel_goods).getVisibility());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recycler_manage)).getAdapter().getItemCount());
    }
}
