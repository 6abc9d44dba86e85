package com.privirel.merchant.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.commodity.CommodityManageActivity;
import com.privirel.merchant.activities.manage.commodity.bean.GoodsListResult.GoodsList;
import com.privirel.merchant.activities.manage.commodity.edit.ClassifyActivity;
import com.privirel.merchant.activities.manage.commodity.edit.CommodityDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J39-J43: the goods editor with its category, spec and picture screens, and drafts. */
public class GoodsEditTest extends GoodsTestSupport {

    /** The editor's request, for handing its result back to the goods lists. */
    private Intent editorRequest;

    private CommodityDetailActivity openEditor(CommodityManageActivity a) throws Exception {
        click(bar(a, R.id.txt_add));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        editorRequest = started.intent;
        assertEquals(20019, started.requestCode);
        CommodityDetailActivity d = launch(CommodityDetailActivity.class, started.intent).get();
        RecyclerView vip = d.findViewById(R.id.recycler_vip);
        waitFor(() -> vip.getAdapter().getItemCount() == 2);
        return d;
    }

    /** J42 as the editor starts it: top-level row, then a leaf chip, then 确定. */
    private void pickCategory(Activity editor, int top, String leaf) throws Exception {
        click(editor.findViewById(R.id.txt_classify));
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        ClassifyActivity c = launch(ClassifyActivity.class, started.intent).get();
        RecyclerView left = c.findViewById(R.id.recycler_left);
        waitFor(() -> left.getAdapter().getItemCount() == 2);
        click(laidOut(left).findViewHolderForAdapterPosition(top).itemView);
        RecyclerView right = laidOut(c.findViewById(R.id.recycler_right));
        View chip = null;
        for (int i = 0; i < right.getAdapter().getItemCount(); i++) {
            RecyclerView chips = laidOut(right.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.recycler));
            for (int j = 0; j < chips.getAdapter().getItemCount(); j++) {
                View v = chips.findViewHolderForAdapterPosition(j).itemView;
                if (leaf.equals(((TextView) v.findViewById(R.id.text)).getText().toString())) chip = v;
            }
        }
        click(chip);
        click(c.findViewById(R.id.rel_right));
        assertEquals(4046, shadowOf(c).getResultCode());
        shadowOf(editor).receiveResult(started.intent, 4046, shadowOf(c).getResultIntent());
        idle();
    }

    /** Picks the item at position in the latest SelectTextPopu and confirms. */
    private void pickFromPopup(Activity a, int position) {
        click(laidOut(popup(a).findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView);
        click(popup(a).findViewById(R.id.txt_confirm));
    }

    /** The picture picker's answer, with real files. */
    private void addPictures(Activity a, int recyclerId, int count) throws Exception {
        Thread.sleep(850); // the picker ignores a second opening within 800 ms (real time)
        RecyclerView pics = laidOut(a.findViewById(recyclerId));
        click(pics.findViewHolderForAdapterPosition(pics.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.image));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        List<LocalMedia> media = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File f = File.createTempFile("pic", ".png");
            Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            LocalMedia m = new LocalMedia();
            m.setPath(f.getAbsolutePath());
            media.add(m);
        }
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void vipPrice(Activity a, int position, String text) {
        RecyclerView vip = laidOut(a.findViewById(R.id.recycler_vip));
        ((EditText) vip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edit_val)).setText(text);
    }

    @Test
    public void j39_j42_addGoodsAndSubmitForReview() throws Exception {
        loginMerchant();
        CommodityManageActivity a = openGoods();
        CommodityDetailActivity d = openEditor(a);
        pickCategory(d, 0, "果汁");
        assertEquals("食品->饮料->果汁", ((TextView) d.findViewById(R.id.txt_classify)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.lin_pack_group).getVisibility());
        idle();
        click(d.findViewById(R.id.txt_brand));
        pickFromPopup(d, 1);
        assertEquals("果园优选", ((TextView) d.findViewById(R.id.txt_brand)).getText().toString());
        idle();
        click(d.findViewById(R.id.txt_group));
        pickSubGroup(popup(d).findViewById(R.id.recyclerView), 1, 0);
        click(popup(d).findViewById(R.id.txt_confirm));
        assertEquals("水果->苹果", ((TextView) d.findViewById(R.id.txt_group)).getText().toString());
        addPictures(d, R.id.recycler_pic, 2);
        addPictures(d, R.id.recycler_detail, 1);
        type(d, R.id.edit_name, "芒果汁 1L");
        type(d, R.id.edit_code, "G0100");
        type(d, R.id.edit_market_price, "18");
        type(d, R.id.edit_price, "15.5");
        type(d, R.id.edit_weight, "1.1");
        type(d, R.id.edit_inventory, "30");
        type(d, R.id.edit_pack, "1");
        type(d, R.id.edit_pack_unit, "2");
        type(d, R.id.edit_detail, "冷藏\n\n鲜榨");
        vipPrice(d, 0, "14");
        click(d.findViewById(R.id.txt_submit));
        assertEquals("提交审核", dialogTitle());
        confirmDialog(null);
        waitFor(() -> d.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4046, shadowOf(d).getResultCode());

        shadowOf(a).receiveResult(editorRequest, 4046, null);
        waitFor(() -> this.<GoodsList>tab(a, 0).getCommodities().size() == 3);
        GoodsList added = this.<GoodsList>tab(a, 0).getCommodities().get(0);
        assertEquals("芒果汁 1L", added.goodsName);
        assertEquals("审核中", ((TextView) row(a, 0, 0).findViewById(R.id.txt_status)).getText().toString());
        com.google.gson.JsonObject g = api("goods/app/tourist/egoods/get/" + added.goodsId).getAsJsonObject("data");
        assertEquals(2, g.getAsJsonArray("galleryList").size());
        assertTrue(g.get("small").getAsString().startsWith(server.baseUrl() + "files/"));
        assertTrue(g.get("intro").getAsString().startsWith("<p>冷藏</p><p>鲜榨</p><p><img width=\"100%\" src=\"" + server.baseUrl() + "files/"));
        assertEquals("[{\"id\":1,\"gradePrice\":14.0,\"gradeName\":\"金卡\"}]", g.get("goodsSkuMemberGradeJson").getAsString());
        assertEquals("2", g.get("brandId").getAsString());
        assertEquals(5, g.get("shopCatId").getAsInt());
        assertEquals(2, g.getAsJsonArray("goodsSku").get(0).getAsJsonObject().get("packagingShare").getAsInt());
        assertEquals(1, g.get("goodsTransfeeCharge").getAsInt());
    }
}
