/*
 * Robolectric tests for adding and editing goods in CommodityDetailActivity, with the category,
 * spec and picture screens driven the way the editor starts them. Every screen started for result
 * is launched by hand from the recorded intent, and its result code and intent are handed back
 * with receiveResult; openEditor keeps editorRequest so the goods list can get the editor's result
 * the same way. Helpers lay RecyclerViews out before reading view holders, because holders exist
 * only for laid-out rows. After a submit or draft save the tests check both the lists shown and
 * what the server returns through api.
 */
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
import com.privirel.merchant.activities.manage.commodity.edit.CommoditySpecActivity;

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

/** The goods editor with its category, spec and picture screens, and drafts. */
public class GoodsEditTest extends GoodsTestSupport {

    /** The editor's request, for handing its result back to the goods lists. */
    private Intent editorRequest;

    /**
     * Starts the editor from the list bar's add button, expecting request code 20019, and waits
     * for the two grade price rows, since vipPrice and the validation steps index into them.
     */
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

    /** The category pick as the editor starts it: top-level row, then a leaf chip, then 确定. */
    private void pickCategory(Activity editor, int top, String leaf) throws Exception {
        // The category screen is started for result and launched by hand from the recorded intent.
        click(editor.findViewById(R.id.txt_classify));
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        ClassifyActivity c = launch(ClassifyActivity.class, started.intent).get();
        RecyclerView left = c.findViewById(R.id.recycler_left);
        // The left list holds two top-level rows; tapping one fills the right list with sections,
        // each with its own chip list.
        waitFor(() -> left.getAdapter().getItemCount() == 2);
        click(laidOut(left).findViewHolderForAdapterPosition(top).itemView);
        RecyclerView right = laidOut(c.findViewById(R.id.recycler_right));
        View chip = null;
        // Every section's chips are laid out and scanned for the one whose text equals leaf; with
        // several matches the last one is kept.
        for (int i = 0; i < right.getAdapter().getItemCount(); i++) {
            RecyclerView chips = laidOut(right.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.recycler));
            for (int j = 0; j < chips.getAdapter().getItemCount(); j++) {
                View v = chips.findViewHolderForAdapterPosition(j).itemView;
                if (leaf.equals(((TextView) v.findViewById(R.id.text)).getText().toString())) chip = v;
            }
        }
        click(chip);
        // The title-bar button confirms; the screen must set result 4046, and its result intent
        // carries the pick back to the editor.
        click(c.findViewById(R.id.rel_right));
        assertEquals(4046, shadowOf(c).getResultCode());
        shadowOf(editor).receiveResult(started.intent, 4046, shadowOf(c).getResultIntent());
        idle();
    }

    /** Picks the item at position in the latest SelectTextPopu and confirms. */
    private void pickFromPopup(Activity a, int position) {
        // The popup's list is laid out so the holder exists; positions count from 0.
        click(laidOut(popup(a).findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView);
        click(popup(a).findViewById(R.id.txt_confirm));
    }

    /** The picture picker's answer, with real files. */
    private void addPictures(Activity a, int recyclerId, int count) throws Exception {
        Thread.sleep(850); // the picker ignores a second opening within 800 ms (real time)
        RecyclerView pics = laidOut(a.findViewById(recyclerId));
        // The add cell is the last cell of the picture list, so its image starts the picker.
        click(pics.findViewHolderForAdapterPosition(pics.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.image));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Each picked item gets its own temporary file holding the bytes below.
        List<LocalMedia> media = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File f = File.createTempFile("pic", ".png");
            byte[] png = {(byte) 0x89, 'P', 'N', 'G', (byte) i};
            Files.write(f.toPath(), png);
            LocalMedia m = new LocalMedia();
            m.setPath(f.getAbsolutePath());
            if (i % 2 == 1) { // as PictureSelector answers on Android 10 and later: a content:// URI
                android.net.Uri uri = android.net.Uri.parse("content://media/external/images/media/" + (1000 + i));
                // Reads of that URI return the same bytes, so the editor can open it; with count 2
                // the list holds one file path and one URI ending in 1001.
                shadowOf(a.getContentResolver()).registerInputStreamSupplier(uri, () -> new java.io.ByteArrayInputStream(png));
                m.setPath(uri.toString());
            }
            media.add(m);
        }
        // putIntentResult packs the list the way the picker's own result does, delivered as
        // RESULT_OK to the request the tap started.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        idle();
    }

    private static void vipPrice(Activity a, int position, String text) {
        // Position 0 is the first grade row; an empty text clears that grade's price.
        RecyclerView vip = laidOut(a.findViewById(R.id.recycler_vip));
        ((EditText) vip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edit_val)).setText(text);
    }

    @Test
    public void addGoodsAndSubmitForReview() throws Exception {
        loginMerchant();
        CommodityManageActivity a = openGoods();
        CommodityDetailActivity d = openEditor(a);
        // Top row 0 then the 果汁 chip; the classify field shows the full path, and this category
        // shows the pack inputs filled in below.
        pickCategory(d, 0, "果汁");
        assertEquals("食品->饮料->果汁", ((TextView) d.findViewById(R.id.txt_classify)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.lin_pack_group).getVisibility());
        idle();
        click(d.findViewById(R.id.txt_brand));
        // The brand at popup position 1, which the server record later reports as brandId 2.
        pickFromPopup(d, 1);
        assertEquals("果园优选", ((TextView) d.findViewById(R.id.txt_brand)).getText().toString());
        idle();
        click(d.findViewById(R.id.txt_group));
        // Sub-group 0 of top-level group 1.
        pickSubGroup(popup(d).findViewById(R.id.recyclerView), 1, 0);
        click(popup(d).findViewById(R.id.txt_confirm));
        assertEquals("水果->苹果", ((TextView) d.findViewById(R.id.txt_group)).getText().toString());
        // Two main pictures and one detail picture; each addPictures call waits out the picker's
        // reopen guard itself.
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
        // Each non-empty line becomes a paragraph, the blank line is dropped, and the detail
        // picture follows as an image, as the intro check below shows.
        type(d, R.id.edit_detail, "冷藏\n\n鲜榨");
        // Only the first grade gets a price, so the saved grade JSON lists that grade alone.
        vipPrice(d, 0, "14");
        click(d.findViewById(R.id.txt_submit));
        assertEquals("提交审核", dialogTitle());
        confirmDialog(null);
        waitFor(() -> d.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4046, shadowOf(d).getResultCode());

        // The list's own request, kept by openEditor, gets the editor's code; the list reloads and
        // the new goods comes first of three.
        shadowOf(a).receiveResult(editorRequest, 4046, null);
        waitFor(() -> this.<GoodsList>tab(a, 0).getCommodities().size() == 3);
        GoodsList added = this.<GoodsList>tab(a, 0).getCommodities().get(0);
        assertEquals("芒果汁 1L", added.goodsName);
        assertEquals("审核中", ((TextView) row(a, 0, 0).findViewById(R.id.txt_status)).getText().toString());
        // The stored goods read back from the server: the two main pictures form the gallery,
        // uploaded files are served under the server's files path, and the detail text became
        // paragraphs followed by the detail image.
        com.google.gson.JsonObject g = api("goods/app/tourist/egoods/get/" + added.goodsId).getAsJsonObject("data");
        assertEquals(2, g.getAsJsonArray("galleryList").size());
        assertTrue(g.get("small").getAsString().startsWith(server.baseUrl() + "files/"));
        assertTrue(g.get("intro").getAsString().startsWith("<p>冷藏</p><p>鲜榨</p><p><img width=\"100%\" src=\"" + server.baseUrl() + "files/"));
        assertEquals("[{\"id\":1,\"gradePrice\":14.0,\"gradeName\":\"金卡\"}]", g.get("goodsSkuMemberGradeJson").getAsString());
        assertEquals("2", g.get("brandId").getAsString());
        assertEquals(5, g.get("shopCatId").getAsInt());
        // packagingShare holds the 2 typed into edit_pack_unit.
        assertEquals(2, g.getAsJsonArray("goodsSku").get(0).getAsJsonObject().get("packagingShare").getAsInt());
        assertEquals(1, g.get("goodsTransfeeCharge").getAsInt());
    }

    @Test
    public void editorValidationsInOrder() throws Exception {
        loginMerchant();
        CommodityDetailActivity d = openEditor(openGoods());
        View submit = d.findViewById(R.id.txt_submit);
        // Case k of the switch supplies what made message k−1 appear and leaves the next field
        // wrong, so the messages must come in this order; step 0 submits the untouched form.
        String[] steps = {"请选择所属分类", "请选择商品分组", "请选择商品图片", "请输入商品名称", "市场价格不能小于0.1", "商品价格不能小于0.1",
                "等级价格不能大于商品价格", "等级价格不能小于0.1", "商品重量不能为0", "请输入打包单位", "打包数量不能为0", "请选择运费模版"};
        for (int step = 0; step < steps.length; step++) {
            switch (step) {
                case 1: pickCategory(d, 0, "果汁"); break;
                case 2:
                    click(d.findViewById(R.id.txt_group));
                    pickSubGroup(popup(d).findViewById(R.id.recyclerView), 0, 0);
                    click(popup(d).findViewById(R.id.txt_confirm));
                    break;
                case 3: addPictures(d, R.id.recycler_pic, 1); break;
                // Fills the remaining fields with values still refused: 0.05 is under the 0.1
                // minimum and weight is 0, so later steps clear them one at a time.
                case 4:
                    type(d, R.id.edit_name, "椰汁");
                    type(d, R.id.edit_code, "G0300");
                    type(d, R.id.edit_market_price, "0.05");
                    type(d, R.id.edit_price, "0.05");
                    type(d, R.id.edit_weight, "0");
                    type(d, R.id.edit_inventory, "3");
                    type(d, R.id.edit_pack, "1");
                    break;
                case 5: type(d, R.id.edit_market_price, "6"); break;
                // Goods price 5 with grade row 1 at 6 breaks the rule that a grade may not cost
                // more; 0.05 then breaks the 0.1 minimum, and an empty grade price is accepted.
                case 6: type(d, R.id.edit_price, "5"); vipPrice(d, 1, "6"); break;
                case 7: vipPrice(d, 1, "0.05"); break;
                case 8: vipPrice(d, 1, ""); break;
                case 9: type(d, R.id.edit_weight, "1"); break;
                // A pack value of 0 is refused as a zero quantity; with 1 and the consumer paying
                // freight, submit asks for a freight template.
                case 10: type(d, R.id.edit_pack_unit, "0"); break;
                case 11: type(d, R.id.edit_pack_unit, "1"); ((android.widget.RadioButton) d.findViewById(R.id.radio_consumer)).setChecked(true); break;
            }
            idle();
            click(submit);
            assertEquals(steps[step], ShadowToast.getTextOfLatestToast());
        }
        // with the seller paying, the dialog opens; a picture that cannot be read stops the upload
        ((android.widget.RadioButton) d.findViewById(R.id.radio_seller)).setChecked(true);
        RecyclerView pics = laidOut(d.findViewById(R.id.recycler_pic));
        // Deletes the file behind the first picture, which addPictures gave as a file path, and
        // checks the delete succeeded.
        assertTrue(new File(((LocalMedia) ((com.privirel.merchant.adapter.SelectPicAdapter) pics.getAdapter()).getData().get(0)).getPath()).delete());
        idle();
        click(submit);
        confirmDialog(null);
        // The upload failure is reported after the confirm, and the editor stays open.
        waitFor(() -> "图片上传失败， 请检查图片文件".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!d.isFinishing());
    }

    @Test
    public void editPublishedGoods() throws Exception {
        loginMerchant();
        CommodityManageActivity a = openGoods();
        // Edit on tab 0 row 1, the goods with id 1, starts the editor with request code 20017.
        clickAction(row(a, 0, 1), R.id.txt_edit);
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(20017, started.requestCode);
        CommodityDetailActivity d = launch(CommodityDetailActivity.class, started.intent).get();
        // The classify text appears only once the goods has loaded, so the wait is on it; a
        // published goods gets the edit title and no save-draft button.
        waitFor(() -> "食品->饮料->饮用水".equals(((TextView) d.findViewById(R.id.txt_classify)).getText().toString()));
        assertEquals("商品编辑", ((TextView) d.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.txt_save_draft).getVisibility());
        assertEquals("农夫山泉 550ml", ((EditText) d.findViewById(R.id.edit_name)).getText().toString());
        assertEquals("饮品->矿泉水", ((TextView) d.findViewById(R.id.txt_group)).getText().toString());
        type(d, R.id.edit_price, "2.3");
        vipPrice(d, 0, "2");
        idle();
        click(d.findViewById(R.id.txt_submit));
        confirmDialog(null);
        waitFor(d::isFinishing);
        assertEquals(4046, shadowOf(d).getResultCode());
        shadowOf(a).receiveResult(started.intent, 4046, null);
        // find needs id 1 and price 2.3 together, so the wait ends only once the list shows the
        // edited data, which is back under review.
        waitFor(() -> find(this.<GoodsList>tab(a, 0).getCommodities(), g -> g.goodsId == 1 && g.price == 2.3) != null);
        assertEquals("审核中", ((TextView) row(a, 0, 1).findViewById(R.id.txt_status)).getText().toString());
        com.google.gson.JsonObject g = api("goods/app/tourist/egoods/get/1").getAsJsonObject("data");
        // No new picture was picked, and the gallery still holds the original picture's URL.
        assertEquals(server.baseUrl() + "files/goods1.png", g.getAsJsonArray("galleryList").get(0).getAsJsonObject().get("original").getAsString());
        assertEquals("[{\"id\":1,\"gradePrice\":2.0,\"gradeName\":\"金卡\"}]", g.get("goodsSkuMemberGradeJson").getAsString());
    }

    @Test
    public void specsMakeOneSkuPerCombination() throws Exception {
        loginMerchant();
        CommodityDetailActivity d = openEditor(openGoods());
        click(d.findViewById(R.id.lin_spec));
        // The spec screen cannot be opened before a category is picked.
        assertEquals("请先选择所属分类", ShadowToast.getTextOfLatestToast());
        pickCategory(d, 0, "饮用水");
        // G0200 is the code the generated SKU codes start from.
        type(d, R.id.edit_code, "G0200");
        idle();
        click(d.findViewById(R.id.lin_spec));
        ShadowActivity.IntentForResult started = shadowOf(d).getNextStartedActivityForResult();
        CommoditySpecActivity s = launch(CommoditySpecActivity.class, started.intent).get();
        RecyclerView specs = s.findViewById(R.id.recycler_spec);
        // The second tap is refused because spec 0 has no name yet.
        click(s.findViewById(R.id.txt_add_spec));
        click(s.findViewById(R.id.txt_add_spec));
        assertEquals("请先输入规格名称", ShadowToast.getTextOfLatestToast());
        specName(specs, 0, "容量");
        addValue(specs, 0, "550ml");
        addValue(specs, 0, "1.5L");
        click(s.findViewById(R.id.txt_add_spec));
        // A second spec reusing the name 容量 makes the next add show a conflict dialog; the rename
        // to 包装 clears it.
        specName(specs, 1, "容量");
        click(s.findViewById(R.id.txt_add_spec));
        assertEquals("规格名称冲突", dialogTitle());
        specName(specs, 1, "包装");
        addValue(specs, 1, "单瓶");
        addValue(specs, 1, "整箱");
        RecyclerView skus = laidOut(s.findViewById(R.id.recycler_spec_detail));
        // Two values in each of two specs give 2 × 2 = 4 SKU rows.
        assertEquals(4, skus.getAdapter().getItemCount());
        // rows that still fit stay, new combinations are appended
        String[] names = {"550ml > 单瓶 > ", "1.5L > 单瓶 > ", "550ml > 整箱 > ", "1.5L > 整箱 > "};
        // Values of the first spec vary fastest; the rows get prices 2 to 5, weight 0.6 and stock
        // 10.
        for (int i = 0; i < 4; i++) {
            View r = laidOut(skus).findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) r.findViewById(R.id.txt_spec_name)).getText().toString());
            ((EditText) r.findViewById(R.id.edit_price)).setText(String.valueOf(2 + i));
            ((EditText) r.findViewById(R.id.edit_weight)).setText("0.6");
            ((EditText) r.findViewById(R.id.edit_before_inventory)).setText("10");
        }
        // empty SKU codes: the screen offers to make them from the goods code, then saves
        click(s.findViewById(R.id.rel_right));
        // The first save finds the SKU codes empty and offers to generate them; the second save
        // asks to confirm and finishes with 4042 and the SKU list as JSON.
        assertEquals("自动生成货号", dialogTitle());
        confirmDialog(null);
        click(s.findViewById(R.id.rel_right));
        confirmDialog(null);
        assertEquals(4042, shadowOf(s).getResultCode());
        String json = shadowOf(s).getResultIntent().getStringExtra("skuList");
        // The codes build on G0200, and the spec names appear with escaped quotes, so each SKU's
        // specs sit as a JSON string inside the skuList JSON.
        assertTrue(json, json.contains("G0200-1003") && json.contains("\\\"specName\\\":\\\"包装\\\""));
        shadowOf(d).receiveResult(started.intent, 4042, shadowOf(s).getResultIntent());
        idle();
        // The editor shows the lowest and highest SKU price, 2 and 5, the stock sum 4 × 10 = 40,
        // and hides the grade prices once SKUs exist.
        assertEquals("最低价格：￥2\t最高价格：￥5", ((TextView) d.findViewById(R.id.txt_spec)).getText().toString());
        assertEquals("40", ((EditText) d.findViewById(R.id.edit_inventory)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.recycler_vip).getVisibility());
    }

    private void specName(RecyclerView specs, int position, String name) {
        ((EditText) laidOut(specs).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edit_spec)).setText(name);
        // Lets the screen handle the typed name before the next tap reads it.
        idle();
    }

    /** Taps the spec's add-value cell and types the value into the new cell. */
    private void addValue(RecyclerView specs, int position, String value) {
        RecyclerView values = laidOut(laidOut(specs).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recycler_sub_spec));
        // The add cell is the last cell; for a spec with no values the count is 1, so last is 0.
        int last = values.getAdapter().getItemCount() - 1;
        click(values.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.txt_add));
        // Laid out again because the adapter gained a cell; the new editable cell takes the add
        // cell's old position last.
        values = laidOut(laidOut(specs).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recycler_sub_spec));
        ((EditText) values.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.edit_val)).setText(value);
        idle();
    }

    @Test
    public void draftsSaveEditPublishAndDelete() throws Exception {
        loginMerchant();
        CommodityManageActivity a = openGoods();
        CommodityDetailActivity d = openEditor(a);
        // A draft needs a category first, then a name; nothing else is checked before the dialog.
        click(d.findViewById(R.id.txt_save_draft));
        assertEquals("请选择所属分类", ShadowToast.getTextOfLatestToast());
        pickCategory(d, 1, "纸品");
        click(d.findViewById(R.id.txt_save_draft));
        assertEquals("请先填写商品名称", ShadowToast.getTextOfLatestToast());
        type(d, R.id.edit_name, "卷纸 10卷");
        idle();
        click(d.findViewById(R.id.txt_save_draft));
        assertEquals("保存草稿", dialogTitle());
        confirmDialog(null);
        waitFor(d::isFinishing);
        // A saved draft finishes with 4041, not the 4046 of a submit.
        assertEquals(4041, shadowOf(d).getResultCode());
        // The drafts tab is selected before the result is handed over, so its reload shows the new
        // draft first of two.
        selectTab(a, 3);
        shadowOf(a).receiveResult(editorRequest, 4041, null);
        waitFor(() -> tab(a, 3).getCommodities().size() == 2);
        assertEquals("卷纸 10卷", ((TextView) row(a, 3, 0).findViewById(R.id.txt_name)).getText().toString());

        // open the seeded draft (row 1, exchange money 2.5), rename it and publish it: it leaves the drafts for the goods list
        clickAction(row(a, 3, 1), R.id.txt_edit);
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Editing a draft starts the editor with request code 20018; category and brand are filled
        // from the stored draft.
        assertEquals(20018, started.requestCode);
        CommodityDetailActivity e = launch(CommodityDetailActivity.class, started.intent).get();
        waitFor(() -> "食品->饮料->果汁".equals(((TextView) e.findViewById(R.id.txt_classify)).getText().toString())
                && "果园优选".equals(((TextView) e.findViewById(R.id.txt_brand)).getText().toString()));
        assertEquals("草稿编辑", ((TextView) e.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("饮品->果汁", ((TextView) e.findViewById(R.id.txt_group)).getText().toString());
        type(e, R.id.edit_name, "鲜榨橙汁 500ml");
        idle();
        click(e.findViewById(R.id.txt_submit));
        confirmDialog(null);
        waitFor(e::isFinishing);
        // The renamed goods appears on tab 0, and the server keeps one draft, the one saved above.
        shadowOf(a).receiveResult(started.intent, 4046, null);
        waitFor(() -> find(this.<GoodsList>tab(a, 0).getCommodities(), g -> g.goodsName.equals("鲜榨橙汁 500ml")) != null);
        assertEquals(1, api("goods/seller/goods/draftlist").get("total").getAsInt());

        // delete the new draft with the row button (the drafts tab is not reloaded after publishing)
        selectTab(a, 3);
        assertEquals("卷纸 10卷", ((TextView) row(a, 3, 0).findViewById(R.id.txt_name)).getText().toString());
        // The row's delete asks in a 删除草稿 dialog; confirming drops the draft from the tab and
        // leaves the server with none.
        clickAction(row(a, 3, 0), R.id.txt_del);
        assertEquals("删除草稿", dialogTitle());
        confirmDialog(null);
        waitFor(() -> tab(a, 3).getCommodities().size() == 1);
        assertEquals(0, api("goods/seller/goods/draftlist").get("total").getAsInt());
    }

    @Test
    public void batchDeleteOfDrafts() throws Exception {
        loginMerchant();
        CommodityManageActivity a = openGoods();
        selectTab(a, 3);
        waitFor(() -> tab(a, 3).getCommodities().size() == 1);
        // In manage mode the bar's delete becomes the draft delete, which is refused while nothing
        // is selected.
        click(bar(a, R.id.txt_mange));
        assertEquals("删除草稿", ((TextView) bar(a, R.id.txt_del)).getText().toString());
        click(bar(a, R.id.txt_del));
        assertEquals("当前未选定任何商品", ShadowToast.getTextOfLatestToast());
        // In manage mode a row tap selects the row.
        click(row(a, 3, 0));
        click(bar(a, R.id.txt_del));
        confirmDialog(null);
        // The success toast, then an empty tab and a server draft total of 0.
        waitFor(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, tab(a, 3).getCommodities().size());
        assertEquals(0, api("goods/seller/goods/draftlist").get("total").getAsInt());
    }
}
