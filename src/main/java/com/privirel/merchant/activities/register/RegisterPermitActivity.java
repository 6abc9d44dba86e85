/*
 * Collects and submits the business-license step of merchant registration: the legal
 * representative's name, ID number and ID photo, the license number and address, three dates, the
 * business scope and the license photo. On creation it requests the saved registration data and
 * prefills each field the server returns non-empty. The address dialog writes into the license*
 * fields, the date picker writes into the date labels, and each photo view starts a picture pick
 * whose file is uploaded through AliOssUtils, with the returned path stored back on that view. The
 * next button validates in a fixed order, posts the values as JSON and, on success, opens the bank
 * and tax step.
 */
package com.privirel.merchant.activities.register;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.google.gson.Gson;
import com.wildma.pictureselector.FileUtils;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.register.bean.RegisterInitResult;
import com.privirel.merchant.activities.register.bean.RegisterLoginResult;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.im.utils.StringUtil;
import com.privirel.merchant.utils.AliOssUtils;
import com.privirel.merchant.utils.DialogHelper;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.RuntHTTPApi;
import com.privirel.merchant.utils.SelectAddressHelper;
import com.privirel.merchant.utils.StringUtils;
import com.privirel.merchant.wedgets.DeleteImageView;
import com.privirel.merchant.wedgets.MyNavView;

import java.text.ParseException;
import java.util.HashMap;

public class RegisterPermitActivity extends TitleBarBaseActivity {

    @BindView(R.id.step_view_permit)
    FrameLayout stepViewPermit;
    @BindView(R.id.et_law_rep_name)
    EditText etLawRepName;
    @BindView(R.id.et_law_rep_id)
    EditText etLawRepId;
    @BindView(R.id.img_select_id_one)
    DeleteImageView imgSelectIdOne;
    @BindView(R.id.img_select_id_two)
    DeleteImageView imgSelectIdTwo;
    @BindView(R.id.et_permit_serial_number)
    EditText etPermitSerialNumber;
    @BindView(R.id.tv_permit_address)
    TextView tvPermitAddress;
    @BindView(R.id.et_permit_detail_address)
    EditText etPermitDetailAddress;
    @BindView(R.id.tv_select_setup_date)
    TextView tvSelectSetupDate;
    @BindView(R.id.tv_permit_start_date)
    TextView tvPermitStartDate;
    @BindView(R.id.tv_permit_end_date)
    TextView tvPermitEndDate;
    @BindView(R.id.et_sell_limit)
    EditText etSellLimit;
    @BindView(R.id.img_select_permit_one)
    DeleteImageView imgSelectPermitOne;
    @BindView(R.id.img_select_permit_two)
    DeleteImageView imgSelectPermitTwo;
    @BindView(R.id.img_select_org_one)
    DeleteImageView imgSelectOrgOne;
    @BindView(R.id.img_select_org_two)
    DeleteImageView imgSelectOrgTwo;
    @BindView(R.id.img_select_tax_one)
    DeleteImageView imgSelectTaxOne;
    @BindView(R.id.img_select_tax_two)
    DeleteImageView imgSelectTaxTwo;

    /**
     * Ids and names of the chosen license address, filled by initShop and then overwritten by the
     * address dialog; any level never set stays null, and Gson by default leaves null entries out
     * of the JSON body.
     */
    private String licenseProvinceId;
    private String licenseCityId;
    private String licenseCountyId;
    private String licenseTownId;
    private String licenseProvince;
    private String licenseCity;
    private String licenseCounty;
    private String licenseTown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window so that a focused field stays visible above the keyboard instead of the
        // layout being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_register_permit);
        stepViewPermit.addView(new MyNavView(this, 1, 1));

        // Starts the prefill request once the views exist, because its callback writes straight
        // into them.
        initShop();
    }

    /**
     * Checks run in order and stop at the first failure with its own toast, so the user sees only
     * one problem at a time; nothing is sent until every check passes.
     */
    @OnClick(R.id.fl_next)
    public void onNextClicked(View view) {
        restrictClick(view);
        // Submission stops unless StringUtils.isInputEmpty returns true for these five text
        // fields.
        if (!StringUtils.isInputEmpty(etLawRepName, etLawRepId, etPermitSerialNumber, etPermitDetailAddress,
                etSellLimit)) {
            return;
        }
        try {
            if (!StringUtils.IDCardValidate(etLawRepId.getText().toString())) {
                Toast.makeText(mContext, "身份证号格式不正确!", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only the first ID image and the first license image are required; their image URLs are
        // the remote paths set by uploadPicture or by initShop.
        if (TextUtils.isEmpty(imgSelectIdOne.getImageUrl())) {
            showToast("请上传身份证照片!");
            return;
        }
        // A label that still reads this prompt string, or is empty, counts as no address chosen;
        // the same pattern applies to the three date labels below.
        if (tvPermitAddress.getText().toString().equals("请选择营业执照所在地") || StringUtil.isEmpty(tvPermitAddress.getText().toString())) {
            showToast("请选择营业执照所在地!");
            return;
        }
        if (tvSelectSetupDate.getText().toString().equals("请选择成立时间") || StringUtil.isEmpty(tvSelectSetupDate.getText().toString())) {
            showToast("请选择成立时间!");
            return;
        }
        if (tvPermitStartDate.getText().toString().equals("开始时间") || StringUtil.isEmpty(tvPermitStartDate.getText().toString())) {
            showToast("请选择开始时间!");
            return;
        }
        if (tvPermitEndDate.getText().toString().equals("结束时间") || StringUtil.isEmpty(tvPermitEndDate.getText().toString())) {
            showToast("请选择结束时间!");
            return;
        }
        if (TextUtils.isEmpty(imgSelectPermitOne.getImageUrl())) {
            showToast("请上传营业执照电子版照片!");
            return;
        }
        // Every value here is read at click time, so any edit made before pressing next is
        // included; the date labels are turned back into timestamps with dateToStamp, the inverse
        // of the stampToDate used in initShop.
        HashMap<String, Object> params = new HashMap<>();
        // 【法人姓名】
        params.put("legalName", etLawRepName.getText().toString());
        // 【法人证件号】
        params.put("legalId", etLawRepId.getText().toString());
        // 【法人身份证】
        params.put("legalImg", imgSelectIdOne.getImageUrl());
        // 【营业执照号】
        params.put("licenseNum", etPermitSerialNumber.getText().toString());
        // 【营业执照省份id】
        params.put("licenseProvinceId", licenseProvinceId);
        // 【营业执照城市id】
        params.put("licenseCityId", licenseCityId);
        // 【营业执照区域id】
        params.put("licenseCountyId", licenseCountyId);
        // 【营业执照街道id】
        params.put("licenseTownId", licenseTownId);
        // 【营业执照省份】
        params.put("licenseProvince", licenseProvince);
        // 【营业执照城市】
        params.put("licenseCity", licenseCity);
        // 【营业执照区域】
        params.put("licenseCounty", licenseCounty);
        // 【营业执照街道】
        params.put("licenseTown", licenseTown);
        // 【营业执照详细地址】
        params.put("licenseAdd", etPermitDetailAddress.getText().toString());
        // 【成立日期】
        params.put("establishDate", StringUtils.dateToStamp(tvSelectSetupDate.getText().toString()));
        // 【营业期限开始】
        params.put("licenceStart", StringUtils.dateToStamp(tvPermitStartDate.getText().toString()));
        // 【营业期限结束】
        params.put("licenceEnd", StringUtils.dateToStamp(tvPermitEndDate.getText().toString()));
        // 【经营范围】
        params.put("scope", etSellLimit.getText().toString());
        // 【营业执照图片】
        params.put("licenceImg", imgSelectPermitOne.getImageUrl());

        showLoadingDialog(getString(R.string.loadding));
        // The loading dialog is shown before the request; the next screen opens only from
        // doSuccess, and this activity is left in place beneath it.
        RuntHTTPApi.toReApiPostJson("member/pc/huiyuancaozuo_member/apply/step2", new Gson().toJson(params),
                new MyStringCallBack<RegisterLoginResult>(RegisterPermitActivity.this) {
                    @Override
                    public void doSuccess(RegisterLoginResult result) {
                        Intent intent = new Intent(RegisterPermitActivity.this, RegisterBankTaxActivity.class);
                        startActivity(intent);
                    }
                });
    }

    @OnClick(R.id.fl_pre)
    public void onPreviousClicked(View view) {
        // Closing this screen returns to the previous registration step without saving anything
        // entered here.
        restrictClick(view);
        finish();
    }

    @OnClick(R.id.ll_permit_address)
    public void onSelectPermitAddressClicked(View view) {
        restrictClick(view);
        // Each level the dialog returns is stored only when it is non-null, so a level left
        // unselected keeps its earlier value from initShop or from a previous pick.
        SelectAddressHelper selectAddressHelper = new SelectAddressHelper(this, 3);
        selectAddressHelper.setOnAddressSelectedListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(Province province, City city, County county, Street street) {
                if (province != null) {
                    licenseProvinceId = province.id;
                    licenseProvince = province.name;
                }
                if (city != null) {
                    licenseCityId = city.id;
                    licenseCity = city.name;
                }
                if (county != null) {
                    licenseCountyId = county.id;
                    licenseCounty = county.name;
                }
                if (street != null) {
                    licenseTownId = street.id;
                    licenseTown = street.name;
                }
            }

            @Override
            public void onAddressSelectResult(String addressStr, String originStr) {
                tvPermitAddress.setText(addressStr);
                selectAddressHelper.dismissDialog();
            }
        });
        selectAddressHelper.showAddressSelectDialog();
    }

    /**
     * All eight photo views share this handler and are told apart by their tags, which must parse
     * as distinct integers; a non-numeric tag makes Integer.parseInt throw a
     * NumberFormatException.
     */
    @OnClick({R.id.img_select_id_one, R.id.img_select_id_two, R.id.img_select_permit_one, R.id.img_select_permit_two,
            R.id.img_select_org_one, R.id.img_select_org_two, R.id.img_select_tax_one, R.id.img_select_tax_two})
    public void selectPicture(DeleteImageView view) {
        restrictClick(view);
        // the view's tag is used as the request code
        int tagIntValue = Integer.parseInt(view.getTag() + "");
        PictureSelector.create(RegisterPermitActivity.this, tagIntValue).selectPicture(false, 300, 300, 1, 1);
    }

    /**
     * The request code is the tag that selectPicture sent, so it is matched against each view's
     * tag to decide which view receives the upload; if two views shared a tag, the first match in
     * this chain would win.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result intent means nothing was picked, so there is nothing to upload.
        if (data == null) {
            return;
        }
        PictureBean pictureBean = data.getParcelableExtra("picture_result");
        if (requestCode == StringUtils.getTagIntValue(imgSelectIdOne)) {
            uploadPicture(imgSelectIdOne, pictureBean.getPath());
        } else if (requestCode == StringUtils.getTagIntValue(imgSelectIdTwo)) {
            uploadPicture(imgSelectIdTwo, pictureBean.getPath());
        } else if (requestCode == StringUtils.getTagIntValue(imgSelectPermitOne)) {
            uploadPicture(imgSelectPermitOne, pictureBean.getPath());
        } else if (requestCode == StringUtils.getTagIntValue(imgSelectPermitTwo)) {
            uploadPicture(imgSelectPermitTwo, pictureBean.getPath());
        } else if (requestCode == StringUtils.getTagIntValue(imgSelectOrgOne)) {
            uploadPicture(imgSelectOrgOne, pictureBean.getPath());
        } else if (requestCode == StringUtils.getTagIntValue(imgSelectOrgTwo)) {
            uploadPicture(imgSelectOrgTwo, pictureBean.getPath());
        } else if (requestCode == StringUtils.getTagIntValue(imgSelectTaxOne)) {
            uploadPicture(imgSelectTaxOne, pictureBean.getPath());
        } else if (requestCode == StringUtils.getTagIntValue(imgSelectTaxTwo)) {
            uploadPicture(imgSelectTaxTwo, pictureBean.getPath());
        }
    }

    @OnClick({R.id.tv_select_setup_date, R.id.tv_permit_start_date, R.id.tv_permit_end_date})
    public void selectSetupDateClicked(final TextView textView) {
        restrictClick(textView);
        DialogHelper.showDatePickDialog(RegisterPermitActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so 1 is added, and nothing is zero-padded:
                // month index 0 and day 5 give a label ending in "-1-5", which is the text that
                // dateToStamp later parses.
                textView.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        });
    }

    /**
     * Uploads the picked file and, on success, stores its remote path on the target view, which is
     * the value onNextClicked sends.
     */
    private void uploadPicture(DeleteImageView deleteImageView, String pictureAbsolutePath) {
        AliOssUtils.getInstance().uploadFile(new AliOssUtils.UploadFileListener() {
            @Override
            public void uploadFailed(final String errMsg) {
                // Both callbacks post to the UI thread so that the toast and the view are updated
                // there, whatever thread the listener is called on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void uploadSuccess(final String filePath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deleteImageView.setImageUrl(filePath);
                        // The cached picture files are cleared only after the remote path is
                        // stored; a failed upload keeps them.
                        FileUtils.deleteAllCacheImage(RegisterPermitActivity.this.mContext);
                    }
                });
            }

            @Override
            public void uploadProgress(String filePath, long currentSize, long totalSize) {
            }
        }, pictureAbsolutePath);
    }

    /**
     * 注册初始数据
     */
    private void initShop() {
        // Prefill runs only when the response code is 200 and both data and esShopDetails are
        // present; in every other case the form stays as laid out.
        RuntHTTPApi.toReApiGet("member/pc/huiyuancaozuo_member/chushihua",
                new MyStringCallBack<RegisterInitResult>(RegisterPermitActivity.this) {
                    @Override
                    public void doSuccess(RegisterInitResult result) {
                        if (result.code == 200 && result.data != null && result.data.esShopDetails != null) {
                            RegisterInitResult.EsShopDetails esShopDetails = result.data.esShopDetails;
                            // 【营业执照省份id】
                            if (!TextUtils.isEmpty(esShopDetails.licenseProvinceId)) {
                                licenseProvinceId = esShopDetails.licenseProvinceId;
                            }
                            // 【营业执照城市id】
                            if (!TextUtils.isEmpty(esShopDetails.licenseCityId)) {
                                licenseCityId = esShopDetails.licenseCityId;
                            }
                            // 【营业执照区域id】
                            if (!TextUtils.isEmpty(esShopDetails.licenseCountyId)) {
                                licenseCountyId = esShopDetails.licenseCountyId;
                            }
                            // 【营业执照街道id】
                            if (!TextUtils.isEmpty(esShopDetails.licenseTownId)) {
                                licenseTownId = esShopDetails.licenseTownId;
                            }
                            // 【营业执照省份】
                            if (!TextUtils.isEmpty(esShopDetails.licenseProvince)) {
                                licenseProvince = esShopDetails.licenseProvince;
                            }
                            // 【营业执照城市】
                            if (!TextUtils.isEmpty(esShopDetails.licenseCity)) {
                                licenseCity = esShopDetails.licenseCity;
                            }
                            // 【营业执照区域】
                            if (!TextUtils.isEmpty(esShopDetails.licenseCounty)) {
                                licenseCounty = esShopDetails.licenseCounty;
                            }
                            // 【营业执照街道】
                            if (!TextUtils.isEmpty(esShopDetails.licenseTown)) {
                                licenseTown = esShopDetails.licenseTown;
                            }
                            // The address label is filled only when all four names are non-empty,
                            // so a partial saved address leaves the prompt text showing and the
                            // user must choose again.
                            if (!TextUtils.isEmpty(licenseProvince) && !TextUtils.isEmpty(licenseCity)
                                    && !TextUtils.isEmpty(licenseCounty) && !TextUtils.isEmpty(licenseTown)) {
                                tvPermitAddress.setText(licenseProvince + licenseCity + licenseCounty + licenseTown);
                            }

                            if (!TextUtils.isEmpty(esShopDetails.legalName)) {
                                etLawRepName.setText(esShopDetails.legalName);
                            }
                            if (!TextUtils.isEmpty(esShopDetails.legalId)) {
                                etLawRepId.setText(esShopDetails.legalId);
                            }
                            if (!TextUtils.isEmpty(esShopDetails.licenseNum)) {
                                etPermitSerialNumber.setText(esShopDetails.licenseNum);
                            }
                            if (!TextUtils.isEmpty(esShopDetails.licenseAdd)) {
                                etPermitDetailAddress.setText(esShopDetails.licenseAdd);
                            }
                            if (!TextUtils.isEmpty(esShopDetails.scope)) {
                                etSellLimit.setText(esShopDetails.scope);
                            }
                            if (!TextUtils.isEmpty(esShopDetails.establishDate)) {
                                // Saved timestamps are shown through stampToDate, and
                                // onNextClicked turns the label text back into a timestamp with
                                // dateToStamp.
                                tvSelectSetupDate.setText(StringUtils.stampToDate(esShopDetails.establishDate));
                            }
                            if (!TextUtils.isEmpty(esShopDetails.licenceStart)) {
                                tvPermitStartDate.setText(StringUtils.stampToDate(esShopDetails.licenceStart));
                            }
                            if (!TextUtils.isEmpty(esShopDetails.licenceEnd)) {
                                tvPermitEndDate.setText(StringUtils.stampToDate(esShopDetails.licenceEnd));
                            }
                            // Only the two photos that onNextClicked requires are restored; the
                            // other photo views start empty.
                            if (!TextUtils.isEmpty(esShopDetails.licenceImg)) {
                                imgSelectPermitOne.setImageUrl(esShopDetails.licenceImg);
                            }
                            if (!TextUtils.isEmpty(esShopDetails.legalImg)) {
                                imgSelectIdOne.setImageUrl(esShopDetails.legalImg);
                            }
                        }
                    }
                });
    }
}
