/*
 * Merchant settings screen. onCreate requests the shop profile, stores it in the shared StoreInfo
 * instance and fills the header views from it. Business status is requested in onCreate and again
 * on every onResume. Tapping the logo checks camera permissions, opens a picture picker under
 * request code 21, uploads the chosen file through AliOssUtils and then posts the new logo URL
 * together with the shopId held in the image's tag. Rows wired by SetUpActivity_ViewBinding open
 * sub-screens. The announcement editor re-renders the header when it returns RESULT_CODE_UPDATED,
 * and logging out hands RESULT_LOGIN_RECREATE back to the caller.
 */
package com.privirel.merchant.activities.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.wildma.pictureselector.FileUtils;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.login.LoginActivity;
import com.privirel.merchant.activities.setting.business.BusinessHourActivity;
import com.privirel.merchant.activities.setting.business.bean.ShopStateResult;
import com.privirel.merchant.activities.setting.printer.PrintersActivity;
import com.privirel.merchant.activities.setting.thirdbind.BindAccountActivity;
import com.privirel.merchant.activities.setting.voice.MesVoiceActivity;
import com.privirel.merchant.activities.setting.withdraw.WithdrawAccountActivity;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.bean.StringDataResult;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.AliOssUtils;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.RuntHTTPApi;
import com.privirel.merchant.wedgets.LinearLayoutWithText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Its view fields are filled by SetUpActivity_ViewBinding, and the public click methods below are
 * called from that binding's listeners.
 */
public class SetUpActivity extends TitleBarBaseActivity {
    ImageView imageView;
    TextView txtStoreName;
    TextView txtSelName;
    TextView txtCredit;
    TextView txtAddr;
    TextView txtTopic;
    LinearLayoutWithText linVersion;
    LinearLayoutWithText linBusinessHours;
    LinearLayoutWithText linMesVoice;
    RelativeLayout relImg;
    LinearLayout linStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        showLoadingDialog(getString(R.string.loadding));
        // The response replaces the shared StoreInfo instance, which getBusinessState and
        // StoreInfoActivity also read, and the header is filled only once this response arrives.
        RuntHTTPApi.toReApiGet("member/seller/esshop/shops", new MyStringCallBack<StoreInfo>(this,true,true) {
            @Override
            public void doSuccess(StoreInfo result) {
                StoreInfo.setInstance(result);
                initStoreInfo();
            }
        });
        // The version label is a fixed string and is not read from the package.
        linVersion.setRightText("当前版本 v1.3.0");
        imageView.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Request code 21 is the one onActivityResult checks. Without the permissions,
                // request 1201 is raised, and onRequestPermissionsResult opens the picker once the
                // permissions are held.
                if(checkPermission(CAMERA_PERMISSIONS)){
                    PictureSelector.create(SetUpActivity.this,21)
                            .selectPicture(true,300,300,1,1);

                }else{
                    applyPermissions(1201,CAMERA_PERMISSIONS);
                }
            }
        });
        // This call reads whatever shopId StoreInfo holds at this moment, before the shops request
        // above has answered. onResume follows onCreate, so a fresh screen sends this request
        // twice.
        getBusinessState();
    }

    /**
     * Renders the header from StoreInfo. It runs after the profile loads and again when the
     * announcement editor reports an update.
     */
    private void initStoreInfo() {
        Glide.with(mContext).load(StoreInfo.getInstance().shopLogo).into(imageView);
        // The upload in onActivityResult reads shopId back from this tag, so until this runs the
        // tag is null.
        imageView.setTag(StoreInfo.getInstance().shopId);
        txtStoreName.setText(StoreInfo.getInstance().shopName);

        // With no description the line is hidden rather than shown empty.
        if(StoreInfo.getInstance().shopDesc!=null){
            Document document = Jsoup.parse(StoreInfo.getInstance().shopDesc);
            // Only the first child of the first body node is shown, with &nbsp; stripped. For
            // example, "<p>Hi&nbsp;there</p><p>x</p>" shows "Hithere".
            if(document.body().childNodes().size()>0&&document.body().childNode(0).childNodeSize()>0){
                txtSelName.setText(document.body().childNode(0).childNode(0).outerHtml().replace("&nbsp;", ""));
            }else{
                // Plain text such as "Hello" is parsed into a single text node with no children,
                // so it takes this Html.fromHtml branch.
                txtSelName.setText(Html.fromHtml(StoreInfo.getInstance().shopDesc));
            }
        }else{
            txtSelName.setVisibility(View.GONE);
        }

        txtCredit.setText("卖家信用：" + StoreInfo.getInstance().shopCredit + "星");
        // Province, city and county are joined with no separator between them.
        txtAddr.setText("地址：" + stringOfValue(StoreInfo.getInstance().shopProvince) + stringOfValue(StoreInfo.getInstance().shopCity)+stringOfValue(StoreInfo.getInstance().shopCounty));
        // A null or empty announcement shows a prompt inviting the user to tap and edit.
        txtTopic.setText("店铺公告：" + (TextUtils.isEmpty(StoreInfo.getInstance().shopStatement) ? "暂无公告内容，点击后编辑内容详情" : StoreInfo.getInstance().shopStatement));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This refreshes the status row after returning from a sub-screen such as
        // BusinessHourActivity.
        getBusinessState();
    }

    public void topicClicked(View v){
        restrictClick(v);
        // Request code 20017 pairs with the RESULT_CODE_UPDATED check in onActivityResult.
        startActivityForResult(new Intent(mContext, StoreInfoActivity.class),20017);
    }

    public void clickedMesVoice(View v){
        restrictClick(v);
        startActivity(new Intent(this,MesVoiceActivity.class));
    }

    public void clickedBusiness(View v){
        restrictClick(v);
        startActivity(new Intent(this, BusinessHourActivity.class));
    }

    public void clicked(View v) {
        restrictClick(v);
        startActivity(new Intent(this, UpPasswordActivity.class));
    }

    public void clickPrinter(View v){
        restrictClick(v);
        startActivity(new Intent(mContext, PrintersActivity.class));
    }

    public void checkUpdate(View v){
        restrictClick(v);
        checkUpdate(true);
    }

    public void logOut(View v){
        restrictClick(v);
        // The caller receives RESULT_LOGIN_RECREATE, and this screen only finishes.
        setResult(RESULT_LOGIN_RECREATE);
        finish();
    }

    public void bindAccountClicked(View view){
        restrictClick(view);
        startActivity(new Intent(this, BindAccountActivity.class));
    }

    public void withdrawClicked(View view){
        restrictClick(view);
        startActivity(new Intent(this, WithdrawAccountActivity.class));
    }

    public void opinionClicked(View view){
        restrictClick(view);
        startActivity(new Intent(this, OpinionActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and non-null data are tested here; resultCode is not checked on
        // this branch.
        if(requestCode == 21&&data!=null){
            PictureBean pictureBean = data.getParcelableExtra("picture_result");
            showLoadingDialog("上传图片中");
            // The logo is shown only after both steps succeed: the file upload, and then the
            // update request that stores the returned URL.
            AliOssUtils.getInstance().uploadFile(new AliOssUtils.UploadFileListener() {
                @Override
                public void uploadSuccess(final String uploadUrl) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("shopLogo",uploadUrl);
                    // This is the shopId tag set in initStoreInfo.
                    map.put("shopId",imageView.getTag());
                    RuntHTTPApi.toReApiPostJson("member/app/detail/update", new JSONObject(map).toString(), new MyStringCallBack<StringDataResult>((Context) mContext) {
                        @Override
                        public void doSuccess(StringDataResult result) {
                            showToast("修改成功");
                            Glide.with((Context) mContext).load(uploadUrl).into(imageView);
                            // Once the server accepts the logo, the picker's cached images are
                            // cleared.
                            FileUtils.deleteAllCacheImage(mContext);
                        }
                    });
                }

                @Override
                public void uploadProgress(String objectKey, long byteCount, long totalSize) {

                }

                @Override
                public void uploadFailed(final String result) {
                    // runOnUiThread makes the toast run on the main thread whichever thread
                    // reports the failure.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext,result,Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            },pictureBean.getPath());
        }
        // The announcement editor has already written the new text into StoreInfo, so re-rendering
        // is enough.
        if(requestCode==20017&&resultCode==RESULT_CODE_UPDATED){
            initStoreInfo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and grant results are not read; the picker opens whenever camera
        // permissions are held after any permission result.
        if(checkPermission(CAMERA_PERMISSIONS)){
            PictureSelector.create(SetUpActivity.this,21)
                    .selectPicture(true,300,300,1,1);
        }
    }

    private void getBusinessState() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("shopId", StoreInfo.getInstance().shopId);
        RuntHTTPApi.toReApiGet("member/seller/esshop/selectShopBusinessStatus", map, new MyStringCallBack<ShopStateResult>(this,false) {
            @Override
            public void doSuccess(ShopStateResult result) {
                // A status of 2 shows the shop as closed in red, and any other value shows it as
                // open in the theme color.
                if (result.data.businessStatus == 2) {
                    linBusinessHours.setRightText("已关店");
                    linBusinessHours.setRightColor(getResources().getColor(R.color.theme_red));
                } else {
                    linBusinessHours.setRightText("营业中");
                    linBusinessHours.setRightColor(getResources().getColor(R.color.theme_color));
                }
            }
        });
    }
}
