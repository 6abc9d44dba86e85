/*
 * Drives the phone-and-SMS-code screens through Robolectric against the test backend, and reads
 * each sent code from the toast the backend raises. requestCode and smsLogin are the shared steps:
 * type a phone and tap get-code, wait for the toast, then enter the code and see which screen, if
 * any, the SMS login screen starts. The tests cover routing by shop status, wrong and expired
 * codes, the forgotten-password reset, and binding a WeChat id to an account. Each checks both the
 * UI and the records stored in server.store().
 */
package com.privirel.merchant.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.privirel.merchant.AppTestBase;
import com.privirel.merchant.MyApplication;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.MainActivity;
import com.privirel.merchant.activities.login.ForgetPassword;
import com.privirel.merchant.activities.login.LoginActivity;
import com.privirel.merchant.activities.register.LoginBindActivity;
import com.privirel.merchant.activities.register.RegisterCompanyActivity;
import com.privirel.merchant.activities.register.RegisterLoginActivity;
import com.privirel.merchant.activities.register.RegisterSimpleUserActivity;
import com.privirel.merchant.activities.register.VerifyResultActivity;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone + SMS login and its shop-status routing, forgot password, binding a WeChat id while logging in. */
public class SmsLoginTest extends AppTestBase {

    /** Types the phone, taps the get-code view and returns the code the backend put in the toast. */
    private String requestCode(Activity screen, int phoneId, int getCodeId, String phone) throws Exception {
        ((EditText) screen.findViewById(phoneId)).setText(phone);
        // Clearing old toasts first means the wait below ends only on a toast raised by this tap,
        // not on one left over from an earlier step.
        ShadowToast.reset();
        LoginTest.click(screen, getCodeId);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // If this fails, the message is the actual toast text, so a refusal shows up in the report
        // instead of a garbled code.
        assertTrue(text, text.startsWith("验证码已发送："));
        // The code is the last six characters, so this relies on the toast ending with a six-digit
        // code.
        return text.substring(text.length() - 6);
    }

    /** Requests a code for the phone, logs in with it and returns the started screen (null if none). */
    private Intent smsLogin(RegisterLoginActivity screen, String phone) throws Exception {
        String code = requestCode(screen, R.id.et_login_phone, R.id.tv_get_code, phone);
        ((EditText) screen.findViewById(R.id.et_login_code)).setText(code);
        // This reset stops the toast from the code request from satisfying the wait for the login
        // outcome.
        ShadowToast.reset();
        LoginTest.click(screen, R.id.btn_login_next);
        // The wait ends on either outcome, because some accounts are sent to another screen and
        // others are refused with only a toast. peek leaves the intent in place for the get below.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        // getNextStartedActivity consumes the intent, so a later smsLogin on the same screen sees
        // only its own login's screen. It returns null when only a toast appeared.
        return shadowOf(screen).getNextStartedActivity();
    }

    private RegisterLoginActivity openSmsLogin() {
        LoginActivity login = launch(LoginActivity.class, new Intent(context(), LoginActivity.class)).get();
        // The register link of the password login screen opens the SMS login screen, and the test
        // launches the intent that link started.
        LoginTest.click(login, R.id.txt_register);
        return launch(RegisterLoginActivity.class, shadowOf(login).getNextStartedActivity()).get();
    }

    @Test
    public void smsLoginOfANewShopOwnerOpensTheShopApplication() throws Exception {
        RegisterLoginActivity screen = openSmsLogin();
        Intent next = smsLogin(screen, "13800000006");
        assertEquals(RegisterCompanyActivity.class.getName(), next.getComponent().getClassName());
        // The login itself creates the new owner, and the backend gives it user id 7.
        assertEquals(7, server.store().userByPhone("13800000006").userId);
        assertFalse(MyApplication.registerToken.isEmpty());
    }

    @Test
    public void smsLoginRoutesByShopStatus() throws Exception {
        RegisterLoginActivity screen = openSmsLogin();
        // One screen is reused for six phones, and each call consumes its own started intent.
        Intent next = smsLogin(screen, "13800000002");
        assertEquals(VerifyResultActivity.class.getName(), next.getComponent().getClassName());
        // The three shop owners differ only in the type extra: 0, then 3, then 2. The default is
        // also 0, so this first check would also pass if the extra were absent.
        assertEquals(0, next.getIntExtra("type", 0));
        next = smsLogin(screen, "13800000003");
        assertEquals(3, next.getIntExtra("type", 0));
        // Only this case is checked for a token, which must be non-empty.
        assertFalse(next.getStringExtra("token").isEmpty());
        next = smsLogin(screen, "13800000004");
        assertEquals(2, next.getIntExtra("type", 0));
        next = smsLogin(screen, "13900000009");
        assertEquals(RegisterSimpleUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000009", next.getStringExtra("phone"));
        // null means no screen was started and the refusal came as a toast, which the next line
        // checks.
        assertNull(smsLogin(screen, "13800000005"));
        assertEquals("店铺已关闭，请联系管理员!", ShadowToast.getTextOfLatestToast());
        assertNull(smsLogin(screen, "13800000000"));
        assertEquals("您已经有开通了店铺,请直接登录!", ShadowToast.getTextOfLatestToast());
        // After the already-has-a-shop refusal, the SMS login screen is finishing.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void smsCodesMustBeRightAndFresh() throws Exception {
        RegisterLoginActivity screen = openSmsLogin();
        LoginTest.click(screen, R.id.tv_get_code);
        // This is asserted without waiting, because an empty phone is refused on the screen before
        // any request.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_login_phone)).setText("23800000000");
        // A number starting with 2 is not accepted into the field, so the field stays empty.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_login_phone)).getText().toString());

        String code = requestCode(screen, R.id.et_login_phone, R.id.tv_get_code, "13800000006");
        ((EditText) screen.findViewById(R.id.et_login_code)).setText(code.equals("000000") ? "111111" : "000000");
        LoginTest.click(screen, R.id.btn_login_next);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Moving the backend clock six minutes forward expires the code, so the correct code is
        // then refused as stale.
        server.store().advanceTime(Duration.ofMinutes(6).toMillis());
        ((EditText) screen.findViewById(R.id.et_login_code)).setText(code);
        LoginTest.click(screen, R.id.btn_login_next);
        waitFor(() -> "验证码已过期，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal started a screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent(context(), LoginActivity.class)).get();
        LoginTest.click(login, R.id.txt_forget);
        // Forgot-password is reached through the login screen's link and launched from the intent
        // that link started.
        ForgetPassword screen = launch(ForgetPassword.class, shadowOf(login).getNextStartedActivity()).get();
        ((EditText) screen.findViewById(R.id.telephone)).setText("13900000009");
        LoginTest.click(screen, R.id.get_code);
        // An unregistered phone is refused before any code is sent.
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        // requestCode types the phone again and resets the toasts, so the earlier refusal does not
        // count as the code toast.
        String code = requestCode(screen, R.id.telephone, R.id.get_code, "13800000001");
        // a refused reset gives the get-code button back
        ((EditText) screen.findViewById(R.id.code)).setText(code.equals("000000") ? "000001" : "000000");
        ((EditText) screen.findViewById(R.id.password)).setText("abc123");
        LoginTest.click(screen, R.id.reset_password);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused reset, the get-code button reads 重新获取 and is clickable again, so a new
        // code can be requested.
        assertEquals("重新获取", text(screen, R.id.get_code));
        assertTrue(screen.findViewById(R.id.get_code).isClickable());
        ((EditText) screen.findViewById(R.id.code)).setText(code);
        ((EditText) screen.findViewById(R.id.password)).setText("abc12");
        LoginTest.click(screen, R.id.reset_password);
        // A five-character password is refused on the screen without a request, so there is no
        // wait. The shown rule is 6 to 16 characters.
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.password)).setText("abc123");
        LoginTest.click(screen, R.id.reset_password);
        waitFor(screen::isFinishing);
        assertEquals("密码修改成功，退出后请重新登录！", ShadowToast.getTextOfLatestToast());
        // The backend stores the MD5 of the new password, so the check compares against MD5Utils
        // and not the plain text.
        assertEquals(MD5Utils.md5("abc123"), server.store().userByPhone("13800000001").passwordMd5);
    }

    @Test
    public void anUnboundWeChatIdIsBoundWhileLoggingInAndLogsInNextTime() throws Exception {
        // The unionid extra stands for the return from WeChat sign-in. The same intent is launched
        // again further down.
        Intent fromWeChat = new Intent(context(), LoginActivity.class).putExtra("unionid", "wx-union-7");
        LoginActivity login = launch(LoginActivity.class, fromWeChat).get();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bindIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginBindActivity.class.getName(), bindIntent.getComponent().getClassName());
        // The binding screen receives the union id under the key openid, together with type
        // wechat.
        assertEquals("wx-union-7", bindIntent.getStringExtra("openid"));
        assertEquals("wechat", bindIntent.getStringExtra("type"));

        LoginBindActivity bind = launch(LoginBindActivity.class, bindIntent).get();
        String code = requestCode(bind, R.id.phone_edit, R.id.send_code, "13800000000");
        ((EditText) bind.findViewById(R.id.verification_code_edit)).setText(code);
        LoginTest.click(bind, R.id.next_step_button);
        // Binding with a valid phone code finishes the bind screen and starts the main screen.
        waitFor(bind::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        // The backend now links the wechat id to user id 1, the account that owns the phone used.
        assertEquals(1, server.store().userByThird("wechat", "wx-union-7").userId);

        // next time WeChat's return opens another login screen: the sign-in lands in the open one
        LoginBean.setLoginBean(null);
        // With the logged-in user cleared, a second launch with the same intent has to sign in
        // through the bound id.
        LoginActivity again = launch(LoginActivity.class, fromWeChat).get();
        // The new login screen closes at once, and the earlier login screen, still open, completes
        // the sign-in.
        assertTrue(again.isFinishing());
        waitFor(login::isFinishing);
        // That first screen finishes with result code 4046, and the logged-in record is now the
        // merchant account.
        assertEquals(4046, shadowOf(login).getResultCode());
        assertEquals("merchant", LoginBean.getLoginBean().loginName);
    }
}
