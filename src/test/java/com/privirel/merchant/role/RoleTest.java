/*
 * Exercises role management against the test server through three parts: the list screen, the
 * editor it opens for result, and the server's own record of each role's menus. openList must run
 * first, because it stores the login whose token both the screens and roleDetail use, and it waits
 * for the two fixture roles. The helpers lay out RecyclerViews by hand so that rows exist, find
 * editor groups by their title, and read the text of each group's tri-state box. Each save or
 * delete is confirmed through a dialog. After a save, the result is handed back to the list before
 * the list is checked.
 */
package com.privirel.merchant.role;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.privirel.merchant.AppTestBase;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.role.RoleAdapter;
import com.privirel.merchant.activities.manage.role.RoleEditActivity;
import com.privirel.merchant.activities.manage.role.RoleManageActivity;
import com.privirel.merchant.activities.manage.role.bean.RoleDetail;
import com.privirel.merchant.bean.LoginBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Roles with their menu permissions - list, add, edit, delete. */
public class RoleTest extends AppTestBase {

    /**
     * Set by openList. Its token authorizes the direct server reads in roleDetail.
     */
    private LoginBean login;
    private RoleManageActivity list;

    private void openList() throws Exception {
        login = saveLogin("merchant", "123456");
        // The login is also made the app's current one, so the launched screen's requests carry
        // its token.
        LoginBean.setLoginBean(login);
        list = launch(RoleManageActivity.class, new Intent()).get();
        // The fixture serves two roles, and the tests rely on their order at indexes 0 and 1.
        waitFor(() -> roles().getData().size() == 2);
    }

    private RoleAdapter roles() {
        return (RoleAdapter) ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter();
    }

    /** Lays the list out and returns the row at position. */
    private static View row(RecyclerView rv, int position) {
        // Measuring and laying out at a fixed 480x4000 px makes the layout manager create views
        // for the positions that fit in that height. A position outside it comes back null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private View listRow(int position) {
        return row(list.findViewById(R.id.recycler), position);
    }

    /** A menu group of the editor, found by its title. */
    private static View group(RoleEditActivity editor, String title) {
        RecyclerView rv = editor.findViewById(R.id.recycler);
        // Lays out each group in turn and compares its title text. It throws rather than returning
        // null, so a wrong title fails the test at once.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View g = row(rv, i);
            if (title.equals(((TextView) g.findViewById(R.id.text)).getText().toString())) return g;
        }
        throw new AssertionError("no group " + title);
    }

    private static View chip(View group, int index) {
        // Each group holds its own nested RecyclerView of menu chips, laid out the same way as the
        // outer list.
        return row(group.findViewById(R.id.recycler), index);
    }

    private static String box(View group) {
        // The box reads "√" when all menus of the group are ticked, "-" when only some are, and
        // empty when none are.
        return ((TextView) group.findViewById(R.id.txt_check)).getText().toString();
    }

    private static void confirmDialog() {
        // idle lets the dialog appear before the latest one is looked up; the confirm button is
        // found inside the dialog's own layout.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick();
    }

    private RoleEditActivity openEditor(Intent intent) throws InterruptedException {
        RoleEditActivity editor = launch(RoleEditActivity.class, intent).get();
        // Waiting for the adapter keeps group lookups from running against a list that has none
        // yet.
        waitFor(() -> ((RecyclerView) editor.findViewById(R.id.recycler)).getAdapter() != null);
        return editor;
    }

    /** The role as the login reads it (S9). */
    private RoleDetail roleDetail(int roleId) throws Exception {
        // Reads the role straight from the server with the login token, so assertions see what was
        // saved rather than what a screen shows.
        Request request = new Request.Builder().url(server.baseUrl() + "system/seller/role/get/" + roleId).header("token", login.token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The whole body is parsed into RoleDetail; for a deleted role only msg is checked.
            return new Gson().fromJson(response.body().string(), RoleDetail.class);
        }
    }

    @Test
    public void addEditAndDeleteARole() throws Exception {
        openList();
        assertEquals("超级店员", ((TextView) listRow(0).findViewById(R.id.txt_name)).getText().toString());

        list.findViewById(R.id.rel_right).performClick();
        // The add screen is opened for result. Its intent is reused both to launch the editor and
        // to hand the result back to the list.
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        RoleEditActivity editor = openEditor(add);
        ((EditText) editor.findViewById(R.id.edit_name)).setText("收银员");
        ((EditText) editor.findViewById(R.id.edit_intro)).setText("只管订单");
        // 结算 has no sub-menus: it starts unticked like the other groups
        assertEquals("", box(group(editor, "结算")));
        // Ticks only chip 0 of one group, and then ticks the whole box of another group.
        chip(group(editor, "订单"), 0).performClick();
        group(editor, "会员").findViewById(R.id.lin_check).performClick();
        editor.findViewById(R.id.rel_right).performClick();
        confirmDialog();
        waitFor(editor::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The result is delivered with code 4046 and no data. The list then reloads and shows the
        // new role as its third entry.
        shadowOf(list).receiveResult(add, 4046, null);
        waitFor(() -> roles().getData().size() == 3);
        RoleDetail added = roles().getData().get(2);
        assertEquals("只管订单", added.remark);
        RoleDetail detail = roleDetail(added.roleId);
        // A single ticked chip saves the group identifier "order" alongside "order:ship", while
        // the unticked "order:price" and the untouched groups stay out.
        assertTrue(detail.findMenuByIdentifier("order:ship") && detail.findMenuByIdentifier("vip:code") && detail.findMenuByIdentifier("order"));
        assertFalse(detail.findMenuByIdentifier("order:price") || detail.findMenuByIdentifier("goods") || detail.findMenuByIdentifier("settlement"));

        listRow(2).findViewById(R.id.txt_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        RoleEditActivity changer = openEditor(edit);
        waitFor(() -> "收银员".equals(((EditText) changer.findViewById(R.id.edit_name)).getText().toString()));
        // A role saved with one order menu reopens with that group's box partly ticked.
        assertEquals("-", box(group(changer, "订单")));
        ((EditText) changer.findViewById(R.id.edit_name)).setText("收银主管");
        group(changer, "商品").findViewById(R.id.lin_check).performClick();
        // Unticking chip 0 of the group that was ticked whole leaves it with no menus, so neither
        // "vip" nor "vip:code" is saved.
        chip(group(changer, "会员"), 0).performClick();
        group(changer, "结算").findViewById(R.id.lin_check).performClick();
        // The group without sub-menus still ticks to "√" and saves its "settlement" identifier.
        assertEquals("√", box(group(changer, "结算")));
        changer.findViewById(R.id.rel_right).performClick();
        confirmDialog();
        waitFor(changer::isFinishing);
        // This time the editor's own result intent is forwarded with code 4042, and the list row
        // shows the new name.
        shadowOf(list).receiveResult(edit, 4042, shadowOf(changer).getResultIntent());
        assertEquals("收银主管", ((TextView) listRow(2).findViewById(R.id.txt_name)).getText().toString());
        detail = roleDetail(added.roleId);
        assertEquals("收银主管", detail.roleName);
        assertTrue(detail.findMenuByIdentifier("goods:edit") && detail.findMenuByIdentifier("goods:market") && detail.findMenuByIdentifier("settlement"));
        assertFalse(detail.findMenuByIdentifier("vip") || detail.findMenuByIdentifier("vip:code"));

        idle();
        listRow(2).findViewById(R.id.txt_del).performClick();
        confirmDialog();
        waitFor(() -> roles().getData().size() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete, the server answers a read of that id with a message instead of a role.
        assertEquals("角色不存在", roleDetail(added.roleId).msg);
    }

    @Test
    public void nameRequiredGroupsTriStateAndHeldRolesKept() throws Exception {
        openList();
        // The clerks' role (held by a user): its group boxes show all / some / none.
        listRow(1).findViewById(R.id.txt_edit).performClick();
        RoleEditActivity editor = openEditor(shadowOf(list).getNextStartedActivityForResult().intent);
        waitFor(() -> "店员".equals(((EditText) editor.findViewById(R.id.edit_name)).getText().toString()));
        assertEquals("√", box(group(editor, "会员")));
        assertEquals("-", box(group(editor, "订单")));
        assertEquals("", box(group(editor, "商品")));
        // Clicking a partly ticked box ticks all of the group, and a second click clears all.
        // Ticking one chip brings the box back to "-".
        group(editor, "订单").findViewById(R.id.lin_check).performClick();
        assertEquals("√", box(group(editor, "订单")));
        group(editor, "订单").findViewById(R.id.lin_check).performClick();
        assertEquals("", box(group(editor, "订单")));
        chip(group(editor, "订单"), 1).performClick();
        assertEquals("-", box(group(editor, "订单")));

        ((EditText) editor.findViewById(R.id.edit_name)).setText("  ");
        editor.findViewById(R.id.rel_right).performClick();
        assertEquals("请输入角色名称", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        // The server refuses to delete a role held by a user. The list keeps both rows, and role 2
        // still exists.
        listRow(1).findViewById(R.id.txt_del).performClick();
        confirmDialog();
        waitFor(() -> "角色已分配给店员，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, roles().getData().size());
        assertEquals("店员", roleDetail(2).roleName);
    }
}
