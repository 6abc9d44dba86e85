/*
 * Tests OrderDetailsActivity opened from an order sn alone. It covers the rows and buttons each
 * status shows, and the edits of consignee, price and shipping together with what the backend then
 * stores. open() waits until the info list contains the sn, since the screen fills only after its
 * load. stored() reads the order back with OkHttp and the login token. Edits report back through
 * the activity's result code: 4046 after a consignee or price change and 4042 after shipping.
 */
package com.privirel.merchant.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.home.bean.BillPageResult;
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

/** Order detail, consignee, price, shipping, tracking. */
public class OrderDetailTest extends OrderTestBase {

    /** Opens the detail as MainActivity / JPush do: with the order's sn only. */
    private OrderDetailsActivity open(String sn) throws Exception {
        OrderDetailsActivity detail = launch(OrderDetailsActivity.class, new Intent().putExtra("sn", sn)).get();
        // The sn appears in the info rows only once the order has loaded.
        waitFor(() -> info(detail, R.id.recycler_info).contains(sn));
        return detail;
    }

    private static String info(OrderDetailsActivity detail, int list) {
        // Joins the texts of one list's rows with "|" so a single contains() can match across
        // rows.
        return String.join("|", rows((RecyclerView) detail.findViewById(list)));
    }

    /** The order as the backend now holds it (T4 by sn). */
    private JsonObject stored(String sn) throws Exception {
        // Queries the seller's order list by sn with the login token and returns the first row,
        // independent of what the screen holds.
        Request request = new Request.Builder().url(server.baseUrl() + "trade/seller/order/list?sn=" + sn)
                .header("token", LoginBean.getLoginBean().token).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonArray("rows").get(0).getAsJsonObject();
        }
    }

    @Test
    public void detailShowsTheOrderAndTheButtonsOfItsStatus() throws Exception {
        login("merchant");
        OrderDetailsActivity paid = open("202400000002");
        // A paid order shows its daily number, sn and goods total, offers 发货 and the consignee
        // edit, and hides the second button.
        assertTrue(info(paid, R.id.recycler_info), info(paid, R.id.recycler_info).contains("当日编号 #1 |订单编号 202400000002 |商品总价 ￥35.60 |"));
        assertTrue(info(paid, R.id.recycler_express).contains("收货人 李四（收）"));
        assertEquals("发货", text(paid, R.id.txt_status));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.txt_edit).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.txt_edit_price).getVisibility());

        // An unpaid order keeps the consignee edit and uses the second button for 修改价格.
        OrderDetailsActivity unpaid = open("202400000001");
        assertTrue(info(unpaid, R.id.recycler_info).contains("付款渠道 未支付"));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.txt_edit).getVisibility());
        assertEquals("修改价格", text(unpaid, R.id.txt_edit_price));

        // Once the order has shipped, the consignee edit is hidden and the second button opens
        // tracking.
        OrderDetailsActivity shipped = open("202400000005");
        assertEquals(View.GONE, shipped.findViewById(R.id.txt_edit).getVisibility());
        assertEquals("物流信息", text(shipped, R.id.txt_edit_price));

        // An sn the backend does not know makes the screen toast and finish.
        OrderDetailsActivity missing = launch(OrderDetailsActivity.class, new Intent().putExtra("sn", "209900000000")).get();
        waitFor(missing::isFinishing);
        assertEquals("当前订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void consigneeAndRegionAreChanged() throws Exception {
        login("merchant");
        OrderDetailsActivity detail = open("202400000001");
        // The form's inputs are, in order: name, mobile, region, street address and remark.
        click(detail.findViewById(R.id.txt_edit));
        Dialog form = dialog();
        input(form, 0).setText("张三丰");
        input(form, 1).setText("13900000009");
        // Tapping the region field opens a picker whose list starts with three top-level entries.
        click(input(form, 2));
        Dialog picker = dialog();
        ListView regions = find(picker, ListView.class);
        waitFor(() -> regions.getAdapter().getCount() == 3);
        // Each tap replaces the list with the next level down, so every name is searched for
        // afresh in the current adapter.
        for (String name : new String[]{"北京", "北京市", "朝阳区", "酒仙桥街道"}) {
            int i = 0;
            while (!name.equals(regions.getAdapter().getItem(i))) i++;
            regions.performItemClick(null, i, i);
        }
        // The four levels fill the region field joined with no separator.
        assertEquals("北京北京市朝阳区酒仙桥街道", input(form, 2).getText().toString());
        input(form, 3).setText("酒仙桥路2号");
        input(form, 4).setText("放门口");
        click(form.findViewById(R.id.txt_confirm));
        // The express rows update once the save returns, and the address row joins region and
        // street.
        waitFor(() -> info(detail, R.id.recycler_express).contains("张三丰"));

        assertTrue(info(detail, R.id.recycler_express).contains("收货地址 北京北京市朝阳区酒仙桥街道酒仙桥路2号"));
        assertTrue(info(detail, R.id.recycler_other).contains("订单备注 放门口"));
        JsonObject order = stored("202400000001");
        assertEquals("13900000009", order.get("shipMobile").getAsString());
        assertEquals("酒仙桥街道", order.get("shipTown").getAsString());
        // Result 4046 carries the changed order as BillPageResult.BillData under "data".
        assertEquals(4046, shadowOf(detail).getResultCode());
        assertEquals("张三丰", ((BillPageResult.BillData) shadowOf(detail).getResultIntent().getSerializableExtra("data")).shipName);
    }

    @Test
    public void priceOfAnUnpaidOrderIsChanged() throws Exception {
        login("merchant");
        OrderDetailsActivity detail = open("202400000001");
        click(detail.findViewById(R.id.txt_edit_price));
        Dialog form = dialog();
        // A non-numeric price is refused with a toast, and the same form is used for the second
        // try.
        input(form, 1).setText("十五");
        click(form.findViewById(R.id.txt_confirm));
        assertEquals("请输入数字格式", ShadowToast.getTextOfLatestToast());

        input(form, 1).setText("15");
        click(form.findViewById(R.id.txt_confirm));
        // The new price shows as 15.0 and is stored as orderAmount, with result 4046.
        waitFor(() -> info(detail, R.id.recycler_info).contains("订单价格 ￥15.0 "));
        assertEquals(15.0, stored("202400000001").get("orderAmount").getAsDouble(), 0.001);
        assertEquals(4046, shadowOf(detail).getResultCode());
    }

    @Test
    public void paidOrderIsShippedAndTracked() throws Exception {
        login("merchant");
        OrderDetailsActivity detail = open("202400000002");
        click(detail.findViewById(R.id.txt_status));
        Dialog form = dialog();
        // Confirming with no company chosen only toasts.
        click(form.findViewById(R.id.txt_confirm));
        assertEquals("请选择快递", ShadowToast.getTextOfLatestToast());

        click(input(form, 0));
        // Tapping the company field opens DialogExpressChoice, and confirming it unchanged picks
        // 顺丰速运.
        waitFor(() -> dialog() instanceof com.privirel.merchant.dialog.DialogExpressChoice);
        Dialog companies = dialog();
        click(companies.findViewById(R.id.txt_confirm));
        assertEquals("顺丰速运", input(form, 0).getText().toString());
        click(form.findViewById(R.id.txt_confirm));
        // A company without a tracking number is still refused.
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());

        input(form, 1).setText("SF5550001");
        click(form.findViewById(R.id.txt_confirm));
        // Shipping turns the second button into 物流信息 and sets result 4042; the order is stored as
        // SHIPPED with its number.
        waitFor(() -> "物流信息".equals(text(detail, R.id.txt_edit_price)));
        assertEquals(4042, shadowOf(detail).getResultCode());
        JsonObject order = stored("202400000002");
        assertEquals("SHIPPED", order.get("orderStatus").getAsString());
        assertEquals("SF5550001", order.get("shipNo").getAsString());

        // the tracking of the new shipment
        click(detail.findViewById(R.id.txt_edit_price));
        // The tracking dialog fills later; txt_info shows the company and number of the new
        // shipment.
        waitFor(() -> dialog().findViewById(R.id.txt_info) != null);
        assertEquals("顺丰速运 SF5550001", ((TextView) dialog().findViewById(R.id.txt_info)).getText().toString());
    }

    @Test
    public void trackingListsNewestTraceFirst() throws Exception {
        login("merchant");
        OrderDetailsActivity detail = open("202400000005");
        click(detail.findViewById(R.id.txt_edit_price));
        waitFor(() -> dialog().findViewById(R.id.txt_info) != null);
        Dialog tracking = dialog();
        assertEquals("顺丰速运 SF1234567890", ((TextView) tracking.findViewById(R.id.txt_info)).getText().toString());
        // Three traces, newest first: delivery in progress at the top and the seller's dispatch at
        // the bottom.
        List<String> traces = rows((RecyclerView) tracking.findViewById(R.id.recycler));
        assertEquals(3, traces.size());
        assertTrue(traces.get(0), traces.get(0).contains("快件正在派送中"));
        assertTrue(traces.get(2), traces.get(2).contains("商家已发货"));
    }
}
