/*
 * Robolectric tests for the goods list screen: its tabs, search, group filter, row actions and the
 * batch bar shown in manage mode. Each test logs in, opens the list and acts through the UI, then
 * checks the rows shown and the server side, through api calls or through state(id), compared as a
 * whole string before and after a change and null once a goods is deleted for good. Screens
 * started for result are launched by hand from the recorded intent and their results handed back
 * with receiveResult.
 */
package com.privirel.merchant.goods;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.commodity.CommodityManageActivity;
import com.privirel.merchant.activities.manage.commodity.bean.GoodsListResult.GoodsList;

import com.privirel.merchant.activities.manage.commodity.SelecteGroupActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods lists and what their rows and the batch bar do. */
public class GoodsManageTest extends GoodsTestSupport {

    /**
     * Puts a ';' after each name, so two goods give "A;B;" and an empty list gives an empty
     * string; tests compare list order this way.
     */
    private static String names(List<GoodsList> list) {
        StringBuilder sb = new StringBuilder();
        for (GoodsList g : list) sb.append(g.goodsName).append(';');
        return sb.toString();
    }

    @Test
    public void tabsSearchAndGroupFilter() throws Exception {
        loginMerchant();
        CommodityManageActivity a = openGoods();
        // Tab 0 starts with these two goods in this order.
        assertEquals("红富士苹果 1kg;农夫山泉 550ml;", names(this.<GoodsList>tab(a, 0).getCommodities()));
        View first = row(a, 0, 0);
        assertEquals("G0002", ((TextView) first.findViewById(R.id.txt_no)).getText().toString());
        assertEquals("在售", ((TextView) first.findViewById(R.id.txt_status)).getText().toString());
        assertEquals("销量：12", ((TextView) first.findViewById(R.id.tv_sell_count)).getText().toString());

        // Tab 4 holds the one goods already in the recycle bin, whose status reads 回收站.
        selectTab(a, 4);
        waitFor(() -> names(this.<GoodsList>tab(a, 4).getCommodities()).equals("旧款抽纸 3包;"));
        assertEquals("回收站", ((TextView) row(a, 4, 0).findViewById(R.id.txt_status)).getText().toString());

        // search on tab 0: an empty box is refused, a name filters
        selectTab(a, 0);
        // Searching with an empty box is refused with a toast.
        click(a.findViewById(R.id.txt_search));
        assertEquals("请输入要查询的商品名称", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_text)).setText("山泉");
        click(a.findViewById(R.id.txt_search));
        waitFor(() -> names(this.<GoodsList>tab(a, 0).getCommodities()).equals("农夫山泉 550ml;"));
        ((EditText) a.findViewById(R.id.edit_text)).setText("");
        // Clearing the box and searching again brings tab 0 back to both goods.
        click(a.findViewById(R.id.txt_search));
        waitFor(() -> this.<GoodsList>tab(a, 0).getCommodities().size() == 2);

        // group filter popup: top-level groups with their sub-groups; pick 水果 -> 苹果
        click(a.findViewById(R.id.lin_filtrate));
        RecyclerView groups = popup(a).findViewById(R.id.recyclerView);
        // The popup lists two top-level groups.
        assertEquals(2, groups.getAdapter().getItemCount());
        // Sub-group 0 of group 1 is 苹果; only the apple remains, and the filter label takes that
        // name.
        pickSubGroup(groups, 1, 0);
        click(popup(a).findViewById(R.id.txt_confirm));
        waitFor(() -> names(this.<GoodsList>tab(a, 0).getCommodities()).equals("红富士苹果 1kg;"));
        assertEquals("苹果", ((TextView) a.findViewById(R.id.txt_filtrate)).getText().toString());
    }

    @Test
    public void takeDownWithReasonThenPutUpInBatch() throws Exception {
        loginMerchant();
        CommodityManageActivity a = openGoods();
        // The take-down dialog needs a reason: an empty confirm is refused with a toast, and the
        // dialog takes the second confirm with 缺货 typed.
        clickAction(row(a, 0, 0), R.id.txt_up_down);
        assertEquals("下架确认", dialogTitle());
        confirmDialog(null);
        assertEquals("请输入下架原因", ShadowToast.getTextOfLatestToast());
        confirmDialog("缺货");
        waitFor(() -> "下架".equals(((TextView) row(a, 0, 0).findViewById(R.id.txt_status)).getText().toString()));
        // Goods 2's state after the take-down; the server's off-sale list query returns the typed
        // reason inside underMessage.
        assertEquals("0/1/1/5", state(2));
        assertEquals("店员merchant app 操作下架，原因为：缺货",
                api("goods/seller/egoods/sellerlist?disabled=1&marketEnable=0").getAsJsonArray("rows").get(0).getAsJsonObject().get("underMessage").getAsString());

        // batch on tab 2: nothing selected is refused, then the selected item goes back up (to review)
        selectTab(a, 2);
        waitFor(() -> this.<GoodsList>tab(a, 2).getCommodities().size() == 1);
        // In manage mode the bar's up-down button reads 商品上架.
        click(a.findViewById(R.id.txt_mange));
        assertEquals("商品上架", ((TextView) a.findViewById(R.id.txt_updown)).getText().toString());
        click(a.findViewById(R.id.txt_updown));
        assertEquals("当前未选定任何商品", ShadowToast.getTextOfLatestToast());
        // In manage mode a row tap selects the row.
        click(row(a, 2, 0));
        assertEquals(1, tab(a, 2).getSelected().size());
        idle();
        click(a.findViewById(R.id.txt_updown));
        confirmDialog(null);
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Putting the goods up removes it from tab 2; tab 1 reloads to two goods, where it shows
        // 审核中.
        assertEquals(0, tab(a, 2).getCommodities().size());
        assertEquals("1/0/1/5", state(2));
        waitFor(() -> this.<GoodsList>tab(a, 1).getCommodities().size() == 2);
        GoodsList apple = find(this.<GoodsList>tab(a, 1).getCommodities(), g -> g.goodsId == 2);
        assertEquals("审核中", ((TextView) row(a, 1, this.<GoodsList>tab(a, 1).getCommodities().indexOf(apple)).findViewById(R.id.txt_status)).getText().toString());
    }

    @Test
    public void recycleBinMoveRestoreAndDelete() throws Exception {
        loginMerchant();
        CommodityManageActivity a = openGoods();
        // goods on sale cannot be deleted from tab 0
        assertEquals(false, ((View) row(a, 0, 0).findViewById(R.id.txt_del).getParent()).isEnabled());
        // take the apple down, then delete it from the off-sale tab: it moves to the bin
        clickAction(row(a, 0, 0), R.id.txt_up_down);
        // Reason 换季; stateQuiet lets the wait poll the server state.
        confirmDialog("换季");
        waitFor(() -> "0/1/1/5".equals(stateQuiet(2)));
        selectTab(a, 2);
        waitFor(() -> this.<GoodsList>tab(a, 2).getCommodities().size() == 1);
        // a percent sign in the name is shown as it is
        this.<GoodsList>tab(a, 2).getCommodities().get(0).goodsName = "苹果 100%新鲜";
        // The rename above only touches the in-memory row, and the delete dialog's message starts
        // with that name, so the message is built from the row.
        clickAction(row(a, 2, 0), R.id.txt_del);
        assertEquals("删除商品", dialogTitle());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString().startsWith("商品：苹果 100%新鲜"));
        confirmDialog(null);
        // Deleting from the off-sale tab changes goods 2's state from 0/1/1/5 to 0/1/0/5, and the
        // bin then holds two goods.
        waitFor(() -> "0/1/0/5".equals(stateQuiet(2)));
        selectTab(a, 4);
        waitFor(() -> this.<GoodsList>tab(a, 4).getCommodities().size() == 2);
        // restore the apple (row 1: newest id first), delete the paper for good
        assertEquals("还原", ((TextView) row(a, 4, 1).findViewById(R.id.txt_up_down)).getText().toString());
        // Restoring brings goods 2 back to the state it had while off sale.
        clickAction(row(a, 4, 1), R.id.txt_up_down);
        confirmDialog(null);
        waitFor(() -> "0/1/1/5".equals(stateQuiet(2)));
        waitFor(() -> this.<GoodsList>tab(a, 4).getCommodities().size() == 1);
        idle();
        // The remaining bin goods is deleted for good under a 移除商品 dialog, after which state(3) is
        // null.
        clickAction(row(a, 4, 0), R.id.txt_del);
        assertEquals("移除商品", dialogTitle());
        confirmDialog(null);
        waitFor(() -> tab(a, 4).getCommodities().isEmpty());
        assertNull(state(3));
    }

    @Test
    public void batchDeleteFromTheBinAndTheRulesBehind() throws Exception {
        loginMerchant();
        CommodityManageActivity a = openGoods();
        selectTab(a, 4);
        waitFor(() -> this.<GoodsList>tab(a, 4).getCommodities().size() == 1);
        click(a.findViewById(R.id.txt_mange));
        // On the bin tab in manage mode the bar's delete reads 删除商品.
        assertEquals("删除商品", ((TextView) bar(a, R.id.txt_del)).getText().toString());
        click(row(a, 4, 0));
        click(bar(a, R.id.txt_del));
        confirmDialog(null);
        waitFor(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(state(3));
        // the backend keeps goods outside the bin and goods on sale from being deleted
        assertEquals("只能删除回收站中的商品", api("goods/seller/egoods/delete/1").get("msg").getAsString());
        assertEquals("1/1/1/3", state(1));
        assertEquals("商品不存在: 99", api("goods/seller/egoods/delete/99").get("msg").getAsString());
    }

    @Test
    public void moveSelectedGoodsToAGroup() throws Exception {
        loginMerchant();
        CommodityManageActivity a = openGoods();
        click(a.findViewById(R.id.txt_mange));
        // Moving to a group is refused while no goods is selected.
        click(a.findViewById(R.id.txt_group));
        assertEquals("当前未选定任何商品", ShadowToast.getTextOfLatestToast());
        click(row(a, 0, 0));
        click(row(a, 0, 1));
        assertEquals(2, tab(a, 0).getSelected().size());
        idle();
        click(a.findViewById(R.id.txt_group));
        // The bar starts the group picker for result; it refuses a confirm without a pick, and
        // after sub-group 1 of group 0 returns 4046 with the choice, which goes back to the list.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        SelecteGroupActivity groups = launch(SelecteGroupActivity.class, pick).get();
        click(groups.findViewById(R.id.txt_confirm));
        assertEquals("请选择分组", ShadowToast.getTextOfLatestToast());
        RecyclerView list = groups.findViewById(R.id.recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        pickSubGroup(list, 0, 1);
        click(groups.findViewById(R.id.txt_confirm));
        assertEquals(4046, shadowOf(groups).getResultCode());
        shadowOf(a).receiveResult(pick, 4046, shadowOf(groups).getResultIntent());
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both selected goods now have the same state.
        assertEquals("1/1/1/4", state(1));
        assertEquals("1/1/1/4", state(2));
    }

    @Test
    public void previewOffersTheBuyerAppDownloadWhenNotInstalled() throws Exception {
        loginMerchant();
        CommodityManageActivity a = openGoods();
        // Preview opens a dialog saying the buyer app is not installed; confirming starts an
        // ACTION_VIEW intent for the app file under the server's apk path.
        clickAction(row(a, 0, 0), R.id.txt_view);
        assertEquals("未安装“示例商店”", dialogTitle());
        confirmDialog(null);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.baseUrl() + "apk/shop-2.0.0.apk", view.getDataString());
    }

    /**
     * Runs state and rethrows any exception as IllegalStateException, so it can be called inside
     * waitFor conditions.
     */
    private String stateQuiet(int goodsId) {
        try {
            return state(goodsId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
