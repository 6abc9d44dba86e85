/*
 * Checks the receipt bytes sent to a FakePrinter socket by the order screen's print button and by
 * BlueToothUtils.print. It covers the full receipt for a seeded order, a receipt trimmed by the
 * printer's saved section switches with cash-on-delivery amounts, and a failed connection that
 * sends nothing. Each test begins with mainWithPrinter, which saves the printer for shop 1 and
 * waits for Main's connect toast. The tests then wait until the bytes end with the cut command and
 * decode them with text(), which drops the logo and control commands and leaves GBK text.
 */
package com.privirel.merchant.printer;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.home.bean.BillPageResult;
import com.privirel.merchant.activities.manage.bill.OrderDetailsActivity;
import com.privirel.merchant.activities.setting.printer.bean.PrintParam;
import com.privirel.merchant.activities.setting.printer.utils.BlueToothUtils;
import com.privirel.merchant.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Printing an order receipt from the order screen; the bytes that reach the printer's socket. */
public class PrintOrderTest extends ShopTestBase {

    private OrderDetailsActivity openOrder(String sn) throws Exception {
        OrderDetailsActivity order = launch(OrderDetailsActivity.class,
                new Intent(context(), OrderDetailsActivity.class).putExtra("sn", sn)).get();
        // The order is loaded by sn asynchronously; the private data field is polled by reflection
        // because printing needs it filled.
        waitFor(() -> ReflectionHelpers.getField(order, "data") != null);
        return order;
    }

    @Test
    public void printButtonSendsTheReceiptToThePrinter() throws Exception {
        FakePrinter socket = mainWithPrinter(true);
        OrderDetailsActivity order = openOrder("202400000002");
        View print = order.findViewById(R.id.txt_print);
        assertEquals(View.VISIBLE, print.getVisibility());
        print.performClick();
        assertEquals("已发送打印命令", ShadowToast.getTextOfLatestToast());
        waitFor(() -> endsWithCut(socket.bytes()));
        byte[] bytes = socket.bytes();
        socket.stop();

        // The 96x48 logo as one raster image (12 bytes a row), then the GBK text.
        assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0x00, 12, 0, 48, 0}, Arrays.copyOf(bytes, 8));
        String text = text(bytes);
        assertTrue(text, text.startsWith("\n#1 鲜果便利店\n\n待发货\n\n订单号：202400000002\n下单时间："));
        assertTrue(text, text.contains("\n收货人：李四（收）\n收货电话：13900000002\n收货地址：北京北京市朝阳区望京西园2号楼\n"));
        // Goods rows are padded to 32 GBK bytes, with each Chinese character and ￥ taking 2: the
        // name with empty spec brackets is 10 + 1 + 3 + 2 = 16, then 5 spaces, "x2" and 2 spaces
        // bring it to 25, and "￥25.60" adds 7 for 32.
        String apples = "红富士苹果 1kg[]     x2  ￥25.60";
        String water = "农夫山泉 550ml[]        x5  ￥10";
        assertTrue(text, text.contains("名称                数量    金额\n" + apples + "\n" + water + "\n"));
        assertEquals(32, apples.getBytes(GBK).length);
        assertEquals(32, water.getBytes(GBK).length);
        assertTrue(text, text.contains("商品总价：￥35.60\n优惠价格：￥0\n运费价格：￥0\n订单价格：￥35.60\n付款方式：在线支付\n付款渠道：微信支付\n实际支付：￥35.60\n"));
        assertTrue(text, text.contains("店铺电话：13800000000\n店铺地址：北京北京市朝阳区望京街道1号\n"));
        assertTrue(text, text.endsWith("\n谢谢惠顾，欢迎下次光临！\n\n\n\n\n"));
    }

    @Test
    public void receiptFollowsThePrintersSectionsAndColumns() throws Exception {
        FakePrinter socket = mainWithPrinter(true);
        PrintParam param = new PrintParam();
        param.address = MAC;
        param.customer = false;
        param.store = false;
        param.end = false;
        // The section switches are read from the JSON stored under the printer's MAC in shop 1's
        // preferences, here with the customer, store and closing sections off.
        PreferencesUtils.putString(context(), MAC, new Gson().toJson(param), "1");
        // Cash on delivery (deposit 10 paid, 20 open), a name too long for one line, two spec values, a remark.
        BillPageResult.BillData cod = new Gson().fromJson("{sn:'S1',rank:0,sellerName:'鲜果便利店',orderStatus:'PAID_OFF',"
                + "orderStatusText:'待发货',createTime:'2024-01-01 10:00:00',shipName:'王五',paymentType:'COD',payStatus:'PAY_PARTIAL',"
                + "payMoney:'10',paymentMethodName:'微信支付',orderAmount:99,remark:'不要葱',codMoney:'{\\\"paid\\\":10,\\\"un_paid\\\":20}',"
                + "skuList:[{name:'进口智利车厘子JJ级礼盒装',num:1,subtotal:30,categoryName:'[{\\\"specValue\\\":\\\"红\\\"},{\\\"specValue\\\":\\\"L\\\"}]'}]}",
                BillPageResult.BillData.class);
        // print writes to the socket, so it runs on its own thread while the test thread polls the
        // received bytes.
        new Thread(() -> BlueToothUtils.print(cod)).start();
        waitFor(() -> endsWithCut(socket.bytes()));
        String text = text(socket.bytes());
        socket.stop();

        // With rank 0 the shop line carries no number, unlike the "#1" prefix in the first
        // receipt.
        assertTrue(text, text.startsWith("\n鲜果便利店\n\n货到付款\n\n订单号：S1\n"));
        assertFalse(text, text.contains("收货人") || text.contains("店铺电话") || text.contains("谢谢惠顾"));
        // A name too long for one row stands alone, and its amount row is padded instead: 24
        // spaces, "x1", 2 spaces and "￥30" (4 bytes) make 32.
        String amount = " ".repeat(24) + "x1  ￥30";
        assertEquals(32, amount.getBytes(GBK).length);
        assertTrue(text, text.contains("\n进口智利车厘子JJ级礼盒装[红 L]\n" + amount + "\n\n备注：不要葱\n"));
        // The order price is the goods subtotal of 30, not orderAmount 99. The deposit of 10 and
        // balance of 20 come from codMoney, and the actual payment is payMoney, 10.
        assertTrue(text, text.contains("订单价格：￥30\n付款方式：线下支付\n付款渠道：微信支付\n订金金额：￥10\n尾款金额：￥20\n实际支付：￥10\n"));
        // With the closing section off, the receipt ends at the dash line plus the trailing feeds.
        assertTrue(text, text.endsWith("--------------------------------\n\n\n\n\n"));
    }

    @Test
    public void printingWhileDisconnectedDropsTheReceiptAndReconnects() throws Exception {
        FakePrinter socket = mainWithPrinter(false);
        OrderDetailsActivity order = openOrder("202400000002");
        // Clears Main's earlier connect-failure toast, so the failure toast awaited next can only
        // come from this print attempt.
        ShadowToast.reset();
        order.findViewById(R.id.txt_print).performClick();
        assertEquals("已发送打印命令", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ShadowToast.showedToast("“" + MAC + "”蓝牙设备连接失败"));
        // A refused connection means the receipt is dropped rather than queued: nothing reaches
        // the socket.
        assertEquals(0, socket.bytes().length);
        socket.stop();
    }
}
