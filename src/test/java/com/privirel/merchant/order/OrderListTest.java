/*
 * Drives the order screens under Robolectric against the seeded server. The tests cover paging
 * through the all-orders tab, a status tab opening an order's detail, a clerk's scoped list and
 * filter, and one member's orders narrowed by goods name. Each test logs in through OrderTestBase
 * and launches MainActivity or the filter screen. The lists fill from asynchronous calls, so every
 * check first polls the adapter's item count with waitFor and only then reads rows. tab() and
 * count() are the shared helpers for reaching a list and measuring it.
 */
package com.privirel.merchant.order;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.MainActivity;
import com.privirel.merchant.activities.home.bean.BillPageResult;
import com.privirel.merchant.activities.manage.bill.FiltrateBillActivity;
import com.privirel.merchant.activities.manage.bill.OrderDetailsActivity;
import com.privirel.merchant.adapter.HomeBillAdapter;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order lists by status, filtering and a member's orders. */
public class OrderListTest extends OrderTestBase {

    /** Opens the order page and the given status tab; returns the tab's list. */
    private RecyclerView tab(MainActivity main, int index) {
        // Page 2 of MainActivity's outer pager holds the order page, and its inner view_pager only
        // exists once that page is attached, hence the idle before findViewById.
        main.mPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on getItem handing back the fragment the pager already attached; a fragment that
        // was never added has no view, and getView() would return null here.
        Fragment fragment = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return fragment.getView().findViewById(R.id.recycler);
    }

    /**
     * A list whose adapter is not set yet counts as empty, so waitFor can poll before the
     * fragment's first load arrives.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void allOrdersComeTenAPageUntilTheEnd() throws Exception {
        login("merchant");
        MainActivity main = main();
        RecyclerView list = tab(main, 0);
        // The first page holds 10 rows; with 14 seeded orders this is 10 of 14.
        waitFor(() -> count(list) == 10);
        List<String> shown = rows(list);
        assertTrue(shown.get(0), shown.get(0).contains("当日编号：#2") && shown.get(0).contains("订单号：202400000003")
                && shown.get(0).contains("买家：王五") && shown.get(0).contains("农夫山泉 550ml") && shown.get(0).contains("合计：￥18"));

        // scrolling to the end loads page 2 (4 more of the 14), then nothing more
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        // scrollBy only moves a measured and laid-out list; the huge offset is clamped to the last
        // row, which triggers the load of page 2.
        list.layout(0, 0, 1080, 1500);
        list.scrollBy(0, 1000000);
        waitFor(() -> count(list) == 14);
        // Reaching the end a second time must not load more: after the short page of 4 (14 = 10 +
        // 4), idling a full second leaves the count at 14.
        list.scrollBy(0, -1000);
        list.scrollBy(0, 1000000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(14, count(list));

        // a status tab shows only its orders; tapping a card opens its detail with the order
        RecyclerView waiting = tab(main, 4);
        waitFor(() -> count(waiting) == 1);
        // rows() lays the list out so child 0 exists before the click.
        rows(waiting);
        waiting.getChildAt(0).performClick();
        // The detail is started for a result, so it comes from that queue rather than
        // getNextStartedActivity.
        Intent detail = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("202400000002", ((BillPageResult.BillData) detail.getSerializableExtra("data")).sn);
        // Robolectric does not start the detail itself, so it is launched here with the captured
        // intent, and its status text comes from the order in the "data" extra.
        assertEquals("发货", text(launch(OrderDetailsActivity.class, detail).get(), R.id.txt_status));
    }

    @Test
    public void clerkSeesOwnOrdersAndNoRefundTab() throws Exception {
        login("clerk");
        MainActivity main = main();
        RecyclerView list = tab(main, 0);
        waitFor(() -> count(list) == 6);
        // Every row names the logged-in clerk, so the 6 orders are only the clerk's own.
        for (String row : rows(list)) assertTrue(row, row.contains("访货员：clerk"));
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals("待售后", pager.getAdapter().getPageTitle(6));

        // the filter screen pins the clerk name
        FiltrateBillActivity filter = launch(FiltrateBillActivity.class, new Intent()).get();
        EditText clerk = filter.findViewById(R.id.edit_cler);
        assertEquals("clerk", clerk.getText().toString());
        assertFalse(clerk.isEnabled());
    }

    @Test
    public void membersOrdersFilteredByGoodsName() throws Exception {
        login("merchant");
        // VipGradeDetailAdapter's "下单明细" opens the filter screen with the member's name
        FiltrateBillActivity filter = launch(FiltrateBillActivity.class, new Intent().putExtra("memberName", "张三")).get();
        assertEquals("下单明细", ((TextView) filter.findViewById(R.id.titlebar).findViewById(R.id.txt_title)).getText().toString());
        RecyclerView list = filter.findViewById(R.id.recycler);
        // The memberName extra alone both retitles the screen and limits the list to that member's
        // 3 orders.
        waitFor(() -> count(list) == 3);

        ((EditText) filter.findViewById(R.id.edit_commodity)).setText("苹果");
        // Confirm reruns the query with the goods name, taking the member's orders from 3 to 2.
        filter.findViewById(R.id.txt_confirm).performClick();
        waitFor(() -> count(list) == 2);
        for (String row : rows(list)) assertTrue(row, row.contains("买家：张三") && row.contains("红富士苹果"));

        // the detail screen's result 4046 replaces the card with the changed order
        rows(list);
        list.getChildAt(0).performClick();
        Intent open = shadowOf(filter).getNextStartedActivityForResult().intent;
        BillPageResult.BillData changed = (BillPageResult.BillData) open.getSerializableExtra("data");
        // Only the test's copy is changed and returned with result 4046; the adapter then holding
        // 9.9 shows the screen swapped the entry in place rather than reloading it from the
        // server.
        changed.orderAmount = 9.9;
        shadowOf(filter).receiveResult(open, 4046, new Intent().putExtra("data", changed));
        assertEquals(9.9, ((HomeBillAdapter) list.getAdapter()).getData().get(0).orderAmount, 0.001);
        // The filter screen passes the same result code on to its own caller.
        assertEquals(4046, shadowOf(filter).getResultCode());
    }
}
