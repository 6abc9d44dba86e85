/*
 * Collects bank account details for one registration step, posts them, and opens
 * RegisterShopActivity on success. onCreate prefills the form through initShop from the
 * registration init endpoint, and writes the bank address ids and names into the fields that the
 * address picker and onNextClicked also use. Tapping a picture slot starts PictureSelector with
 * the slot's tag as the request code; onActivityResult maps that code back to the slot, and
 * uploadPicture stores the uploaded file's URL on it. onNextClicked checks the inputs and builds a
 * JSON body from the text fields, the address fields and the first bank image URL.
 */
package com.privirel.merchant.activities.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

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
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.RuntHTTPApi;
import com.privirel.merchant.utils.SelectAddressHelper;
import com.privirel.merchant.utils.StringUtils;
import com.privirel.merchant.wedgets.DeleteImageView;
import com.privirel.merchant.wedgets.MyNavView;

import java.util.HashMap;

/**
 * 银行资料 2
 */
public class RegisterBankTaxActivity extends TitleBarBaseActivity {
    /**
     * stepViewBank is used right after setContentView in onCreate, so these fields must already be
     * bound by then.
     */
    @BindView(R.id.step_view_bank)
    FrameLayout stepViewBank;
    @BindView(R.id.select_bank_img_one)
    DeleteImageView selectBankImgOne;
    @BindView(R.id.select_bank_img_two)
    DeleteImageView selectBankImgTwo;
    @BindView(R.id.select_tax_img_one)
    DeleteImageView selectTaxImgOne;
    @BindView(R.id.select_tax_img_two)
    DeleteImageView selectTaxImgTwo;
    @BindView(R.id.et_bank_name)
    EditText etBankName;
    @BindView(R.id.et_bank_account_number)
    EditText etBankAccountNumber;
    @BindView(R.id.et_bank_branch_name)
    EditText etBankBranchName;
    @BindView(R.id.tv_bank_address)
    TextView tvBankAddress;
    /**
     * Bank address state shared by initShop, the address picker listener and onNextClicked. The id
     * and name of each level are set together, and any of them may be null when no source supplied
     * it.
     */
    private String bankProvinceId;
    private String bankCityId;
    private String bankCountyId;
    private String bankTownId;
    private String bankProvince;
    private String bankCity;
    private String bankCounty;
    private String bankTown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window so the focused field stays above the keyboard, instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_register_bank_tax);
        // The prefill request completes asynchronously, so its non-empty values replace anything
        // typed before it returns.
        stepViewBank.addView(new MyNavView(this, 1, 2));
        initShop();
    }

    public void onNextClicked(View view) {
        restrictClick(view);
        // Submission stops here whenever StringUtils.isInputEmpty returns false for the three text
        // fields.
        if (!StringUtils.isInputEmpty(etBankName, etBankAccountNumber, etBankBranchName)) {
            return;
        }
        String string = etBankAccountNumber.getText().toString();
        // Only the length is checked, with both ends inclusive: 9 characters are rejected, 10 and
        // 30 pass, 31 are rejected.
        if (string.length() < 10 || string.length() > 30) {
            Toast.makeText(mContext, "请输入10-30位数字的银行账号!", Toast.LENGTH_SHORT).show();
            return;
        }
        // An address text that is empty or still holds the placeholder means no address was picked
        // or prefilled.
        if (tvBankAddress.getText().toString().equals("请选择开户银行所在地址") || StringUtil.isEmpty(tvBankAddress.getText().toString())) {
            Toast.makeText(mContext, "请选择开户银行所在地址!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the first bank image is required and sent; the other three slots are not part of
        // this request.
        if (TextUtils.isEmpty(selectBankImgOne.getImageUrl())) {
            showToast("请上传开户银行许可证电子版!");
            return;
        }
        // Null address values, such as a cleared town, are left out of the JSON because Gson skips
        // null map values by default.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("bankAccountName", etBankName.getText().toString());
        maps.put("bankNumber", etBankAccountNumber.getText().toString());
        maps.put("bankName", etBankBranchName.getText().toString());
        maps.put("bankProvinceId", bankProvinceId);
        maps.put("bankCityId", bankCityId);
        maps.put("bankCountyId", bankCountyId);
        maps.put("bankTownId", bankTownId);
        maps.put("bankProvince", bankProvince);
        maps.put("bankCity", bankCity);
        maps.put("bankCounty", bankCounty);
        maps.put("bankTown", bankTown);
        maps.put("bankImg", selectBankImgOne.getImageUrl());

        showLoadingDialog(getString(R.string.loadding));
        // On success this screen stays on the back stack below RegisterShopActivity; this class
        // handles no other outcome.
        RuntHTTPApi.toReApiPostJson("member/pc/huiyuancaozuo_member/apply/step3", new Gson().toJson(maps), new MyStringCallBack<RegisterLoginResult>(this) {

            @Override
            public void doSuccess(RegisterLoginResult registerLoginResult) {
                Intent i = new Intent(RegisterBankTaxActivity.this, RegisterShopActivity.class);
                startActivity(i);
            }
        });
    }

    public void onPreviousClicked(View view) {
        restrictClick(view);
        finish();
    }

    public void selectPictureClicked(DeleteImageView view) {
        restrictClick(view);
        // the view's tag doubles as the request code
        int sum = Integer.parseInt("" + view.getTag());
        // The tag is parsed as a decimal int, so a missing tag (which becomes "null") or a
        // non-numeric tag throws NumberFormatException before the picker opens. onActivityResult
        // needs each slot's tag to be distinct to find its slot again.
        PictureSelector
                .create(this, sum)
                .selectPicture(false, 300, 300, 1, 1);
    }

    public void onSelectBankAddressClicked(View view) {
        restrictClick(view);
        // The listener captures this helper so that it can dismiss the dialog once a pick
        // completes.
        SelectAddressHelper selectAddressHelper = new SelectAddressHelper(this, 3);
        selectAddressHelper.setOnAddressSelectedListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(Province province, City city, County county, Street street) {
                // Each level is copied when non-null; a null street clears the town id and name
                // so none are kept from an earlier pick or the prefill.
                if (province != null) {
                    bankProvinceId = province.id;
                    bankProvince = province.name;
                }
                if (city != null) {
                    bankCityId = city.id;
                    bankCity = city.name;
                }
                if (county != null) {
                    bankCountyId = county.id;
                    bankCounty = county.name;
                }
                if (street != null) {
                    bankTownId = street.id;
                    bankTown = street.name;
                } else {
                    bankTownId = null;
                    bankTown = null;
                }
            }

            @Override
            public void onAddressSelectResult(String tabText, String result) {
                // The shown text comes from the picker's tab text, while the stored ids and names
                // come from onAddressSelected.
                tvBankAddress.setText(tabText);
                selectAddressHelper.dismissDialog();
            }
        });
        selectAddressHelper.showAddressSelectDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent means no picture came back, so nothing is uploaded.
        if(data == null) {
            return;
        }
        PictureBean picBean = data.getParcelableExtra("picture_result");
        // The request code is compared with each slot's tag in order, so the first slot with an
        // equal tag gets the upload; a code that matches no slot is ignored.
        if (requestCode == StringUtils.getTagIntValue(selectBankImgOne)) {
            uploadPicture(selectBankImgOne, picBean.getPath());
        } else if (requestCode == StringUtils.getTagIntValue(selectBankImgTwo)) {
            uploadPicture(selectBankImgTwo, picBean.getPath());
        } else if (requestCode == StringUtils.getTagIntValue(selectTaxImgOne)) {
            uploadPicture(selectTaxImgOne, picBean.getPath());
        } else if (requestCode == StringUtils.getTagIntValue(selectTaxImgTwo)) {
            uploadPicture(selectTaxImgTwo, picBean.getPath());
        }
    }

    private void uploadPicture(final DeleteImageView imageView, String path) {
        // Progress is ignored. The success and failure callbacks post to the UI thread because
        // they touch views and show toasts.
        AliOssUtils.getInstance().uploadFile(new AliOssUtils.UploadFileListener() {
            @Override
            public void uploadProgress(String currentThumbObjectKey, long currentSize, long totalSize) {

            }

            @Override
            public void uploadSuccess(final String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageUrl(url);
                        // Cached picker images are cleared only after a successful upload; a
                        // failed upload leaves them in place.
                        FileUtils.deleteAllCacheImage(mContext);
                    }
                });
            }

            @Override
            public void uploadFailed(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the slot keeps its previous image URL, and the upload
                        // service's message is shown unchanged.
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, path);
    }

    private void initShop() {
        // Nothing is prefilled unless code is 200 and both data and esShopDetails are present.
        RuntHTTPApi.toReApiGet("member/pc/huiyuancaozuo_member/chushihua", new MyStringCallBack<RegisterInitResult>(this) {
            @Override
            public void doSuccess(RegisterInitResult registerInitResult) {
                if (registerInitResult.code == 200 && registerInitResult.data != null && registerInitResult.data.esShopDetails != null) {
                    RegisterInitResult.EsShopDetails esShopDetails = registerInitResult.data.esShopDetails;
                    // All eight address values are copied even when null, so whichever comes last,
                    // this response or a user pick, decides what onNextClicked sends.
                    bankProvinceId = esShopDetails.bankProvinceId;
                    bankCityId = esShopDetails.bankCityId;
                    bankCountyId = esShopDetails.bankCountyId;
                    bankTownId = esShopDetails.bankTownId;
                    bankProvince = esShopDetails.bankProvince;
                    bankCity = esShopDetails.bankCity;
                    bankCounty = esShopDetails.bankCounty;
                    bankTown = esShopDetails.bankTown;

                    // The text is set only when all four names are present; for example A, B, C, D
                    // shows as A-B-C-D. Otherwise the placeholder stays, and onNextClicked asks
                    // for an address even if some ids were prefilled.
                    if (!TextUtils.isEmpty(bankProvince) && !TextUtils.isEmpty(bankCity) &&
                            !TextUtils.isEmpty(bankCounty) &&
                            !TextUtils.isEmpty(bankTown)) {
                        tvBankAddress.setText(bankProvince + "-" + bankCity + "-" + bankCounty + "-" + bankTown);
                    }

                    // Each text field and the first image are set only for non-empty stored
                    // values, so the layout's defaults are kept otherwise.
                    if (!TextUtils.isEmpty(esShopDetails.bankAccountName)) {
                        etBankName.setText(esShopDetails.bankAccountName);
                    }

                    if (!TextUtils.isEmpty(esShopDetails.bankNumber)) {
                        etBankAccountNumber.setText(esShopDetails.bankNumber);
                    }
                    if (!TextUtils.isEmpty(esShopDetails.bankName)) {
                        etBankBranchName.setText(esShopDetails.bankName);
                    }
                    if (!TextUtils.isEmpty(esShopDetails.bankImg)) {
                        selectBankImgOne.setImageUrl(esShopDetails.bankImg);
                    }

                }
            }
        });
    }
}
