package com.privirel.merchant.goods;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.AppTestBase;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.commodity.CommodityManageActivity;
import com.privirel.merchant.activities.manage.commodity.fragment.CommManager;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Logged-in merchant with the shop details the home page loads, and helpers for the goods screens. */
abstract class GoodsTestSupport extends AppTestBase {

    /** Goods management as the home page's goods block opens it, with tabs 0 and 1 loaded. */
    protected CommodityManageActivity openGoods() throws Exception {
        CommodityManageActivity a = launch(CommodityManageActivity.class, new Intent(context(), CommodityManageActivity.class)).get();
        waitFor(() -> a.getIntent().hasExtra("group") && tab(a, 0).getCommodities().size() > 0);
        return a;
    }

    protected static Fragment fragment(CommodityManageActivity a, int tab) {
        return ((androidx.fragment.app.FragmentPagerAdapter) a.mPager.getAdapter()).getItem(tab);
    }

    @SuppressWarnings("unchecked")
    protected static <T> CommManager<T> tab(CommodityManageActivity a, int tab) {
        return (CommManager<T>) fragment(a, tab);
    }

    protected void selectTab(CommodityManageActivity a, int tab) throws InterruptedException {
        a.mPager.setCurrentItem(tab);
        idle();
    }

    /** A button of the bottom bar (rows have their own txt_del). */
    protected static View bar(CommodityManageActivity a, int id) {
        return ((View) a.findViewById(R.id.txt_mange).getParent()).findViewById(id);
    }

    /** Row view of a tab's list, laid out. */
    protected static View row(CommodityManageActivity a, int tab, int position) {
        RecyclerView list = fragment(a, tab).getView().findViewById(R.id.recycler);
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks a row's action (the parent of txt_view / txt_edit / txt_up_down / txt_del). */
    protected void clickAction(View row, int textId) {
        ((View) row.findViewById(textId).getParent()).performClick();
        idle();
    }

    /** In a group list (SelectGroupAdapter): opens the top-level row, then picks its sub-group. */
    protected void pickSubGroup(RecyclerView groups, int top, int sub) {
        click(laidOut(groups).findViewHolderForAdapterPosition(top).itemView);
        RecyclerView subs = laidOut(laidOut(groups).findViewHolderForAdapterPosition(top).itemView.findViewById(R.id.recycler));
        click(subs.findViewHolderForAdapterPosition(sub).itemView);
        idle();
    }

    /** The latest popup window's content (group filter, SelectTextPopu). */
    protected static View popup(android.app.Activity a) {
        List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(a.getWindowManager())).getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).findViewById(R.id.recyclerView) != null) return windows.get(i);
        }
        return null;
    }

    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** Confirms the latest BaseActivity dialog, typing text first when given. */
    protected void confirmDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (text != null) ((TextView) d.findViewById(R.id.msg)).setText(text);
        d.findViewById(R.id.txt_confirm).performClick();
        idle();
    }

    protected static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText().toString();
    }

    /** goodsId -> "marketEnable/isAuth/disabled/shopCatId" of one goods item, from the list endpoint. */
    protected String state(int goodsId) throws Exception {
        for (int disabled = 0; disabled <= 1; disabled++) {
            for (com.google.gson.JsonElement e : api("goods/seller/egoods/sellerlist?disabled=" + disabled).getAsJsonArray("rows")) {
                com.google.gson.JsonObject g = e.getAsJsonObject();
                if (g.get("goodsId").getAsInt() == goodsId) {
                    return g.get("marketEnable") + "/" + g.get("isAuth") + "/" + g.get("disabled") + "/" + g.get("shopCatId");
                }
            }
        }
        return null;
    }

    protected static <T> T find(List<T> list, java.util.function.Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }
}
