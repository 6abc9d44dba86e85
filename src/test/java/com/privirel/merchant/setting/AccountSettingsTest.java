/*
 * Checks the account settings reached from the settings screen against the test server's store.
 * These are the password change with an SMS code, third-party account binding, and withdrawal
 * accounts. Each flow opens settings, clicks an entry and follows the started activity. SMS codes
 * are read back from the store by phone number and a type string, so a test can enter exactly the
 * code the server issued. Success checks read the stored password hash or the shop record through
 * the API. Failure checks confirm that nothing changed and that the screen stays open.
 */
package com.privirel.merchant.setting;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.setting.SetUpActivity;
import com.privirel.merchant.activities.setting.UpPasswordActivity;
import com.privirel.merchant.activities.setting.thirdbind.BindAccountActivity;
import com.privirel.merchant.activities.setting.withdraw.EditWithdrawActivity;
import com.privirel.merchant.activities.setting.withdraw.WithdrawAccountActivity;
import com.privirel.merchant.utils.MD5Utils;
import com.privirel.merchant.wedgets.LinearLayoutWithText;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password change, WeChat / Alipay bindings, withdrawal accounts. */
public class AccountSettingsTest extends SettingsTestBase {

    /**
     * The phone of the fixture user; the store looks up both the user and sent codes by it.
     */
    private static final String PHONE = "13800000000";

    private UpPasswordActivity openPassword() throws Exception {
        SetUpActivity setUp = openSettings();
        setUp.findViewById(R.id.line_pwd).performClick();
        UpPasswordActivity screen = follow(setUp, UpPasswordActivity.class);
        // The phone number arrives asynchronously, so waiting for it means the screen has its data
        // before a code is requested.
        waitFor(() -> PHONE.equals(text(screen, R.id.txt_phone)));
        return screen;
    }

    private void fillPassword(UpPasswordActivity screen, String code, String pwd, String repeat) {
        ((EditText) screen.findViewById(R.id.edit_code)).setText(code);
        ((EditText) screen.findViewById(R.id.edit_new)).setText(pwd);
        ((EditText) screen.findViewById(R.id.edit_repeat)).setText(repeat);
        screen.findViewById(R.id.btn_confirm).performClick();
        // Runs queued work for 400 ms after submitting, so the caller can read the toast this
        // submit produced.
        idle(400);
    }

    @Test
    public void passwordIsChangedWithTheSmsCode() throws Exception {
        UpPasswordActivity screen = openPassword();
        screen.findViewById(R.id.txt_code).performClick();
        // The code link switching to its countdown text shows that the send request went out.
        waitFor(() -> text(screen, R.id.txt_code).startsWith("重新发送("));
        // The code is fetched from the store under type "3", the type the password screen
        // requests.
        fillPassword(screen, server.store().sentCode(PHONE, "3"), "654321", "654321");
        waitFor(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The new password is stored as its MD5 hash.
        assertEquals(MD5Utils.md5("654321"), server.store().userByPhone(PHONE).passwordMd5);
    }

    @Test
    public void passwordsThatDifferAreShortOrLackTheRightCodeAreRefused() throws Exception {
        UpPasswordActivity screen = openPassword();
        // Local checks run before the code matters. Differing passwords are refused first, then a
        // five-character one, since six is the minimum.
        fillPassword(screen, "111111", "654321", "654322");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        fillPassword(screen, "111111", "12345", "12345");
        assertEquals("新密码必须要大于等于6位数", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.txt_code).performClick();
        idle(100);
        // A code must have been issued before the wrong-code case, so that the server has one to
        // compare against.
        waitFor(() -> server.store().sentCode(PHONE, "3") != null);
        // Picks a six-digit code that is sure to differ from the issued one.
        String wrong = server.store().sentCode(PHONE, "3").equals("000000") ? "000001" : "000000";
        fillPassword(screen, wrong, "654321", "654321");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The stored hash still matches the fixture password "123456".
        assertEquals(MD5Utils.md5("123456"), server.store().userByPhone(PHONE).passwordMd5);
    }

    @Test
    public void wechatIsUnboundAndBoundAgainAlipayReportsItsAbsence() throws Exception {
        SetUpActivity setUp = openSettings();
        setUp.findViewById(R.id.bind_account).performClick();
        // Keeping the controller lets newIntent be delivered later to this same screen instance.
        ActivityController<BindAccountActivity> controller = followController(setUp, BindAccountActivity.class);
        BindAccountActivity screen = controller.get();
        waitFor(() -> "已绑定".equals(text(screen, R.id.tv_wechat_bind_state)));
        assertEquals("未绑定", text(screen, R.id.tv_ali_bind_state));

        screen.findViewById(R.id.tv_wechat_bind_state).performClick();
        confirm();
        waitFor(() -> "未绑定".equals(text(screen, R.id.tv_wechat_bind_state)));
        assertEquals("解除微信绑定成功!", ShadowToast.getTextOfLatestToast());

        idle(400);
        screen.findViewById(R.id.tv_wechat_bind_state).performClick();
        confirm();
        // With no client app present in the test, a bind attempt stops at this toast. The
        // authorized result is then supplied by hand as a new intent carrying a unionid.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // What WXEntryActivity hands over once WeChat has authorised.
        controller.newIntent(new Intent(screen, BindAccountActivity.class).putExtra("unionid", "wx-union-new"));
        waitFor(() -> "已绑定".equals(text(screen, R.id.tv_wechat_bind_state)));
        assertEquals("微信账号绑定成功!", ShadowToast.getTextOfLatestToast());

        idle(400);
        screen.findViewById(R.id.tv_ali_bind_state).performClick();
        confirm();
        // The second service reports itself unavailable, and its state stays unbound.
        waitFor(() -> "支付宝授权服务不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未绑定", text(screen, R.id.tv_ali_bind_state));
    }

    private WithdrawAccountActivity openWithdraw() throws Exception {
        SetUpActivity setUp = openSettings();
        setUp.findViewById(R.id.line_withdraw_account).performClick();
        return follow(setUp, WithdrawAccountActivity.class);
    }

    @Test
    public void alipayWithdrawalAccountIsBoundAndUnbound() throws Exception {
        WithdrawAccountActivity accounts = openWithdraw();
        LinearLayoutWithText wechat = accounts.findViewById(R.id.line_wechat);
        LinearLayoutWithText alipay = accounts.findViewById(R.id.line_alipay);
        assertEquals("wx_wang", wechat.getRightText());
        assertEquals("绑定账号", alipay.getRightText());

        alipay.performClick();
        Intent editIntent = shadowOf(accounts).getNextStartedActivityForResult().intent;
        EditWithdrawActivity edit = launch(EditWithdrawActivity.class, editIntent).get();
        // The phone is shown masked, with the middle four digits replaced.
        assertEquals("138****0000", text(edit, R.id.txt_phone));
        edit.findViewById(R.id.txt_get_code).performClick();
        waitFor(() -> text(edit, R.id.txt_get_code).startsWith("重新发送("));
        ((EditText) edit.findViewById(R.id.edit_name)).setText("王店长");
        ((EditText) edit.findViewById(R.id.edit_account)).setText("wang@example.com");
        ((EditText) edit.findViewById(R.id.edit_code)).setText(server.store().sentCode(PHONE, "5"));
        edit.findViewById(R.id.txt_submit).performClick();
        // Submitting asks for confirmation before anything is saved.
        confirm();
        waitFor(edit::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The editor's result is handed back to the account list by hand, and the list then shows
        // the bound account.
        shadowOf(accounts).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("wang@example.com", alipay.getRightText());
        // The server keeps the account on the shop record as a JSON string holding userName and
        // account.
        assertEquals("{\"userName\":\"王店长\",\"account\":\"wang@example.com\"}",
                api("member/seller/esshop/shops").get("aliPayMsg").getAsString());

        // A long press unbinds after confirmation, and it removes aliPayMsg from the shop record.
        alipay.performLongClick();
        confirm();
        waitFor(() -> "绑定账号".equals(alipay.getRightText()));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertFalse(api("member/seller/esshop/shops").has("aliPayMsg"));
    }

    @Test
    public void smsLockOutlivesTheScreenAndAWrongCodeIsRefused() throws Exception {
        WithdrawAccountActivity accounts = openWithdraw();
        accounts.findViewById(R.id.line_alipay).performClick();
        Intent editIntent = shadowOf(accounts).getNextStartedActivityForResult().intent;
        ActivityController<EditWithdrawActivity> first = launch(EditWithdrawActivity.class, editIntent);
        TextView getCode = first.get().findViewById(R.id.txt_get_code);
        getCode.performClick();
        waitFor(() -> !getCode.isEnabled());
        // The first editor is torn down right after it requests a code, to show that the send lock
        // outlives one activity instance.
        first.pause().stop().destroy();

        EditWithdrawActivity again = launch(EditWithdrawActivity.class, editIntent).get();
        TextView lock = again.findViewById(R.id.txt_get_code);
        assertFalse(lock.isEnabled());
        idle(1000);
        // One second in, the second screen's countdown reads between 50 and 59, so it resumed the
        // running lock rather than starting a new one. By 61 s the lock has ended.
        assertTrue(lock.getText().toString(), lock.getText().toString().matches("重新发送\\(5[0-9]\\)"));
        idle(60_000);
        assertTrue(lock.isEnabled());
        assertEquals("获取验证码", lock.getText().toString());

        ((EditText) again.findViewById(R.id.edit_name)).setText("王店长");
        ((EditText) again.findViewById(R.id.edit_account)).setText("wang@example.com");
        again.findViewById(R.id.txt_submit).performClick();
        // With the code field empty, submit is refused before any dialog appears.
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        String wrong = server.store().sentCode(PHONE, "5").equals("000000") ? "000001" : "000000";
        ((EditText) again.findViewById(R.id.edit_code)).setText(wrong);
        idle(400);
        again.findViewById(R.id.txt_submit).performClick();
        confirm();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
