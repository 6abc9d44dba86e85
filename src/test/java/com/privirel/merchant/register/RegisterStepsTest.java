/*
 * Runs application steps 2 to 4 on their screens, each starting from an account whose earlier
 * steps were posted straight to the backend, and reads the result back with application(token).
 * Dates come from the screens' DatePickerDialog, pictures from a picture-selector result that is
 * then uploaded, and regions from the region dialog. Screen checks appear as immediate toasts;
 * rules the backend keeps, such as step order, the licence term and no edits under review, are
 * read from the msg of a direct post.
 */
package com.privirel.merchant.register;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.privirel.merchant.MyApplication;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.register.GetUserLocationActivity;
import com.privirel.merchant.activities.register.RegisterBankTaxActivity;
import com.privirel.merchant.activities.register.RegisterPermitActivity;
import com.privirel.merchant.activities.register.RegisterShopActivity;
import com.privirel.merchant.activities.register.SelectOperateTypeActivity;
import com.privirel.merchant.activities.register.VerifyResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Application steps 2-4 (licence, bank account, shop), with the checks they rest on. */
public class RegisterStepsTest extends RegisterTestSupport {

    /**
     * Valid bodies for steps 1 to 3, posted in order by applicantWithSteps and reused to build the
     * backend's rejection cases.
     */
    private static final String STEP1 = "{\"companyName\":\"新鲜果业有限公司\",\"companyAddress\":\"望京街道8号\",\"companyPhone\":\"010-64000008\","
            + "\"companyEmail\":\"fresh@example.com\",\"employeeNum\":\"12\",\"linkName\":\"吴无店\",\"linkPhone\":\"13800000006\",\"regMoney\":\"200\"}";
    private static final String STEP2 = "{\"legalName\":\"吴无店\",\"legalId\":\"110105198511204566\",\"legalImg\":\"x.png\",\"licenseNum\":\"91110\","
            + "\"licenseAdd\":\"望京街道8号\",\"establishDate\":\"1577808000\",\"licenceStart\":\"1577808000\",\"licenceEnd\":\"2208960000\","
            + "\"scope\":\"零售\",\"licenceImg\":\"y.png\"}";
    private static final String STEP3 = "{\"bankAccountName\":\"新鲜果业有限公司\",\"bankNumber\":\"6222020000000000123\",\"bankName\":\"工商银行\",\"bankImg\":\"z.png\"}";

    /** The new-shop account with the application's first steps handed in. */
    private String applicantWithSteps(String... steps) throws Exception {
        // Storing the token in MyApplication.registerToken makes screens launched later work on
        // this application; step i + 1 posts steps[i] and must answer code 200, so a fixture the
        // backend stops accepting fails here.
        String token = token("noshop");
        MyApplication.registerToken = token;
        for (int i = 0; i < steps.length; i++) {
            assertEquals(200, postJson("member/pc/huiyuancaozuo_member/apply/step" + (i + 1), token, steps[i]).get("code").getAsInt());
        }
        return token;
    }

    /**
     * Months are zero-based as in DatePickerDialog, so (2020, 0, 1) is 1 January 2020.
     */
    private void pickDate(Activity a, int id, int year, int month, int day) {
        click(a, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Fills everything but the legal person's ID and the two pictures, which each test supplies
     * itself; the end date lies after the start, so the term is valid.
     */
    private RegisterPermitActivity filledPermit() throws Exception {
        RegisterPermitActivity a = launch(RegisterPermitActivity.class, new Intent()).get();
        type(a, R.id.et_law_rep_name, "吴无店");
        type(a, R.id.et_permit_serial_number, "91110105MA00000008");
        type(a, R.id.et_permit_detail_address, "望京街道8号");
        type(a, R.id.et_sell_limit, "水果、日用百货零售");
        pickDate(a, R.id.tv_select_setup_date, 2020, 0, 1);
        pickDate(a, R.id.tv_permit_start_date, 2020, 0, 1);
        pickDate(a, R.id.tv_permit_end_date, 2040, 0, 1);
        return a;
    }

    /**
     * With ID, pictures and region set, the next click opens the bank step; the backend keeps the
     * picked town's id, the establish date as a stamp and picture URLs under the server's files
     * path.
     */
    @Test
    public void legalPersonAndLicenceAreSavedWithTheUploadedPictures() throws Exception {
        String token = applicantWithSteps(STEP1);
        RegisterPermitActivity a = filledPermit();
        type(a, R.id.et_law_rep_id, "110105198511204566");
        pickPicture(a, R.id.img_select_id_one);
        pickPicture(a, R.id.img_select_permit_one);
        click(a, R.id.rl_select_permit_address);
        pickRegion("北京", "北京市", "朝阳区", "望京街道");
        assertEquals("北京-北京市-朝阳区-望京街道", text(a, R.id.tv_permit_address));
        click(a, R.id.tv_next_btn);
        awaitNext(a, RegisterBankTaxActivity.class);
        JsonObject app = application(token);
        assertEquals("4", app.get("licenseTownId").getAsString());
        // The stamp converts back to the picked day; stampToDate writes month and day without
        // leading zeros.
        assertEquals("2020-1-1", com.privirel.merchant.utils.StringUtils.stampToDate(app.get("establishDate").getAsString()));
        assertTrue(app.get("legalImg").getAsString().startsWith(server.baseUrl() + "files/"));
    }

    /**
     * The ID ending 4567 fails the screen's format check and 4566 passes it, so the next missing
     * item, the ID picture, is reported, and no screen may start.
     */
    @Test
    public void stepsCheckIdNumberPicturesAccountLengthAndOrder() throws Exception {
        String token = applicantWithSteps(STEP1);
        RegisterPermitActivity a = filledPermit();
        type(a, R.id.et_law_rep_id, "110105198511204567");
        click(a, R.id.tv_next_btn);
        assertEquals("身份证号格式不正确!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_law_rep_id, "110105198511204566");
        click(a, R.id.tv_next_btn);
        assertEquals("请上传身份证照片!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The backend keeps the order of the steps and the licence term.
        assertEquals("请先完成上一步", postJson("member/pc/huiyuancaozuo_member/apply/step3", token, STEP3).get("msg").getAsString());
        // Swapping the end stamp for the start stamp gives a term that ends when it starts.
        assertEquals("营业期限结束时间应晚于开始时间", postJson("member/pc/huiyuancaozuo_member/apply/step2", token,
                STEP2.replace("2208960000", "1577808000")).get("msg").getAsString());

        // A valid step 2 is posted so the bank screen can be reached; its answer is not checked.
        postJson("member/pc/huiyuancaozuo_member/apply/step2", token, STEP2);
        RegisterBankTaxActivity bank = launch(RegisterBankTaxActivity.class, new Intent()).get();
        type(bank, R.id.et_bank_name, "新鲜果业有限公司");
        // Nine digits, one short of the ten the screen requires.
        type(bank, R.id.et_bank_account_number, "622202000");
        type(bank, R.id.et_bank_branch_name, "工商银行望京支行");
        click(bank, R.id.tv_next_btn);
        assertEquals("请输入10-30位数字的银行账号!", ShadowToast.getTextOfLatestToast());
        // An application under review can't be changed.
        assertEquals("资料正在审核中，请耐心等待", postJson("member/pc/huiyuancaozuo_member/apply/step1", token("applying"), STEP1).get("msg").getAsString());
    }

    /**
     * The bank screen first refuses to go on without the licence picture, then, once it is
     * uploaded, opens the shop step; the backend keeps the picked town, the account number and a
     * files URL for the picture.
     */
    @Test
    public void bankAccountIsSavedAndTheShopStepOpens() throws Exception {
        String token = applicantWithSteps(STEP1, STEP2);
        RegisterBankTaxActivity a = launch(RegisterBankTaxActivity.class, new Intent()).get();
        type(a, R.id.et_bank_name, "新鲜果业有限公司");
        type(a, R.id.et_bank_account_number, "6222020000000000123");
        type(a, R.id.et_bank_branch_name, "工商银行陆家嘴支行");
        click(a, R.id.rl_select_bank_address);
        pickRegion("上海", "上海市", "浦东新区", "陆家嘴街道");
        click(a, R.id.tv_next_btn);
        assertEquals("请上传开户银行许可证电子版!", ShadowToast.getTextOfLatestToast());
        pickPicture(a, R.id.select_bank_img_one);
        click(a, R.id.tv_next_btn);
        awaitNext(a, RegisterShopActivity.class);
        JsonObject app = application(token);
        assertEquals("陆家嘴街道", app.get("bankTown").getAsString());
        assertEquals("6222020000000000123", app.get("bankNumber").getAsString());
        assertTrue(app.get("bankImg").getAsString().startsWith(server.baseUrl() + "files/"));
    }

    /**
     * The map screen and the category list are both started for a result and answered by hand;
     * handing in must start VerifyResultActivity with type 1 and turn shopDisable into APPLYING.
     */
    @Test
    public void shopDetailsHandTheApplicationInForReview() throws Exception {
        String token = applicantWithSteps(STEP1, STEP2, STEP3);
        RegisterShopActivity a = launch(RegisterShopActivity.class, new Intent()).get();
        type(a, R.id.et_shop_name, "新鲜果园");
        click(a, R.id.tv_select_shop_area);
        pickRegion("北京", "北京市", "海淀区", "中关村街道");
        click(a, R.id.rl_select_detail_address);
        Intent map = startedForResult(a);
        assertEquals(GetUserLocationActivity.class.getName(), map.getComponent().getClassName());
        // The map answer carries result code 100101 with the point and its address text; the
        // address text is what the backend later keeps as shopAdd.
        shadowOf(a).receiveResult(map, 100101, new Intent().putExtra("latitude", 39.99).putExtra("longitude", 116.47)
                .putExtra("detailAddress", "望京SOHO T1"));
        // The picked point names its regions (M7), replacing the region picked by hand.
        waitFor(() -> "北京-北京市-朝阳区-望京街道".equals(text(a, R.id.tv_select_shop_area)));
        click(a, R.id.tv_next_btn);
        assertEquals("请选择经营类目!", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tv_shop_operate_type);
        Intent types = startedForResult(a);
        assertEquals(SelectOperateTypeActivity.class.getName(), types.getComponent().getClassName());
        // Answered with RESULT_CANCELED, yet the extras are still taken: the next click passes the
        // category check, and the backend stores the ids comma-joined as 1,3.
        shadowOf(a).receiveResult(types, Activity.RESULT_CANCELED, new Intent()
                .putExtra("selectedList", new ArrayList<>(Arrays.asList("1", "3"))).putExtra("selectText", "食品饮料 日用百货 "));
        click(a, R.id.tv_next_btn);
        Intent verify = awaitNext(a, VerifyResultActivity.class);
        assertEquals(1, verify.getIntExtra("type", 0));
        JsonObject app = application(token);
        assertEquals("新鲜果园", app.get("shopname").getAsString());
        assertEquals("1,3", app.get("goodsManagementCategory").getAsString());
        assertEquals("望京SOHO T1", app.get("shopAdd").getAsString());
        assertEquals("APPLYING", get("member/pc/huiyuancaozuo_member/chushihua", token).getAsJsonObject("data").get("shopDisable").getAsString());
    }
}
