/*
 * Drives the settlement screens as the merchant and checks both what they show and what the
 * backend then holds, read back through post and api. Each test enters through open(), which waits
 * for the two seeded bills. detail() taps a row and then launches the screen that tap asked for. A
 * bill row is compared as one "|"-joined string. Results go back to the list through
 * receiveResult, in the way the platform delivers them.
 */
package com.privirel.merchant.manage;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.bill.OrderDetailsActivity;
import com.privirel.merchant.activities.manage.settlement.SettlementDetailActivity;
import com.privirel.merchant.activities.manage.settlement.SettlementListActivity;
import com.privirel.merchant.activities.manage.settlement.SettlementOrderListActivity;
import com.privirel.merchant.activities.manage.settlement.fragment.RefundOrderFragment;
import com.privirel.merchant.activities.manage.settlement.fragment.SettlementOrderFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Settlement bills, a bill's breakdown and confirmation, its orders and refunds. */
public class SettlementTest extends ManageTestBase {

    /**
     * Returns only once the list holds two rows, so tests that read rows 0 and 1 don't race the
     * list's load.
     */
    private SettlementListActivity open() throws Exception {
        loginMerchant();
        SettlementListActivity a = launch(SettlementListActivity.class, new Intent(context(), SettlementListActivity.class)).get();
        RecyclerView rv = a.findViewById(R.id.recycler);
        waitFor(() -> size(rv) == 2);
        return a;
    }

    /**
     * Joins a row's txt_status, txt_sn and txt_total texts with "|"; for the first seeded bill
     * this gives "已出账|￥58.20|50.29".
     */
    private String bill(View row) {
        return text(row, R.id.txt_status) + "|" + text(row, R.id.txt_sn) + "|" + text(row, R.id.txt_total);
    }

    /**
     * The list starts the detail for a result, so the intent is taken from
     * getNextStartedActivityForResult, and the detail is launched with that same intent.
     */
    private SettlementDetailActivity detail(SettlementListActivity a, int pos) {
        click(row(a.findViewById(R.id.recycler), pos));
        return launch(SettlementDetailActivity.class, shadowOf(a).getNextStartedActivityForResult().intent).get();
    }

    @Test
    public void billsFilterAndNewSettlement() throws Exception {
        SettlementListActivity a = open();
        RecyclerView rv = a.findViewById(R.id.recycler);
        // orders 4 and 5: 58.20 paid, 5% commission 2.91, delivery 5.00
        assertEquals("已出账|￥58.20|50.29", bill(row(rv, 0)));
        // Bills are listed newest first, so the settled bill sits at position 1.
        assertEquals("已结算|￥24|18.80", bill(row(rv, 1)));

        // Row 2 of the status popup's list is the 已结算 choice; the popup's confirm writes it into
        // txt_status, and the screen's own txt_confirm then narrows the list to the one settled
        // bill.
        click(a.findViewById(R.id.txt_status));
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(row(popup.getContentView().findViewById(R.id.recyclerView), 2));
        click(popup.getContentView().findViewById(R.id.txt_confirm));
        assertEquals("已结算", text(a.getWindow().getDecorView(), R.id.txt_status));
        click(a.findViewById(R.id.txt_confirm));
        waitFor(() -> size(rv) == 1);
        assertEquals("已结算|￥24|18.80", bill(row(rv, 0)));

        // "发起结算" bills the paid orders no bill covers yet (2, 3, 8 and the older 9-14)
        a.clearText(a.findViewById(R.id.txt_clear));
        a.search(a.findViewById(R.id.txt_confirm));
        waitFor(() -> size(rv) == 2);
        // rel_right starts a settlement and the new bill is listed first; 144.78 is 152.40 less
        // 7.62, which is 5% of 152.40.
        click(a.findViewById(R.id.rel_right));
        waitFor(() -> size(rv) == 3);
        assertEquals("已出账|￥152.40|144.78", bill(row(rv, 0)));
        // A second request finds no unbilled paid orders, and only a toast answers it.
        click(a.findViewById(R.id.rel_right));
        waitFor(() -> "暂无可结算的订单".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void detailBreakdownAndConfirm() throws Exception {
        SettlementListActivity a = open();
        SettlementDetailActivity d = detail(a, 0);
        View root = d.getWindow().getDecorView();
        assertEquals("(已出账)", text(root, R.id.txt_status));
        // the parts of the breakdown add up to the settled amount
        Matcher m = Pattern.compile("￥([0-9.]+)").matcher(text(root, R.id.txt_settlement));
        m.find();
        BigDecimal actual = new BigDecimal(m.group(1)), rest = BigDecimal.ZERO;
        m.find();
        BigDecimal paid = new BigDecimal(m.group(1));
        while (m.find()) rest = rest.add(new BigDecimal(m.group(1)));
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so
        // 50.29 and 50.290 would count as different.
        assertEquals(0, actual.compareTo(paid.subtract(rest)));
        assertEquals("￥50.29", text(root, R.id.txt_settlement_fee));

        // Confirming flips the status to (已对账) and hides the button; the backend then holds
        // settlementState 1 for bill id 2, the first row.
        click(d.findViewById(R.id.txt_confirm));
        waitFor(() -> "(已对账)".equals(text(root, R.id.txt_status)));
        assertEquals(View.GONE, d.findViewById(R.id.txt_confirm).getVisibility());
        assertEquals(1, find(post("trade/admin/bill/listSettlement", "shopId", "1"), "id", "2").get("settlementState").getAsInt());
        // Confirming the same bill again through the API is answered with the already-confirmed
        // message.
        assertEquals("该结算单已对账", api("trade/admin/bill/confirmSettlement?id=2&settlementState=1").get("msg").getAsString());
        // Hands the detail's result back under request code 4042, and the list's result handling
        // redraws row 0 as 已对账.
        shadowOf(a).receiveResult(d.getIntent(), 4042, shadowOf(d).getResultIntent());
        assertEquals("已对账", text(row(a.findViewById(R.id.recycler), 0), R.id.txt_status));

        // a settled bill cannot be confirmed
        SettlementDetailActivity settled = detail(a, 1);
        assertEquals("(已结算)", text(settled.getWindow().getDecorView(), R.id.txt_status));
        assertEquals(View.GONE, settled.findViewById(R.id.txt_confirm).getVisibility());
    }

    @Test
    public void ordersAndRefundsOfABill() throws Exception {
        SettlementListActivity a = open();
        // Row 1 is the settled ￥24 bill, which covers one order with one refund.
        SettlementDetailActivity d = detail(a, 1);
        // onClick is called on the activity directly; the intent it starts is checked first and
        // then launched by hand.
        d.onClick(d.findViewById(R.id.txt_detail));
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(SettlementOrderListActivity.class.getName(), next.getComponent().getClassName());
        SettlementOrderListActivity list = launch(SettlementOrderListActivity.class, next).get();
        RecyclerView orders = list(list, SettlementOrderFragment.class, 0);
        RecyclerView refunds = list(list, RefundOrderFragment.class, 0);
        // Orders and refunds sit in separate fragments that load on their own, so the wait holds
        // until each has its one row.
        waitFor(() -> size(orders) == 1 && size(refunds) == 1);
        View order = row(orders, 0);
        assertEquals("买家：周八|订单编号：202400000006", text(order, R.id.txt_buyer) + "|" + text(order, R.id.txt_no));
        assertEquals("支付金额：￥24", text(order, R.id.txt_pay_price));
        View refund = row(refunds, 0);
        assertEquals("订单编号：202400000006\n退款编号：R202400000006|退款金额：￥4|退款原因：苹果有磕碰",
                text(refund, R.id.txt_no) + "|" + text(refund, R.id.txt_pay_price) + "|" + text(refund, R.id.txt_pay_type));
        // the refund opens as the after-sale refund of the same sn
        click(refund);
        // The refund row's screen may start later than the tap. peekNextStartedActivity polls for
        // it without removing it, so the getNextStartedActivity call that follows still finds it.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        OrderDetailsActivity refundDetail = launch(OrderDetailsActivity.class, shadowOf(list).getNextStartedActivity()).get();
        RecyclerView refundBlock = refundDetail.findViewById(R.id.recycler_refund);
        waitFor(() -> refundBlock.getAdapter() != null);
        // The first row of the refund block joins its title and value into the refund number that
        // belongs to the same order.
        assertEquals("退款单号R202400000006", text(row(refundBlock, 0), R.id.tv_way_detail_title) + text(row(refundBlock, 0), R.id.tv_way_detail_value));

        // The order row opens OrderDetailsActivity by sn alone, the same sn the refund row showed.
        click(order);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("202400000006", detailIntent.getStringExtra("sn"));
    }
}
