/*
 * Tests the business-hours screen and the weekly-strategy editor against the test server, reading
 * the stored data back through the API after each change. The tall-screen qualifier lets every row
 * be laid out at once, up to six ranges. Daily and weekly ranges are both set through a two-picker
 * dialog that pick fills in. Each range list ends in a row that carries the add button, until six
 * ranges exist. Weekly strategies appear only once their switch is on and saved on the server, and
 * they are edited in a separate screen opened from the hours screen.
 */
package com.privirel.merchant.setting;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.setting.SetUpActivity;
import com.privirel.merchant.activities.setting.business.BusinessHourActivity;
import com.privirel.merchant.activities.setting.business.BusinessWeekInfoActivity;
import com.privirel.merchant.wedgets.LinearLayoutWithText;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Business hours and open/close, weekly strategies, and the rules they rest on (a tall screen shows six ranges). */
@Config(qualifiers = "w360dp-h1600dp")
public class BusinessHoursTest extends SettingsTestBase {

    /**
     * Kept so the weekly test can pause and resume the screen to make it reload its strategies.
     */
    private ActivityController<BusinessHourActivity> hoursScreen;

    private BusinessHourActivity openHours() throws Exception {
        SetUpActivity setUp = openSettings();
        setUp.findViewById(R.id.line_business_hours).performClick();
        hoursScreen = followController(setUp, BusinessHourActivity.class);
        BusinessHourActivity hours = hoursScreen.get();
        RecyclerView list = hours.findViewById(R.id.hour_recycler);
        // Three children are the two fixture ranges plus the row that carries the add button.
        waitFor(() -> list.getChildCount() == 3);
        return hours;
    }

    /** The daily ranges the backend holds, as "HH:mm-HH:mm" joined by spaces. */
    private String dailyRanges() throws Exception {
        // The ranges sit on the first row of the week-time list as a JSON string, so they are
        // parsed a second time. For example, a list of two objects gives "00:00-12:00
        // 13:30-18:00".
        JsonObject row = api("member/seller/business/selectWeekTimeList?sellerId=1").getAsJsonArray("data").get(0).getAsJsonObject();
        StringBuilder sb = new StringBuilder();
        for (com.google.gson.JsonElement e : JsonParser.parseString(row.get("businessTime").getAsString()).getAsJsonArray()) {
            sb.append(sb.length() == 0 ? "" : " ").append(e.getAsJsonObject().get("startTime").getAsString())
                    .append("-").append(e.getAsJsonObject().get("endTime").getAsString());
        }
        return sb.toString();
    }

    /** Fills the open time picker and presses 确定. */
    private void pick(int startHour, int startMinute, int endHour, int endMinute) {
        // Uses the most recent dialog, so it must be called right after the click that opens the
        // picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker start = dialog.findViewById(R.id.timePickerStart);
        TimePicker end = dialog.findViewById(R.id.timePickerEnd);
        start.setHour(startHour);
        start.setMinute(startMinute);
        end.setHour(endHour);
        end.setMinute(endMinute);
        dialog.findViewById(R.id.submitBtn).performClick();
        // 50 ms of idle lets the submit be handled before the caller reads the toast.
        idle(50);
    }

    /** Turns the week strategies on, showing their list and its 添加 button. */
    private View showStrategies(BusinessHourActivity hours) throws Exception {
        // the screen sets the switch from the server's answers: let them arrive first
        awaitCalls();
        ((SwitchMaterial) hours.findViewById(R.id.switch_mater)).setChecked(true);
        // the screen reloads the switch from the server when it resumes: wait until it is saved there
        waitFor(() -> strategySwitch() == 1);
        View strategies = hours.findViewById(R.id.lin_strategy);
        assertEquals(View.VISIBLE, strategies.getVisibility());
        return strategies.findViewById(R.id.txt_add);
    }

    /**
     * Wraps checked exceptions in AssertionError, so the method can be used inside waitFor
     * lambdas.
     */
    private int strategySwitch() {
        try {
            return api("member/seller/esshop/selectShopBusinessStatus").getAsJsonObject("data").get("strategySwitch").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private View row(RecyclerView list, int i, int id) {
        // Scrolling to the position first makes its view holder exist. findViewById returns null
        // when the row lacks that view, which the six-range check relies on.
        list.scrollToPosition(i);
        idle(50);
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    @Test
    public void dailyHoursShopSwitchAndStrategySwitch() throws Exception {
        BusinessHourActivity hours = openHours();
        RecyclerView list = hours.findViewById(R.id.hour_recycler);
        LinearLayoutWithText state = hours.findViewById(R.id.lin_state);
        waitFor(() -> "营业中".equals(state.getRightText()));

        // Deleting the second fixture range leaves only 00:00-12:00 stored.
        row(list, 1, R.id.img_time_delete).performClick();
        confirm();
        waitFor(() -> "删除营业时间成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("00:00-12:00", dailyRanges());

        waitFor(() -> list.getChildCount() == 2);
        idle(400);
        // With one range left, the add button sits on row 1.
        row(list, 1, R.id.txt_add).performClick();
        // 13:30-18:00 starts after 12:00, so it is added without conflict.
        pick(13, 30, 18, 0);
        waitFor(() -> "添加营业时间成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("00:00-12:00 13:30-18:00", dailyRanges());

        waitFor(() -> list.getChildCount() == 3);
        row(list, 0, R.id.rl_select_time).performClick();
        // Editing row 0 turns 00:00-12:00 into 08:00-12:00 and keeps the other range.
        pick(8, 0, 12, 0);
        waitFor(() -> "修改营业时间成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("08:00-12:00 13:30-18:00", dailyRanges());

        // Toggles the shop closed. The state text follows once the server reports switchButton 0.
        hours.findViewById(R.id.img_switch).performClick();
        // the ranges above may already close the shop at this time of day: wait for the switch itself
        waitFor(() -> {
            try {
                return api("member/seller/esshop/selectShopBusinessStatus?shopId=1").getAsJsonObject("data").get("switchButton").getAsInt() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        waitFor(() -> "已关店".equals(state.getRightText()));

        SwitchMaterial strategies = hours.findViewById(R.id.switch_mater);
        awaitCalls();
        // Checking the switch here shows the strategy list and saves strategySwitch 1 on the
        // server.
        strategies.setChecked(true);
        waitFor(() -> hours.findViewById(R.id.lin_strategy).getVisibility() == View.VISIBLE);
        waitFor(() -> {
            try {
                return api("member/seller/esshop/selectShopBusinessStatus?shopId=1").getAsJsonObject("data").get("strategySwitch").getAsInt() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void rangesThatOverlapOrRunBackwardsAreRefusedAndTheLastIsKept() throws Exception {
        BusinessHourActivity hours = openHours();
        RecyclerView list = hours.findViewById(R.id.hour_recycler);
        // With the two fixture ranges, the add row is at position 2. Adding 11:00-14:00 overlaps
        // 00:00-12:00, so it is refused.
        row(list, 2, R.id.txt_add).performClick();
        pick(11, 0, 14, 0);
        assertEquals("添加失败,当前添加的时间段与之前的存在着冲突", ShadowToast.getTextOfLatestToast());
        idle(400);
        row(list, 2, R.id.txt_add).performClick();
        // An end before the start is refused while the picker stays open, so the test dismisses
        // it.
        pick(10, 0, 9, 0);
        assertEquals("结束时间不能早于开始时间!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // A range may start where another ends; an edit is not checked against its own old range.
        row(list, 1, R.id.rl_select_time).performClick();
        pick(12, 0, 22, 0);
        waitFor(() -> "修改营业时间成功!".equals(ShadowToast.getTextOfLatestToast()));
        // 12:00-22:00 meets 00:00-12:00 at 12:00 and is stored.
        assertEquals("00:00-12:00 12:00-22:00", dailyRanges());

        row(list, 0, R.id.img_time_delete).performClick();
        confirm();
        waitFor(() -> "删除营业时间成功!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> list.getChildCount() == 2);
        // With one range left, delete is refused locally with a toast and no dialog, and
        // 12:00-22:00 stays stored.
        row(list, 0, R.id.img_time_delete).performClick();
        assertEquals("无法删除,至少存在一组营业时间!", ShadowToast.getTextOfLatestToast());
        assertEquals("12:00-22:00", dailyRanges());
    }

    @Test
    public void weeklyStrategyIsAddedEditedAndDeleted() throws Exception {
        BusinessHourActivity hours = openHours();
        View addStrategy = showStrategies(hours);
        RecyclerView weeks = hours.findViewById(R.id.week_recycler);
        waitFor(() -> weeks.getChildCount() == 1);
        // The fixture holds one strategy, covering Saturday and Sunday.
        assertEquals("周六 周天", ((android.widget.TextView) row(weeks, 0, R.id.txt_week)).getText().toString());

        addStrategy.performClick();
        BusinessWeekInfoActivity add = follow(hours, BusinessWeekInfoActivity.class);
        MaterialCheckBox saturday = add.findViewById(R.id.check_week_6);
        // Days already used by another strategy are disabled in the new one.
        assertFalse(saturday.isEnabled());
        assertFalse(((MaterialCheckBox) add.findViewById(R.id.check_week_7)).isEnabled());
        ((MaterialCheckBox) add.findViewById(R.id.check_week_1)).setChecked(true);
        ((MaterialCheckBox) add.findViewById(R.id.check_week_3)).setChecked(true);
        RecyclerView ranges = add.findViewById(R.id.recycler);
        idle(50);
        // The new strategy's empty range list holds only its add row, at position 0.
        row(ranges, 0, R.id.txt_add).performClick();
        pick(9, 0, 17, 0);
        add.findViewById(R.id.txt_commit).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加营业时间成功!", ShadowToast.getTextOfLatestToast());
        JsonArray list = api("member/seller/week/selectWeekTimeList?sellerId=1").getAsJsonArray("data");
        assertEquals(2, list.size());
        // The new strategy is the second entry. Its days are stored as names in day order, each
        // followed by a comma.
        assertEquals("周一,周三,", list.get(1).getAsJsonObject().get("week").getAsString());

        // Pausing and resuming makes the hours screen fetch its strategies again, so the new entry
        // shows.
        hoursScreen.pause().resume();
        waitFor(() -> weeks.getAdapter().getItemCount() == 2);
        row(weeks, 1, R.id.txt_edit).performClick();
        BusinessWeekInfoActivity edit = follow(hours, BusinessWeekInfoActivity.class);
        // The editor opens with the saved days ticked. Swapping Wednesday for Friday saves as
        // "周一,周五,".
        assertTrue(((MaterialCheckBox) edit.findViewById(R.id.check_week_3)).isChecked());
        ((MaterialCheckBox) edit.findViewById(R.id.check_week_3)).setChecked(false);
        ((MaterialCheckBox) edit.findViewById(R.id.check_week_5)).setChecked(true);
        edit.findViewById(R.id.txt_commit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改周策略成功", ShadowToast.getTextOfLatestToast());
        assertEquals("周一,周五,", api("member/seller/week/selectWeekTimeList?sellerId=1").getAsJsonArray("data")
                .get(1).getAsJsonObject().get("week").getAsString());

        idle(400);
        // Deletes the first strategy after confirmation, leaving one on the server and one row in
        // the list.
        row(weeks, 0, R.id.txt_del).performClick();
        confirm();
        waitFor(() -> api1("member/seller/week/selectWeekTimeList?sellerId=1").getAsJsonArray("data").size() == 1);
        waitFor(() -> weeks.getChildCount() == 1);
    }

    /**
     * Rethrows unchecked, so the call fits inside a waitFor lambda.
     */
    private JsonObject api1(String path) {
        try {
            return api(path);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void weekStrategyKeepsAtMostSixRangesWithoutOverlap() throws Exception {
        BusinessHourActivity hours = openHours();
        showStrategies(hours).performClick();
        BusinessWeekInfoActivity add = follow(hours, BusinessWeekInfoActivity.class);
        RecyclerView ranges = add.findViewById(R.id.recycler);
        idle(50);
        // Committing with no ranges is refused first.
        add.findViewById(R.id.txt_commit).performClick();
        assertEquals("至少添加一组营业时间!", ShadowToast.getTextOfLatestToast());
        // Adds six one-hour ranges two hours apart, from 08:00-09:00 up to 18:00-19:00. Each goes
        // in through the add row at the end, which moves down one row each time.
        for (int i = 0; i < 6; i++) {
            idle(400);
            row(ranges, i, R.id.txt_add).performClick();
            pick(8 + 2 * i, 0, 9 + 2 * i, 0);
            idle(50);
        }
        assertEquals(6, ranges.getChildCount());
        // At six ranges the last row has no add button, so a seventh range cannot be added.
        assertNull(row(ranges, 5, R.id.txt_add));
        row(ranges, 5, R.id.rl_select_time).performClick();
        // 08:30-10:30 overlaps 08:00-09:00 and 10:00-11:00, so the edit of the last range is
        // refused.
        pick(8, 30, 10, 30);
        assertEquals("修改失败,当前设置的时间段与之前的存在着冲突", ShadowToast.getTextOfLatestToast());
        idle(400);
        add.findViewById(R.id.txt_commit).performClick();
        // With ranges set but no day ticked, commit is still refused and the screen stays open.
        assertEquals("至少选择一个营业周期!", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
