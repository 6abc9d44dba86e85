/*
 * Tests shop groups on a two-pane screen: top-level groups on the left, the selected group's
 * sub-groups on the right. It also tests the editor that adds and changes groups. Each change goes
 * through EditGroupActivity and its confirm dialog, and cat then reads the backend's category
 * list. The editor's result is passed back to the group screen by hand, which makes it reload.
 * Deletion is checked both on the screen and directly against the backend.
 */
package com.privirel.merchant.manage;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.group.EditGroupActivity;
import com.privirel.merchant.activities.manage.group.GroupManageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Shop groups and sub-groups. */
public class GroupManageTest extends ManageTestBase {

    private GroupManageActivity open() throws Exception {
        loginMerchant();
        GroupManageActivity a = launch(GroupManageActivity.class, new Intent(context(), GroupManageActivity.class)).get();
        RecyclerView left = a.findViewById(R.id.recycler_left);
        // The test data has two top-level groups, so waiting for two rows means the first load is
        // done.
        waitFor(() -> left.getAdapter().getItemCount() == 2);
        return a;
    }

    /** The group as the server lists it (sub-groups inside their parent's children). */
    private JsonObject cat(String name) throws Exception {
        // Searches the top level first and then one level of children per group, so deeper groups
        // are not found. Returns null when the name is absent, which the delete test relies on.
        JsonObject list = api("member/seller/cat/list?shopId=1");
        for (com.google.gson.JsonElement e : list.getAsJsonArray("rows")) {
            JsonObject top = e.getAsJsonObject();
            if (top.get("shopCatName").getAsString().equals(name)) return top;
            for (com.google.gson.JsonElement c : top.getAsJsonArray("children")) {
                if (c.getAsJsonObject().get("shopCatName").getAsString().equals(name)) return c.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void addAndEditSubGroup() throws Exception {
        GroupManageActivity a = open();
        RecyclerView right = a.findViewById(R.id.recycler_right);
        // the last top-level group (水果) starts selected, its children on the right
        assertEquals("○    苹果", text(row(right, 0), R.id.text));

        click(a.findViewById(R.id.txt_add_sub));
        Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
        // The editor receives parent id 2, the id of the selected top-level group 水果.
        assertEquals(2, add.getIntExtra("pid", 0));
        EditGroupActivity edit = launch(EditGroupActivity.class, add).get();
        assertEquals("水果", ((TextView) edit.findViewById(R.id.txt_parent)).getText().toString());
        ((TextView) edit.findViewById(R.id.edit_group)).setText("香蕉");
        ((TextView) edit.findViewById(R.id.edit_sort)).setText("3");
        click(edit.findViewById(R.id.txt_confirm));
        // The editor asks again in a dialog before saving, so that dialog is confirmed too.
        confirmDialog();
        waitFor(edit::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cat("香蕉").get("shopCatPid").getAsInt());

        // Result code 4046 with no data makes the group screen reload. Afterwards the new
        // sub-group is second on the right.
        shadowOf(a).receiveResult(add, 4046, null);
        waitFor(() -> right.getAdapter().getItemCount() == 2);
        assertEquals("○    香蕉", text(row(right, 1), R.id.text));

        // edit the selected sub-group: rename it and set 是否显示 to 是 (disable 1)
        click(row(right, 1).findViewById(R.id.text));
        // The edit button's handler is called directly on the screen; it opens the editor for the
        // selected sub-group.
        a.onClick(a.findViewById(R.id.txt_edit));
        Intent editIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        EditGroupActivity edit2 = launch(EditGroupActivity.class, editIntent).get();
        assertEquals("香蕉", ((TextView) edit2.findViewById(R.id.edit_group)).getText().toString());
        ((TextView) edit2.findViewById(R.id.edit_group)).setText("进口香蕉");
        ((RadioButton) edit2.findViewById(R.id.radio_yes)).setChecked(true);
        click(edit2.findViewById(R.id.txt_confirm));
        confirmDialog();
        waitFor(edit2::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Choosing 是 is stored as disable 1.
        assertEquals(1, cat("进口香蕉").get("disable").getAsInt());
        // An edit returns the same result code as an add.
        assertEquals(4046, shadowOf(edit2).getResultCode());
    }

    @Test
    public void reloadClearsTheSubGroupSelection() throws Exception {
        GroupManageActivity a = open();
        // A sub-group is selected first so the test can show that the reload drops that selection.
        click(row(a.findViewById(R.id.recycler_right), 0).findViewById(R.id.text)); // 苹果
        // a top-level group that sorts last: after the reload it is selected, with no sub-group
        click(a.findViewById(R.id.rel_right));
        Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
        EditGroupActivity edit = launch(EditGroupActivity.class, add).get();
        ((TextView) edit.findViewById(R.id.edit_group)).setText("零食");
        ((TextView) edit.findViewById(R.id.edit_sort)).setText("99");
        click(edit.findViewById(R.id.txt_confirm));
        confirmDialog();
        waitFor(edit::isFinishing);
        shadowOf(a).receiveResult(add, 4046, null);
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.recycler_left)).getAdapter().getItemCount() == 3);
        // Edit now opens the new top-level group and not 苹果, which shows that the sub-group
        // selection was cleared.
        a.onClick(a.findViewById(R.id.txt_edit));
        Intent editIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("零食", ((com.privirel.merchant.activities.manage.group.bean.ShopGroupResult.ShopGroup) editIntent.getSerializableExtra("data")).shopCatName);
    }

    @Test
    public void groupWithChildrenIsNotDeleted() throws Exception {
        GroupManageActivity a = open();
        RecyclerView left = a.findViewById(R.id.recycler_left);
        RecyclerView right = a.findViewById(R.id.recycler_right);
        // 水果 has 苹果 below it: refused on the screen, no call made
        a.onClick(a.findViewById(R.id.txt_del));
        // The screen refuses on its own, from the children it holds, and makes no request.
        assertEquals("该分组含有下级分组，不能做此操作", ShadowToast.getTextOfLatestToast());
        // the server refuses too
        assertEquals("该分组含有下级分组，不能删除", post("member/seller/cat/delete", "shopCatId", "2").get("msg").getAsString());

        // the sub-group 苹果 goes, then 水果 itself
        click(row(right, 0).findViewById(R.id.text));
        a.onClick(a.findViewById(R.id.txt_del));
        confirmDialog();
        // Deleting the only sub-group empties the right list and removes it from the backend.
        waitFor(() -> right.getAdapter().getItemCount() == 0);
        assertNull(cat("苹果"));
        idle();
        // With no sub-group selected, delete now applies to 水果 itself.
        a.onClick(a.findViewById(R.id.txt_del));
        confirmDialog();
        waitFor(() -> left.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(cat("水果"));
        assertEquals("饮品", text(row(left, 0), R.id.text));
        // The group screen has set no result through any of this.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
