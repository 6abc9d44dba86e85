/*
 * Runs account creation and application step 1 against the test server. A code requested for a
 * phone is read back from its toast, the account screen then creates the user or reports a failed
 * check, and the company screen saves step 1. Results are confirmed through the next started
 * activity, the server's store and the backend's data for MyApplication.registerToken.
 */
package com.privirel.merchant.register;

import android.content.Intent;

import com.privirel.merchant.MyApplication;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.register.RegisterCompanyActivity;
import com.privirel.merchant.activities.register.RegisterLoginActivity;
import com.privirel.merchant.activities.register.RegisterPermitActivity;
import com.privirel.merchant.activities.register.RegisterSimpleUserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A new account and application step 1 (company). */
public class RegisterAccountTest extends RegisterTestSupport {

    /**
     * The toast prefix 验证码已发送： is 7 characters long, so substring(7) is the code; the login click
     * must then start RegisterSimpleUserActivity, which is launched for real.
     */
    private RegisterSimpleUserActivity simpleUserScreen(String phone) throws Exception {
        RegisterLoginActivity login = launch(RegisterLoginActivity.class, new Intent()).get();
        type(login, R.id.et_login_phone, phone);
        click(login, R.id.tv_get_code);
        // String.valueOf keeps the poll from failing while no toast exists yet.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送："));
        type(login, R.id.et_login_code, ShadowToast.getTextOfLatestToast().toString().substring(7));
        click(login, R.id.btn_login_next);
        return launch(RegisterSimpleUserActivity.class, awaitNext(login, RegisterSimpleUserActivity.class)).get();
    }

    /**
     * Submits all three fields in one click; callers read the toast or the next activity to learn
     * the outcome.
     */
    private void fillAccount(RegisterSimpleUserActivity a, String name, String password, String again) {
        type(a, R.id.et_user_nickname, name);
        type(a, R.id.et_simple_password, password);
        type(a, R.id.et_simple_confirm_password, again);
        click(a, R.id.btn_finish_register);
    }

    @Test
    public void anUnregisteredPhoneCreatesAnAccountAndGoesOnToTheCompanyStep() throws Exception {
        RegisterSimpleUserActivity a = simpleUserScreen("13900000000");
        fillAccount(a, "freshshop", "abc123", "abc123");
        awaitNext(a, RegisterCompanyActivity.class);
        // The user is stored under the phone entered on the code screen, with the name from the
        // account screen.
        assertEquals("freshshop", server.store().userByPhone("13900000000").username);
        assertFalse(MyApplication.registerToken.isEmpty());
        assertEquals("NO", get("member/pc/huiyuancaozuo_member/chushihua", MyApplication.registerToken)
                .getAsJsonObject("data").get("shopDisable").getAsString());
    }

    /**
     * The first three checks toast at once on the screen; a taken username and an unregistered
     * inviter phone come back from the backend, so those toasts are awaited. Nothing may be
     * created and no screen started.
     */
    @Test
    public void accountInputIsCheckedOnScreenAndByTheBackend() throws Exception {
        RegisterSimpleUserActivity a = simpleUserScreen("13900000000");
        fillAccount(a, "abc", "abc123", "abc123");
        assertEquals("用户名长度不得小于4位!", ShadowToast.getTextOfLatestToast());
        fillAccount(a, "店铺abcd", "abc123", "abc123");
        assertEquals("用户名不能包含中文!", ShadowToast.getTextOfLatestToast());
        fillAccount(a, "freshshop", "abc123", "abc124");
        assertEquals("两次密码输入不一致!", ShadowToast.getTextOfLatestToast());
        fillAccount(a, "merchant", "abc123", "abc123");
        waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.et_user_invest, "13911112222");
        fillAccount(a, "freshshop", "abc123", "abc123");
        waitFor(() -> "邀请人手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store().userByPhone("13900000000"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void companyDetailsAreSavedAndThePermitStepOpens() throws Exception {
        // Stands in for a just-created account: the noshop user has no application yet, and the
        // company screen posts with this token.
        MyApplication.registerToken = token("noshop");
        RegisterCompanyActivity a = launch(RegisterCompanyActivity.class, new Intent()).get();
        type(a, R.id.et_company_name, "新鲜果业有限公司");
        type(a, R.id.et_company_address, "北京市朝阳区望京街道8号");
        type(a, R.id.et_company_phone, "010-64000008");
        type(a, R.id.et_company_email, "fresh@example.com");
        type(a, R.id.et_member_number, "12");
        type(a, R.id.et_register_money, "200");
        type(a, R.id.et_contact_name, "吴无店");
        click(a, R.id.register_company_next);
        // The first click leaves out the contact phone, which must stop the step with a toast.
        assertEquals("请输入联系人电话", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_contact_phone, "13800000006");
        click(a, R.id.register_company_next);
        awaitNext(a, RegisterPermitActivity.class);
        assertEquals("新鲜果业有限公司", application(MyApplication.registerToken).get("companyName").getAsString());
        assertEquals("1", application(MyApplication.registerToken).get("step").getAsString());
    }
}
