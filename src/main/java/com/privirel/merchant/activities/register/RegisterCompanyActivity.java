/*
 * Collects company details for a registration step, posts them as JSON, and opens
 * RegisterPermitActivity on success. onCreate adds the step indicator and starts initShop, whose
 * response fills all eight text fields. nextBtnClicked later reads the same fields, so a response
 * that arrives after the user has typed replaces the typed values.
 */
package com.privirel.merchant.activities.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.register.bean.RegisterInitResult;
import com.privirel.merchant.activities.register.bean.RegisterLoginResult;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.RuntHTTPApi;
import com.privirel.merchant.utils.StringUtils;
import com.privirel.merchant.wedgets.MyNavView;

import java.util.HashMap;

/**
 * 公司资料  0
 */
public class RegisterCompanyActivity extends TitleBarBaseActivity {
    /**
     * stepViewCompany is used right after setContentView, so these fields must be bound by then.
     */
    @BindView(R.id.step_view_company)
    FrameLayout stepViewCompany;
    @BindView(R.id.et_company_name)
    EditText etCompanyName;
    @BindView(R.id.et_company_address)
    EditText etCompanyAddress;
    @BindView(R.id.et_company_phone)
    EditText etCompanyPhone;
    @BindView(R.id.et_company_email)
    EditText etCompanyEmail;
    @BindView(R.id.et_member_number)
    EditText etMemberNumber;
    @BindView(R.id.et_contact_name)
    EditText etContactName;
    @BindView(R.id.et_register_money)
    EditText etRegisterMoney;
    @BindView(R.id.et_contact_phone)
    EditText etContactPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_regist_company);
        stepViewCompany.addView(new MyNavView(this, 1, 0));
        initShop();
    }

    public void nextBtnClicked(View view) {
        restrictClick(view);
        // Submission stops whenever StringUtils.isInputEmpty returns false for the eight fields;
        // no format or length check follows.
        if (!StringUtils.isInputEmpty(
                etCompanyName, etCompanyAddress, etCompanyPhone, etCompanyEmail,
                etMemberNumber, etRegisterMoney,
                etContactName, etContactPhone)
        ) {
            return;
        }

        // Every value is a field's current text, so no entry is null and every key appears in the
        // JSON.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("companyAddress", etCompanyAddress.getText().toString());
        maps.put("companyEmail", etCompanyEmail.getText().toString());
        maps.put("companyName", etCompanyName.getText().toString());
        maps.put("companyPhone", etCompanyPhone.getText().toString());
        maps.put("employeeNum", etMemberNumber.getText().toString());
        maps.put("linkName", etContactName.getText().toString());
        maps.put("linkPhone", etContactPhone.getText().toString());
        // The registered capital text is sent twice, under regMoney and reg_monety, with the same
        // value.
        maps.put("regMoney", etRegisterMoney.getText().toString());
        maps.put("reg_monety", etRegisterMoney.getText().toString());

        showLoadingDialog(getString(R.string.loadding));
        // Only success is handled here, and the step1 result's contents are not read before moving
        // on.
        RuntHTTPApi.toReApiPostJson("member/pc/huiyuancaozuo_member/apply/step1", new Gson().toJson(maps), new MyStringCallBack<RegisterLoginResult>(this) {

            @Override
            public void doSuccess(RegisterLoginResult registerLoginResult) {
                Intent i = new Intent(RegisterCompanyActivity.this, RegisterPermitActivity.class);
                startActivity(i);
            }
        });
    }

    private void initShop() {
        RuntHTTPApi.toReApiGet("member/pc/huiyuancaozuo_member/chushihua", new MyStringCallBack<RegisterInitResult>(this) {
            @Override
            public void doSuccess(RegisterInitResult registerInitResult) {
                // Prefill happens only when code is 200 and both data and esShopDetails are
                // present.
                if (registerInitResult.code == 200 && registerInitResult.data != null && registerInitResult.data.esShopDetails != null) {
                    RegisterInitResult.EsShopDetails esShopDetails = registerInitResult.data.esShopDetails;
                    // Unlike the bank step, every field is overwritten even when the value is
                    // null, which a TextView shows as empty text.
                    etCompanyName.setText(esShopDetails.companyName);
                    etCompanyAddress.setText(esShopDetails.companyAddress);
                    etCompanyPhone.setText(esShopDetails.companyPhone);
                    etCompanyEmail.setText(esShopDetails.companyEmail);
                    etMemberNumber.setText(esShopDetails.employeeNum);
                    etContactName.setText(esShopDetails.linkName);
                    etRegisterMoney.setText(esShopDetails.regMoney);
                    etContactPhone.setText(esShopDetails.linkPhone);
                }
            }
        });
    }
}
