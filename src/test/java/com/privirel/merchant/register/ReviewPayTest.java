/*
 * Checks the screens after hand-in: VerifyResultActivity in its review, approved and refused
 * states, the amount screen that hands payment to WeChat or Alipay, and the WeChat result screen
 * that leads back to login. The token in MyApplication.registerToken, or in the token extra,
 * decides what the approved and refused screens load and where their button leads.
 */
package com.privirel.merchant.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.privirel.merchant.MyApplication;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.login.LoginActivity;
import com.privirel.merchant.activities.register.PayMoneyActivity;
import com.privirel.merchant.activities.register.PaySuccessActivity;
import com.privirel.merchant.activities.register.RegisterCompanyActivity;
import com.privirel.merchant.activities.register.VerifyResultActivity;
import com.privirel.zhenfeimall.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Review status, deposit and fee hand-off, payment result back to login. */
public class ReviewPayTest extends RegisterTestSupport {

    /**
     * The token extra is added only when one is given; otherwise the screen works from
     * MyApplication.registerToken.
     */
    private VerifyResultActivity verify(int type, String token) {
        Intent intent = new Intent(context(), VerifyResultActivity.class).putExtra("type", type).putExtra("shopId", 4);
        if (token != null) intent.putExtra("token", token);
        return launch(VerifyResultActivity.class, intent).get();
    }

    @Test
    public void eachReviewStateShowsItsTextAndWay() throws Exception {
        VerifyResultActivity reviewing = verify(VerifyResultActivity.VERIFY, null);
        assertEquals("您的资料正在审核中，请您耐心等待", text(reviewing, R.id.tv_verify_state));
        assertEquals(View.GONE, reviewing.findViewById(R.id.btn_bottom_func).getVisibility());

        MyApplication.registerToken = token("unpaid");
        VerifyResultActivity approved = verify(VerifyResultActivity.VERIFY_SUCCESS, null);
        // The approved screen loads the account's state over HTTP before naming its button, so the
        // label is awaited: the unpaid user gets 下一步 to the payment screen, the merchant user 登录
        // to login.
        waitFor(() -> "下一步".equals(text(approved, R.id.btn_bottom_func)));
        assertEquals("您的审核已通过，点击进入下一步", text(approved, R.id.tv_verify_state));
        click(approved, R.id.btn_bottom_func);
        next(approved, PayMoneyActivity.class);

        MyApplication.registerToken = token("merchant");
        VerifyResultActivity paid = verify(VerifyResultActivity.VERIFY_SUCCESS, null);
        waitFor(() -> "登录".equals(text(paid, R.id.btn_bottom_func)));
        click(paid, R.id.btn_bottom_func);
        next(paid, LoginActivity.class);

        String refusedToken = token("refused");
        // Cleared so the refused screen can only use the token extra; its button stores that token
        // back into registerToken, and the company screen loads the refused application's company
        // name.
        MyApplication.registerToken = "";
        VerifyResultActivity refused = verify(VerifyResultActivity.VERIFY_FAIL, refusedToken);
        assertEquals("您的审核未通过，请重新注册", text(refused, R.id.tv_verify_state));
        assertEquals("返回修改", text(refused, R.id.btn_bottom_func));
        click(refused, R.id.btn_bottom_func);
        RegisterCompanyActivity company = launch(RegisterCompanyActivity.class, next(refused, RegisterCompanyActivity.class)).get();
        assertEquals(refusedToken, MyApplication.registerToken);
        waitFor(() -> "被驳回小店有限公司".equals(text(company, R.id.et_company_name)));
    }

    /**
     * The unpaid user owes 1000.0 deposit and 500.0 fee, shown as 1500.0; WeChat is chosen at
     * first and, with no client installed, the pay click only toasts.
     */
    @Test
    public void amountsShowAndPaymentIsHandedToWeChatOrAlipay() throws Exception {
        MyApplication.registerToken = token("unpaid");
        PayMoneyActivity a = launch(PayMoneyActivity.class, new Intent()).get();
        waitFor(() -> "¥1500.0元".equals(text(a, R.id.tv_need_pay_money)));
        assertEquals("保证金1000.0元", text(a, R.id.tv_pay_insure_money));
        assertEquals("加盟费500.0元", text(a, R.id.tv_pay_join_money));
        assertEquals("未缴保证金小店", text(a, R.id.tv_company_name));
        click(a, R.id.btn_pay_now);
        waitFor(() -> "您尚未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // Alipay: the order string goes to PayTask.payV2; without the Alipay app it reports no
        // success (not 9000), which PayWay shows as a failure.
        ((CheckBox) a.findViewById(R.id.radio_select_ali)).setChecked(true);
        // Checking Alipay must uncheck WeChat, so the two boxes act as one choice.
        assertFalse(((CheckBox) a.findViewById(R.id.radio_select_wechat)).isChecked());
        click(a, R.id.btn_pay_now);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        // The backend's payable total matches the screen, compared with no tolerance.
        assertEquals(1500.0, get("member/pc/esshopbondlog/getPayableAmount", MyApplication.registerToken)
                .getAsJsonObject("data").get("total").getAsDouble(), 0);
    }

    /** As WeChat hands a payment result to the app's WXPayEntryActivity. */
    private WXPayEntryActivity weChatAnswers(int errCode) {
        // Codes as the toasts below assert: -2 cancelled, -1 failed, 0 paid.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + MyApplication.getWechatAppid();
        // The extras mimic the message WeChat sends back: the content names the app's WeChat app
        // id, and the PayResp fields travel in the same bundle.
        Intent intent = new Intent(context(), WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 0x28000000, "com.tencent.mm"));
        return launch(WXPayEntryActivity.class, intent).get();
    }

    /**
     * Cancel toasts and ends the entry screen, failure toasts, and success also starts
     * PaySuccessActivity, whose button returns to login.
     */
    @Test
    public void paymentResultsLeadBackToLogin() throws Exception {
        WXPayEntryActivity cancelled = weChatAnswers(-2);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        weChatAnswers(-1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        WXPayEntryActivity paid = weChatAnswers(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        PaySuccessActivity success = launch(PaySuccessActivity.class, next(paid, PaySuccessActivity.class)).get();
        click(success, R.id.btn_restart_login);
        Intent login = next(success, LoginActivity.class);
        // The flags are compared exactly: the login intent must carry CLEAR_TOP and SINGLE_TOP and
        // nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, login.getFlags());
    }
}
