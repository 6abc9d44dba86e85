/*
 * Tests the seller's after-sale flow through the super clerk's 维权订单 tab, the filter screen and the
 * refund buttons on the order detail. refundTab moves the main pager to the orders page and then
 * the inner pager to its seventh tab, idling the main looper after each move. openRefund finds a
 * refund's row by its text, taps it, and launches the detail that the tap started. After each
 * decision, refund() reads the request back from trade/seller/refund/list with the login token, so
 * both the screen and the stored status are checked.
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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.MainActivity;
import com.privirel.merchant.activities.manage.bill.FiltrateProtectBillActivity;
import com.privirel.merchant.activities.manage.bill.OrderDetailsActivity;
import com.privirel.merchant.bean.LoginBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After-sale list and filter, the seller's decision, returned goods received. */
public class AfterSaleTest extends OrderTestBase {

    /** The super clerk's last order tab, 维权订单. */
    private RecyclerView refundTab(MainActivity main) {
        // Page 2 of the outer pager holds the order tabs; idling the looper lets the inner
        // ViewPager be created before it is looked up.
        main.mPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The tab title is checked first, so a change in tab order fails here rather than with the
        // wrong list.
        assertEquals("维权订单", pager.getAdapter().getPageTitle(6));
        pager.setCurrentItem(6);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(6);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler);
        return list;
    }

    private static int count(RecyclerView list) {
        // Returns 0 while no adapter is set, so waitFor can poll before the first load without a
        // NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Opens the refund of that row of the 维权订单 tab, as a tap on it does. */
    private OrderDetailsActivity openRefund(String refundSn) throws Exception {
        MainActivity main = main();
        RecyclerView list = refundTab(main);
        // The tab holds seven requests in all.
        waitFor(() -> count(list) == 7);
        List<String> shown = rows(list);
        int i = 0;
        while (!shown.get(i).contains(refundSn)) i++;
        list.getChildAt(i).performClick();
        OrderDetailsActivity detail = launch(OrderDetailsActivity.class, shadowOf(main).getNextStartedActivity()).get();
        // 申请状态 appearing in the info rows marks that the refund part of the detail has loaded.
        waitFor(() -> String.join("|", rows((RecyclerView) detail.findViewById(R.id.recycler_info))).contains("申请状态"));
        return detail;
    }

    private JsonObject refund(String sn) throws Exception {
        // The request is built with OkHttp and the token from LoginBean, so the check reads the
        // server's copy of the refund.
        Request request = new Request.Builder().url(server.baseUrl() + "trade/seller/refund/list?sn=" + sn)
                .header("token", LoginBean.getLoginBean().token).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            // Takes the first returned row; a query by one refund sn is expected to match one
            // refund.
            return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonArray("rows").get(0).getAsJsonObject();
        }
    }

    /** Confirms BaseActivity.showDialog's question. */
    private void confirm() {
        // dialog() gives the latest dialog, and its txt_confirm answers the question the refund
        // buttons raise.
        click(dialog().findViewById(R.id.txt_confirm));
    }

    @Test
    public void refundTabListsRequestsAndFilterFindsThem() throws Exception {
        login("merchant");
        MainActivity main = main();
        RecyclerView list = refundTab(main);
        waitFor(() -> count(list) == 7);
        String newest = rows(list).get(0);
        // The newest request is R20240000003, a pending exchange on order 202400000005.
        assertTrue(newest, newest.contains("换货") && newest.contains("申请中") && newest.contains("R20240000003")
                && newest.contains("202400000005") && newest.contains("申请售后"));

        // The filter screen starts out listing all seven requests.
        FiltrateProtectBillActivity filter = launch(FiltrateProtectBillActivity.class, new Intent()).get();
        RecyclerView found = filter.findViewById(R.id.recycler);
        waitFor(() -> count(found) == 7);
        // the status choice as its popup leaves it (lower-case value)
        filter.orderStatus = filter.createStatus(15, "wait_for_receive", "待商家收货");
        ((TextView) filter.findViewById(R.id.txt_status)).setText("待商家收货");
        // Confirming with 待商家收货 leaves the two requests waiting for the seller to receive goods,
        // and adding the order sn narrows them to its return-and-refund.
        click(filter.findViewById(R.id.txt_confirm));
        waitFor(() -> count(found) == 2);
        ((EditText) filter.findViewById(R.id.edit_sn)).setText("202400000006");
        click(filter.findViewById(R.id.txt_confirm));
        waitFor(() -> count(found) == 1);
        assertTrue(rows(found).get(0).contains("退货退款"));
    }

    @Test
    public void moneyRefundIsApproved() throws Exception {
        login("merchant");
        // R20240000001 is a money-only refund, so the detail shows the audit buttons.
        OrderDetailsActivity detail = openRefund("R20240000001");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_verify_btn).getVisibility());
        ((EditText) detail.findViewById(R.id.edit_verify_remark)).setText("同意退款");
        // Approving asks first; after the confirm the buttons hide, and the backend holds
        // COMPLETED with the seller's remark.
        click(detail.findViewById(R.id.txt_accept));
        confirm();
        waitFor(() -> "审核成功!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> detail.findViewById(R.id.ll_verify_btn).getVisibility() == View.GONE);
        JsonObject r = refund("R20240000001");
        assertEquals("COMPLETED", r.get("refundStatus").getAsString());
        assertEquals("同意退款", r.get("sellerRemark").getAsString());
        // The refund rows then show the actual amount, ¥25.60.
        assertTrue(String.join("|", rows((RecyclerView) detail.findViewById(R.id.recycler_refund))).contains("实际退款金额 ¥25.60"));
    }

    @Test
    public void exchangeIsRefusedThroughTheExchangeAudit() throws Exception {
        login("merchant");
        // R20240000003 is the exchange; refusing it goes through the exchange audit and stores
        // REFUSE.
        OrderDetailsActivity detail = openRefund("R20240000003");
        click(detail.findViewById(R.id.txt_refuse));
        confirm();
        waitFor(() -> "审核成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("REFUSE", refund("R20240000003").get("refundStatus").getAsString());
    }

    @Test
    public void returnedGoodsAreReceivedAndRefunded() throws Exception {
        login("merchant");
        OrderDetailsActivity detail = openRefund("R20240000002");
        // R20240000002 is waiting for returned goods, so the receive block is visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_receive_btn).getVisibility());
        assertEquals("已收到货物,确认退款", text(detail, R.id.txt_already_received));
        click(detail.findViewById(R.id.txt_already_received));
        confirm();
        waitFor(() -> "收货成功!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> detail.findViewById(R.id.ll_receive_btn).getVisibility() == View.GONE);
        // Receiving the goods completes the refund, with actual_price 24.00.
        JsonObject r = refund("R20240000002");
        assertEquals("COMPLETED", r.get("refundStatus").getAsString());
        assertEquals("24.00", r.get("actual_price").getAsString());
    }

    @Test
    public void exchangeGoodsReceivedAreSentAgainWithTheirTracking() throws Exception {
        login("merchant");
        OrderDetailsActivity detail = openRefund("R20240000005");
        // R20240000005 is an exchange, so the same button confirms an exchange rather than a
        // refund.
        assertEquals("已收到货物,确认换货", text(detail, R.id.txt_already_received));
        // while waiting, 物流信息 shows the buyer's parcel (by its tracking number)
        click(detail.findViewById(R.id.txt_edit_price));
        waitFor(() -> dialog().findViewById(R.id.txt_info) != null);
        // Here txt_edit_price opens tracking, and the parcel shown is the buyer's, identified by
        // its 中通快递 number.
        assertEquals("中通快递 ZT2000000005", ((TextView) dialog().findViewById(R.id.txt_info)).getText().toString());

        click(detail.findViewById(R.id.txt_already_received));
        confirm();
        waitFor(() -> "收货成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Receiving an exchange stores EXCHANGE_SEND rather than COMPLETED.
        assertEquals("EXCHANGE_SEND", refund("R20240000005").get("refundStatus").getAsString());
    }
}
