/*
 * Tests the freight-template and logistics-company screens of shop management against the test
 * backend. Each test logs in, opens ExpressManageActivity and reads one of its two tab fragments
 * through list. Template tests go from a card to ExpressEditActivity and on into
 * AreaChoiceActivity. Each result is handed back by hand with receiveResult. The area tree is a
 * static list on AreaChoiceActivity, shared by every screen in the process, so it is emptied
 * before each test and again on opening. The logistics test flips switches, edits one config
 * dialog and checks the flags the backend stores.
 */
package com.privirel.merchant.manage;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.JsonObject;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.express.AreaChoiceActivity;
import com.privirel.merchant.activities.manage.express.CompanyExpressFragment;
import com.privirel.merchant.activities.manage.express.TemplateExpressFragment;
import com.privirel.merchant.activities.manage.express.ExpressEditActivity;
import com.privirel.merchant.activities.manage.express.ExpressManageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Freight templates with the area tree, logistics companies. */
public class ExpressManageTest extends ManageTestBase {

    /** Leaving the express screens clears the shared area tree; tests don't leave them, so do it here. */
    @org.junit.Before
    public void clearAreaTree() {
        // A tree left over from an earlier test would carry its choices and disabled flags into
        // this one.
        AreaChoiceActivity.areaBeans.clear();
    }

    private ExpressManageActivity open() throws Exception {
        loginMerchant();
        // the tree is kept per process and emptied when ExpressManageActivity is left
        AreaChoiceActivity.areaBeans.clear();
        return launch(ExpressManageActivity.class, new Intent(context(), ExpressManageActivity.class)).get();
    }

    private RecyclerView list(ExpressManageActivity a, int tab, int rows) throws Exception {
        // Tab 0 selects the template fragment and any other value the company fragment. If several
        // fragments of that class exist the last one wins; if none exists, f stays null and the
        // next line throws.
        androidx.fragment.app.Fragment f = null;
        for (androidx.fragment.app.Fragment x : a.getSupportFragmentManager().getFragments()) {
            if (x.getClass() == (tab == 0 ? TemplateExpressFragment.class : CompanyExpressFragment.class)) f = x;
        }
        RecyclerView rv = f.getView().findViewById(R.id.recycler);
        // The wait needs exactly the expected row count, so a wrong count times out instead of
        // passing on a partial load.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    /** Opens the area tree from row `row` of the template editor, loaded. */
    private AreaChoiceActivity openAreas(ExpressEditActivity edit, int row) throws Exception {
        RecyclerView areas = edit.findViewById(R.id.recycler);
        click(row(areas, row).findViewById(R.id.txt_area));
        // The editor starts the area screen for a result, and its intent is launched here as a
        // separate activity.
        Intent intent = shadowOf(edit).getNextStartedActivityForResult().intent;
        AreaChoiceActivity choice = launch(AreaChoiceActivity.class, intent).get();
        RecyclerView tree = choice.findViewById(R.id.recycler);
        // loaded, choices restored and the other rows' areas (北京 in both templates) disabled
        waitFor(() -> tree.getAdapter().getItemCount() == 3 && !AreaChoiceActivity.areaBeans.get(0).enable);
        return choice;
    }

    /**
     * Returns the tri-state mark that the tests read: √ for all, — for some, empty for none.
     */
    private String check(View row) {
        return text(row, R.id.txt_check);
    }

    @Test
    public void editTemplateAreasAndPrices() throws Exception {
        ExpressManageActivity a = open();
        RecyclerView cards = list(a, 0, 2);
        View card = row(cards, 0);
        assertEquals("默认模板", text(card, R.id.txt_name));
        // The card joins area names with non-breaking spaces, which are turned into plain spaces
        // before comparing.
        assertEquals("北京 上海 ", text(row(card.findViewById(R.id.recycler), 0), R.id.txt_area).replace('\u00a0', ' '));

        click(card.findViewById(R.id.txt_edit));
        Intent editIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        ExpressEditActivity edit = launch(ExpressEditActivity.class, editIntent).get();
        // The default template opens charged by weight.
        assertTrue(((RadioButton) edit.findViewById(R.id.radio_weight)).isChecked());
        RecyclerView areas = edit.findViewById(R.id.recycler);
        ((EditText) row(areas, 0).findViewById(R.id.txt_cost)).setText("9");

        // row 1 holds 广州市 of 广东; 北京 and 上海 belong to row 0 and are disabled
        AreaChoiceActivity choice = openAreas(edit, 1);
        RecyclerView tree = choice.findViewById(R.id.recycler);
        // Row 0 of the tree, 北京, is already taken by the template's row 0, so its check box is
        // disabled.
        assertFalse(row(tree, 0).findViewById(R.id.lin_check).isEnabled());
        View guangdong = row(tree, 2);
        // 广东 starts partial because row 1 holds only one of its cities.
        assertEquals("—", check(guangdong));
        // The first tap on a province's check area expands it rather than toggling it.
        click(guangdong.findViewById(R.id.lin_check));          // expands
        RecyclerView cities = row(tree, 2).findViewById(R.id.recycler);
        assertEquals("√", check(row(cities, 0)));
        // Tapping the second city's check background selects it with all its districts. With both
        // cities full, the province shows √.
        click(row(cities, 1).findViewById(R.id.lin_check_bg));  // 深圳市 with its districts
        assertEquals("√", check(row(tree, 2)));
        click(choice.findViewById(R.id.rel_right));
        // Confirm returns result code 4042, which is then passed to the editor by hand along with
        // the area screen's result intent.
        assertEquals(4042, shadowOf(choice).getResultCode());
        shadowOf(edit).receiveResult(choice.getIntent(), 4042, shadowOf(choice).getResultIntent());
        // Once the province is complete, the row shows the province name alone.
        assertEquals("广东 ", text(row(areas, 1), R.id.txt_area).replace('\u00a0', ' '));

        click(edit.findViewById(R.id.txt_save));
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The saved template is read back by name from the backend's list for seller 1.
        JsonObject stored = find(api("member/seller/template/allList2?sellerId=1"), "name", "默认模板");
        JsonObject items0 = stored.getAsJsonArray("item").get(0).getAsJsonObject();
        assertEquals(9.0, items0.get("firstPrice").getAsDouble(), 0);
        String area1 = stored.getAsJsonArray("item").get(1).getAsJsonObject().get("area").getAsString();
        // The area is stored as JSON text, so the check looks for substrings. selectedAll true
        // marks the whole province.
        assertTrue(area1, area1.contains("\"selectedAll\":true") && area1.contains("广东"));

        // Passing the editor's result to the manage screen refreshes the card, which then shows
        // the new first price.
        shadowOf(a).receiveResult(editIntent, 4042, shadowOf(edit).getResultIntent());
        assertEquals("9", text(row(row(cards, 0).findViewById(R.id.recycler), 0), R.id.txt_cost));
    }

    @Test
    public void areaTreeTriStateAndTypeOfTemplate() throws Exception {
        ExpressManageActivity a = open();
        RecyclerView cards = list(a, 0, 2);
        click(row(cards, 1).findViewById(R.id.txt_edit));
        Intent editIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        ExpressEditActivity edit = launch(ExpressEditActivity.class, editIntent).get();
        // a template charged by count opens on 按件数 with count labels
        assertTrue(((RadioButton) edit.findViewById(R.id.radio_count)).isChecked());
        RecyclerView areas = edit.findViewById(R.id.recycler);
        assertEquals("首量(件)", text(row(areas, 0), R.id.txt_unit));

        // a new row may only be added once every row is complete; its areas exclude 北京
        click(edit.findViewById(R.id.txt_add));
        // The first tap adds an empty row. The second tap is refused because that row has no area
        // yet.
        click(edit.findViewById(R.id.txt_add));
        assertEquals("请选择配送区域", ShadowToast.getTextOfLatestToast());
        AreaChoiceActivity choice = openAreas(edit, 1);
        RecyclerView tree = choice.findViewById(R.id.recycler);
        // 北京 is neither checked nor enabled in the new row's tree.
        assertEquals("", check(row(tree, 0)));
        assertFalse(row(tree, 0).findViewById(R.id.lin_check).isEnabled());
        // "all" picks every enabled area, the disabled one stays out: header shows partial
        click(choice.findViewById(R.id.lin_check));
        // The header box reads — because "all" leaves out the disabled 北京.
        assertEquals("—", text(choice.getWindow().getDecorView(), R.id.txt_check));
        assertEquals("", check(row(tree, 0)));
        assertEquals("√", check(row(tree, 1)));
        // dropping one district leaves its city and province partial
        click(row(tree, 2).findViewById(R.id.lin_check));
        click(row(row(tree, 2).findViewById(R.id.recycler), 0).findViewById(R.id.lin_check));
        RecyclerView guangzhou = row(row(tree, 2).findViewById(R.id.recycler), 0).findViewById(R.id.recycler);
        click(row(guangzhou, 0).findViewById(R.id.lin_check_bg));
        assertEquals("", check(row(guangzhou, 0)));
        // One missing district makes both the city and the province partial.
        assertEquals("—", check(row(row(tree, 2).findViewById(R.id.recycler), 0)));
        assertEquals("—", check(row(tree, 2)));
        // with anything picked, the "all" box clears everything
        click(choice.findViewById(R.id.lin_check));
        assertEquals("", check(row(tree, 1)));
        assertEquals("", text(choice.getWindow().getDecorView(), R.id.txt_check));
    }

    @Test
    public void logisticsSwitchesAndWaybillConfig() throws Exception {
        ExpressManageActivity a = open();
        // Tab 1 lists four logistics companies.
        RecyclerView rv = list(a, 1, 4);
        SwitchMaterial ztoUse = row(rv, 1).findViewById(R.id.switch_use);
        assertFalse(ztoUse.isChecked());
        click(ztoUse);
        // The backend is polled inside the waitFor lambda through getQuiet, until the row with
        // code ZTO reports sellerIsOpen.
        waitFor(() -> find(getQuiet(), "code", "ZTO").get("sellerIsOpen").getAsBoolean());

        // auto-send exists for the platform's own delivery only
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.switch_auto).getVisibility());
        SwitchMaterial auto = row(rv, 2).findViewById(R.id.switch_auto);
        assertTrue(auto.isChecked());
        click(auto);
        // Turning auto-send off is saved as sendGoods 0.
        waitFor(() -> find(getQuiet(), "code", "zftcps").get("sendGoods").getAsInt() == 0);

        // e-waybill settings of 顺丰, filled from its saved config
        click(row(rv, 0).findViewById(R.id.txt_config));
        // The config button opens a dialog whose field list is filled from row 0's saved config.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView fields = dialog.findViewById(R.id.recycler);
        assertEquals("SF0001", text(row(fields, 0), R.id.edit));
        ((EditText) row(fields, 0).findViewById(R.id.edit)).setText("SF0002");
        click(dialog.findViewById(R.id.txt_confirm));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved config is JSON text, and the new value has to appear under CustomerName.
        assertTrue(find(api("member/seller/logsetting/list"), "code", "SF").get("config").getAsString().contains("\"CustomerName\":\"SF0002\""));

        // switched on elsewhere meanwhile: the server refuses and the switch goes back
        post("member/seller/logsetting/removeOne", "logisticsId", "3", "shopId", "1");
        SwitchMaterial cpsUse = row(rv, 2).findViewById(R.id.switch_use);
        click(cpsUse);
        // Turning the row off is then refused with a toast. The switch goes back to on and stays
        // enabled.
        waitFor(() -> "该物流公司未开启".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(cpsUse.isChecked());
        assertTrue(cpsUse.isEnabled());
    }

    private JsonObject getQuiet() {
        // Rethrows as an unchecked exception so the call can be used inside a lambda that cannot
        // throw checked exceptions.
        try {
            return api("member/seller/logsetting/list");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
