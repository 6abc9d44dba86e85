/*
 * Robolectric tests that drive the coupon list and the create and edit form as a signed-in
 * merchant, starting from the one coupon the list shows at first. openList must run first, since
 * openCreate and the row helpers read from the list it sets. openCreate taps the list's title
 * button, takes the intent the list tried to start and launches the form by hand, keeping that
 * intent so the form's result can be handed back with receiveResult. Rows are read through row(),
 * which lays the RecyclerView out before each lookup. One test takes a coupon through create, edit
 * and delete; the other checks the form's own refusals and those the server sends later.
 */
package com.privirel.merchant.coupon;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.AppTestBase;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.coupon.CouponListActivity;
import com.privirel.merchant.activities.manage.coupon.CreateCouponActivity;
import com.privirel.merchant.adapter.CouponListAdapter;
import com.privirel.merchant.bean.LoginBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coupon list, creating, editing and deleting a coupon. */
public class CouponTest extends AppTestBase {

    /**
     * The list screen every test opens first; openCreate, recycler, rows and row all read from it.
     */
    private CouponListActivity list;
    /**
     * The request the list started for the create form, kept so the form's result can be delivered
     * to the list, because receiveResult matches a result to its request by this intent.
     */
    private Intent createIntent;

    private void openList() throws Exception {
        // The login is stored before launch so the list starts as the signed-in merchant.
        LoginBean.setLoginBean(saveLogin("merchant", "123456"));
        list = launch(CouponListActivity.class, new Intent()).get();
    }

    private RecyclerView recycler() {
        return list.findViewById(R.id.recycler);
    }

    private int rows() {
        // Counts the adapter's data, not laid-out views, so it can already be right while row()
        // still finds nothing; the waits below check both for that reason.
        return ((CouponListAdapter) recycler().getAdapter()).getData().size();
    }

    private View row(int position) {
        RecyclerView rv = recycler();
        // The list is measured and laid out by hand at 480 by 3000 pixels so its layout manager
        // binds the rows; findViewByPosition only returns laid-out rows and gives null otherwise.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 3000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** Picks the date days from today in the date dialog the view opens. */
    private static void pickDate(View view, int days) {
        view.performClick();
        idle();
        // Adds days to today, so 0 is today, -1 yesterday and 10 ten days ahead; Calendar rolls
        // the month and year over, and its zero-based month is the form
        // DatePickerDialog.updateDate takes.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button is what reports the date to the form's listener; updateDate alone
        // only moves the picker.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Fills the five inputs in screen order; an empty string leaves that field blank, which the
     * validation test uses for the missing purchase amount.
     */
    private static void type(CreateCouponActivity form, String title, String need, String price, String number, String limit) {
        ((EditText) form.findViewById(R.id.et_coupon_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_customer_need_pay)).setText(need);
        ((EditText) form.findViewById(R.id.et_coupon_price)).setText(price);
        ((EditText) form.findViewById(R.id.et_coupon_number)).setText(number);
        ((EditText) form.findViewById(R.id.et_coupon_limit_num)).setText(limit);
    }

    private static void save(CreateCouponActivity form) {
        form.findViewById(R.id.btn_select_confirm).performClick();
        idle();
    }

    /** Opens the create screen from the list's title button. */
    private CreateCouponActivity openCreate() {
        list.findViewById(R.id.rel_right).performClick();
        idle();
        // The tap only records a start request, so the form is launched from that intent after
        // checking it targets CreateCouponActivity.
        createIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(CreateCouponActivity.class.getName(), createIntent.getComponent().getClassName());
        return launch(CreateCouponActivity.class, createIntent).get();
    }

    @Test
    public void createEditAndDeleteACoupon() throws Exception {
        openList();
        waitFor(() -> rows() == 1 && row(0) != null);
        // The starting coupon shows its threshold text and no begin button, unlike the coupon
        // created below.
        assertEquals("新年满100减10", text(row(0), R.id.tv_coupon_name));
        assertEquals("满100可用", text(row(0), R.id.tv_coupon_price_limit));
        assertEquals(View.GONE, row(0).findViewById(R.id.ll_coupon_begin_btn).getVisibility());

        CreateCouponActivity form = openCreate();
        type(form, "满50减5", "50", "5", "200", "2");
        pickDate(form.findViewById(R.id.tv_select_start_time), 1);
        pickDate(form.findViewById(R.id.tv_select_end_time), 10);
        save(form);
        // The form finishes itself once the save succeeds, and the latest toast is the saved
        // message.
        waitFor(form::isFinishing);
        assertEquals("优惠券保存成功!", ShadowToast.getTextOfLatestToast());
        // The separately launched form's result never reaches the list on its own, so it is handed
        // over here with the code the screens use, and the list reloads.
        shadowOf(list).receiveResult(createIntent, 4046, null);
        // The new coupon takes row 0 and the starting coupon moves to row 1.
        waitFor(() -> rows() == 2 && row(0) != null);
        View created = row(0);
        assertEquals("满50减5", text(created, R.id.tv_coupon_name));
        // The issue count 200 is the number typed at creation, with nothing used yet.
        assertEquals("发行量:200 已使用：0", text(created, R.id.tv_coupon_number_info));
        assertEquals(View.VISIBLE, created.findViewById(R.id.ll_coupon_begin_btn).getVisibility());

        created.findViewById(R.id.rl_coupon_edit).performClick();
        // The row's edit button starts the same form for result with that coupon, which is why the
        // need-pay field comes back as the 50 typed at creation.
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        CreateCouponActivity editor = launch(CreateCouponActivity.class, edit).get();
        assertEquals("50", ((EditText) editor.findViewById(R.id.et_customer_need_pay)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_coupon_title)).setText("满50减8");
        ((EditText) editor.findViewById(R.id.et_coupon_price)).setText("8");
        save(editor);
        waitFor(editor::isFinishing);
        assertEquals("优惠券修改成功!", ShadowToast.getTextOfLatestToast());
        shadowOf(list).receiveResult(edit, 4046, null);
        // The price text is part of the wait because the count is already 2 before the edit and
        // would pass while the row still shows 5.
        waitFor(() -> rows() == 2 && row(0) != null && "8".equals(text(row(0), R.id.tv_coupon_price)));
        assertEquals("满50减8", text(row(0), R.id.tv_coupon_name));

        row(0).findViewById(R.id.rl_coupon_delete).performClick();
        idle();
        // Confirms the delete dialog; the list then drops back to the starting coupon alone.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick();
        waitFor(() -> "删除优惠券成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> rows() == 1 && row(0) != null);
        assertEquals("新年满100减10", text(row(0), R.id.tv_coupon_name));
    }

    @Test
    public void datesInThePastAndBadAmountsAreRefused() throws Exception {
        openList();
        CreateCouponActivity form = openCreate();
        // With need-pay empty, the screen's own check answers at once, so this toast is asserted
        // without waiting, unlike the server refusals further down.
        type(form, "满10减20", "", "20", "100", "1");
        save(form);
        assertEquals("请输入买家消费金额!", ShadowToast.getTextOfLatestToast());

        // A start date of yesterday is refused and the start field stays empty.
        pickDate(form.findViewById(R.id.tv_select_start_time), -1);
        assertEquals("开始时间不能早于当前时间!", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) form.findViewById(R.id.tv_select_start_time)).getText().toString());
        // Start today and end in three days, then moving the start to day five is refused as after
        // the end; start day two is accepted, and end day one is then refused as before the start.
        pickDate(form.findViewById(R.id.tv_select_start_time), 0);
        pickDate(form.findViewById(R.id.tv_select_end_time), 3);
        pickDate(form.findViewById(R.id.tv_select_start_time), 5);
        assertEquals("开始时间不能晚于结束时间!", ShadowToast.getTextOfLatestToast());
        pickDate(form.findViewById(R.id.tv_select_start_time), 2);
        pickDate(form.findViewById(R.id.tv_select_end_time), 1);
        assertEquals("结束时间不能早于开始时间!", ShadowToast.getTextOfLatestToast());

        // The screen only checks that amounts are filled in; the backend refuses a discount above the threshold.
        ((EditText) form.findViewById(R.id.et_customer_need_pay)).setText("10");
        save(form);
        waitFor(() -> "优惠券金额不能大于消费金额".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.et_coupon_limit_num)).setText("101");
        ((EditText) form.findViewById(R.id.et_coupon_price)).setText("5");
        // Limit 101 against an issue count of 100, with the discount now 5 under the 10 threshold,
        // reaches the per-person limit refusal instead.
        save(form);
        waitFor(() -> "每人限领数量应在1到发行量之间".equals(ShadowToast.getTextOfLatestToast()));
        // Neither server refusal closes the form.
        assertTrue(!form.isFinishing());
    }
}
