/*
 * Collects the shop step of merchant registration (shop name, two pictures, region, a map-picked
 * location and operating categories) and posts it to the server. On create, initShop fills the
 * form from an initialisation request. The region dialog, the location picker (request 2001), the
 * category picker (request 2000) and the picture selector all write into shared fields, most
 * through onActivityResult. A coordinate of -1 means no location is chosen yet, and picking a new
 * region resets it. onNextClicked checks the fields in order and sends them as JSON, and the
 * MapView receives each lifecycle call.
 */
package com.privirel.merchant.activities.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.wildma.pictureselector.FileUtils;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.register.bean.AddressBean;
import com.privirel.merchant.activities.register.bean.RegisterInitResult;
import com.privirel.merchant.activities.register.bean.RegisterLoginResult;
import com.privirel.merchant.activities.register.bean.SelectShopTypeResult;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.im.utils.StringUtil;
import com.privirel.merchant.utils.AliOssUtils;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.RuntHTTPApi;
import com.privirel.merchant.utils.SelectAddressHelper;
import com.privirel.merchant.utils.StringUtils;
import com.privirel.merchant.wedgets.DeleteImageView;
import com.privirel.merchant.wedgets.MyNavView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegisterShopActivity extends TitleBarBaseActivity {
  @BindView(R.id.step_view_shop) FrameLayout stepViewShop;
  @BindView(R.id.img_select_shop_one) DeleteImageView imgSelectShopOne;
  @BindView(R.id.img_select_shop_two) DeleteImageView imgSelectShopTwo;
  @BindView(R.id.et_shop_name) EditText etShopName;
  @BindView(R.id.tv_select_shop_area) TextView tvSelectShopArea;
  @BindView(R.id.tv_shop_detail_address) TextView tvShopDetailAddress;
  @BindView(R.id.tv_shop_operate_type) TextView tvShopOperateType;
  @BindView(R.id.map_shop_location) MapView mapShopLocation;
  @BindView(R.id.iv_center_location) ImageView ivCenterLocation;
  private AMap aMap;
  /**
   * Region centre from the area dialog, kept as text and passed to the location picker so it can
   * open near the chosen region.
   */
  private String areaLatitude;
  private String areaLongitude;
  private String detailAddress;
  /**
   * -1 marks "no point chosen"; onNextClicked and initShop test for it, and selecting a new region
   * resets both values to it.
   */
  private double selectLatitude = -1;
  private double selectLongitude = -1;
  /**
   * Comma-joined category ids built by getResultData from operateSelectedList; this string, not
   * the list, is what gets submitted.
   */
  private String selectTypeId;
  private ArrayList<String> operateSelectedList;
  /**
   * Region ids and names are filled by initShop or by getFormatAddress after a location pick, and
   * are submitted unchanged, nulls included.
   */
  private String shopProvinceId;
  private String shopCityId;
  private String shopCountyId;
  private String shopTownId;
  private String shopProvince;
  private String shopCity;
  private String shopCounty;
  private String shopTown;

  @Override public void setStatusBarTransparent(boolean darkColor) {
    setStatusBar(android.R.color.transparent, false, darkColor);
    // After 300 ms the title bar's top margin is set to the status bar height, so the bar sits
    // below the now transparent status bar.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        titlebar.setTopMargin(getStatusBarHeight());
      }
    }, 300);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With pan mode the window slides up when the keyboard opens instead of resizing, so the map
    // area keeps its size.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    setContentView(R.layout.activity_register_shop);
    // The MapView has to receive onCreate with the saved state before getMap is called on it.
    mapShopLocation.onCreate(savedInstanceState);
    aMap = mapShopLocation.getMap();
    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
    // Map gestures are switched off in initMap, so a tap here only opens the same location picker
    // as the address row.
    aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
      @Override public void onMapClick(LatLng latLng) {
        Intent intent = new Intent(RegisterShopActivity.this, GetUserLocationActivity.class);
        intent.putExtra("areaLatitude", areaLatitude);
        intent.putExtra("areaLongitude", areaLongitude);
        // The current point is passed back to the picker only when a detailed address is already
        // shown.
        if (!StringUtil.isEmpty(tvShopDetailAddress.getText().toString())) {
          intent.putExtra("detailAddress", tvShopDetailAddress.getText().toString());
          intent.putExtra("longitude", selectLongitude);
          intent.putExtra("latitude", selectLatitude);
        }
        startActivityForResult(intent, 2001);
      }
    });
    // Without location permission, initMap waits for onRequestPermissionsResult after request
    // 1203.
    if (checkPermission(LOCATION_PERMISSIONS)) {
      initMap();
    } else {
      applyPermissions(1203, LOCATION_PERMISSIONS);
    }
    stepViewShop.addView(new MyNavView(this, 1, 3));
    // Starts the asynchronous prefill; its callback may overwrite fields the user has not touched
    // yet.
    initShop();
  }

  private void initMap() {
    MyLocationStyle myLocationStyle;
    myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
    // Locate mode finds the position once and moves the camera there, so the interval on the next
    // line has no effect.
    myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
    myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
    // Zero alpha hides the accuracy circle, leaving only the location marker.
    myLocationStyle.strokeColor(Color.argb(0,0,0,0));// 设置圆形的边框颜色
    myLocationStyle.radiusFillColor(Color.argb(0,0,0,0));// 设置圆形的填充颜色

    aMap.setMyLocationStyle(myLocationStyle);
    aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，默认是false
    aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    UiSettings uiSettings = aMap.getUiSettings();
    uiSettings.setScaleControlsEnabled(false); //不要比例尺
    uiSettings.setMyLocationButtonEnabled(false); //不要定位按钮
    uiSettings.setZoomControlsEnabled(false);
    // Disabling every gesture makes the map display-only; taps still reach onMapClick.
    uiSettings.setAllGesturesEnabled(false);
    uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
  }

  @OnClick(R.id.tv_previous) public void onPreviousClicked() {
    finish();
  }

  @Override public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Tests the permission itself rather than the request code, so any granted result brings up
    // the map.
    if (checkPermission(LOCATION_PERMISSIONS)) {
      initMap();
    }
  }

  /**
   * Each image view's tag holds a number that becomes the picker's request code; onActivityResult
   * compares against the same tags to know which view the picture is for. A non-numeric tag makes
   * parseInt throw.
   */
  @OnClick({ R.id.img_select_shop_one, R.id.img_select_shop_two }) public void selectPicture(DeleteImageView view) {
    restrictClick(view);
    PictureSelector.create(this, Integer.parseInt(view.getTag() + "")).selectPicture(true, 300, 300, 1, 1);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A picker closed without returning data is ignored; resultCode is not checked.
    if (data == null) return;
    if (requestCode == 2001) {
      // Missing extras fall back to 0, so a result without coordinates would not count as "unset"
      // (-1).
      selectLatitude = data.getDoubleExtra("latitude", 0);
      selectLongitude = data.getDoubleExtra("longitude", 0);
      detailAddress = data.getStringExtra("detailAddress");
      tvShopDetailAddress.setText(detailAddress);
      setMapCenter(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0));
      ivCenterLocation.setVisibility(View.VISIBLE);
      // Reverse-looks-up the region for the chosen point, which replaces the area text and the
      // region ids sent on submit.
      getAddressByArea(selectLatitude, selectLongitude);
    } else if (requestCode == 2000) {
      operateSelectedList = data.getStringArrayListExtra("selectedList");
      String selectText = data.getStringExtra("selectText");
      tvShopOperateType.setText(selectText);
      selectTypeId = getResultData();
    } else {
      // Any other request code is treated as a picture result and matched against the two image
      // tags.
      PictureBean picture = data.getParcelableExtra("picture_result");
      if (requestCode == StringUtils.getTagIntValue(imgSelectShopOne)) {
        uploadPicture(imgSelectShopOne, picture.getPath());
      } else if (requestCode == StringUtils.getTagIntValue(imgSelectShopTwo)) {
        uploadPicture(imgSelectShopTwo, picture.getPath());
      }
    }
  }

  /**
   * Joins the non-empty ids with commas, leaving off the comma after the last element. Example:
   * ["3", "", "7"] gives "3" then "7", i.e. "3,7".
   */
  public String getResultData() {
    StringBuffer buffer=new StringBuffer();
    for (int i=0;i< operateSelectedList.size();i++) {
      String selectId = operateSelectedList.get(i);
      if (!TextUtils.isEmpty(selectId)) {
        if(i!=operateSelectedList.size()-1){
          selectId+=",";
        }
        buffer.append(selectId);
      }
    }
    return buffer.toString();
  }
  /**
   * Uploads the local picture, then shows its remote URL in the given view. Callbacks move to the
   * UI thread before touching views, and on success the picture selector's cached images are
   * deleted. Progress is ignored and a failure shows its message as a toast.
   */
  private void uploadPicture(DeleteImageView imageView, String localPath) {
    AliOssUtils.getInstance().uploadFile(new AliOssUtils.UploadFileListener() {
      @Override public void uploadSuccess(String netUrl) {
        runOnUiThread(new Runnable() {
          @Override public void run() {
            imageView.setImageUrl(netUrl);
            FileUtils.deleteAllCacheImage(mContext);
          }
        });
      }

      @Override public void uploadProgress(String objectKey, long currentSize, long totalSize) {

      }

      @Override public void uploadFailed(final String errorMsg) {
        runOnUiThread(new Runnable() {
          @Override public void run() {
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
          }
        });
      }
    }, localPath);
  }

  @OnClick(R.id.ll_select_shop_operate_examine) public void selectOperateTypeClicked(View v) {
    restrictClick(v);
    Intent intent = new Intent(this, SelectOperateTypeActivity.class);
    // Passes the current selection so the picker can show it; this is null until something has
    // been chosen or prefilled.
    intent.putExtra("selectedList", operateSelectedList);
    startActivityForResult(intent, 2000);
  }

  @OnClick(R.id.ll_next) public void onNextClicked(View v) {
    restrictClick(v);
    // Checks run in order and stop at the first failure, showing its toast, so only one message
    // appears per tap.
    if (TextUtils.isEmpty(etShopName.getText().toString())) {
      Toast.makeText(mContext, "请输入店铺名称!", Toast.LENGTH_SHORT).show();
      return;
    }
    // The area text is rejected when it still equals the prompt text or is empty.
    if (tvSelectShopArea.getText().toString().equals("请选择店铺地址") || StringUtil.isEmpty(tvSelectShopArea.getText().toString())) {
      showToast("请选择店铺地址!");
      return;
    }
    if(selectLongitude == -1 || selectLatitude == -1){
      showToast("请选择经纬度!");
      return;
    }
    if (TextUtils.isEmpty(detailAddress)) {
      showToast("请选择详细地址!");
      return;
    }
    // Both the list and the joined id string must be non-empty; a list holding only empty ids
    // still fails.
    if (operateSelectedList == null || operateSelectedList.size() <= 0 || StringUtil.isEmpty(selectTypeId)) {
      showToast("请选择经营类目!");
      return;
    }
    // Region ids and names go in as they are, so a level that was cleared or never set is sent as
    // null.
    Map<String, Object> params = new HashMap<>();
    params.put("shopName", etShopName.getText().toString());
    params.put("goodsManagementCategory", selectTypeId);
    params.put("shopProvinceId", shopProvinceId);
    params.put("shopCityId", shopCityId);
    params.put("shopCountyId", shopCountyId);
    params.put("shopTownId", shopTownId);
    params.put("shopProvince", shopProvince);
    params.put("shopCity", shopCity);
    params.put("shopCounty", shopCounty);
    params.put("shopTown", shopTown);
    params.put("shopAdd", detailAddress);
    params.put("shopLat", selectLatitude);
    params.put("shopLng", selectLongitude);
    showLoadingDialog(getString(R.string.loadding));
    RuntHTTPApi.toReApiPostJson("member/pc/huiyuancaozuo_member/apply/step4", new Gson().toJson(params),
        new MyStringCallBack<RegisterLoginResult>(this) {
          @Override public void doSuccess(RegisterLoginResult response) {
            Intent intent = new Intent(RegisterShopActivity.this, VerifyResultActivity.class);
            intent.putExtra("type", 1);
            // If the result screen is already in the back stack, the screens above it are closed
            // and that instance receives the intent instead of a new one being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
          }
        });
  }

  @OnClick(R.id.ll_select_shop_area) public void selectShopAreaClicked(View v) {
    restrictClick(v);
    // onAddressSelected is left empty; only onAddressSelectResult acts on the choice.
    SelectAddressHelper addressHelper = new SelectAddressHelper(this, 3);
    addressHelper.setOnAddressSelectedListener(new OnAddressSelectedListener() {

      @Override public void onAddressSelected(Province province, City city, County county, Street street) {

      }

      // A new region invalidates the earlier detailed location: the address text, detailAddress
      // and both coordinates are cleared, so the user must pick a point again. Only the area text
      // changes here; the region ids are refreshed after the next location pick.
      @Override public void onAddressSelectResult(String address, String lngAndlat) {
        tvSelectShopArea.setText(address);
        addressHelper.dismissDialog();
        tvShopDetailAddress.setText("");
        detailAddress = null;
        selectLatitude = -1;
        selectLongitude = -1;
        if (!TextUtils.isEmpty(lngAndlat)) {
          // "经度,纬度"
          String[] split = lngAndlat.split(",");
          // Example: "116.4,39.9" centres the map at latitude 39.9, longitude 116.4. A non-numeric
          // part makes parseDouble throw.
          if (split.length >= 2) {
            areaLatitude = split[1];
            areaLongitude = split[0];
            setMapCenter(Double.parseDouble(areaLatitude), Double.parseDouble(areaLongitude));
          }
        }
      }
    });
    addressHelper.showAddressSelectDialog();
  }

  @OnClick(R.id.ll_select_shop_address) public void selectDetailAddressClicked(View v) {
    restrictClick(v);
    Intent intent = new Intent(this, GetUserLocationActivity.class);
    intent.putExtra("areaLatitude", areaLatitude);
    intent.putExtra("areaLongitude", areaLongitude);
    // Same extras as the map tap, so both entry points open the picker in the same state.
    if (!StringUtil.isEmpty(tvShopDetailAddress.getText().toString())) {
      intent.putExtra("detailAddress", tvShopDetailAddress.getText().toString());
      intent.putExtra("longitude", selectLongitude);
      intent.putExtra("latitude", selectLatitude);
    }
    startActivityForResult(intent, 2001);
  }

  private void getAddressByArea(double latitude, double longitude) {
    Map<String, Object> params = new HashMap<>();
    // Longitude first: latitude 39.9, longitude 116.4 is sent as "116.4,39.9".
    params.put("longlat", longitude + "," + latitude);
    RuntHTTPApi.toReApiGet("member/pc/esshop/regions", params, new MyStringCallBack<AddressBean>(this) {
      @Override public void doSuccess(AddressBean response) {
        // getFormatAddress both rebuilds the area text and overwrites the region fields submitted
        // later.
        String address = getFormatAddress(response);
        tvSelectShopArea.setText(address);
      }
    });
  }

  /**
   * List entries 0 to 3 are province, city, county and town. A missing town level is cleared; other
   * levels missing from a shorter list keep their earlier values. "" + null yields the text "null",
   * which the checks below leave out.
   * Example: names A, B, C give "A-B-C".
   */
  public String getFormatAddress(AddressBean response) {
    if (response.getList().size() >= 1) {
      shopProvinceId = "" + response.getList().get(0).getId();
      shopProvince = "" + response.getList().get(0).getLocalName();
    }
    if (response.getList().size() >= 2) {
      shopCityId = "" + response.getList().get(1).getId();
      shopCity = "" + response.getList().get(1).getLocalName();
    }
    if (response.getList().size() >= 3) {
      shopCountyId = "" + response.getList().get(2).getId();
      shopCounty = "" + response.getList().get(2).getLocalName();
    }
    if (response.getList().size() >= 4) {
      shopTownId = "" + response.getList().get(3).getId();
      shopTown = "" + response.getList().get(3).getLocalName();
    } else {
      shopTownId = null;
      shopTown = null;
    }
    StringBuffer buffer = new StringBuffer();
    if (!StringUtil.isEmpty(shopProvince) && !shopProvince.equals("null")) {
      buffer.append(shopProvince);
    }
    if(!StringUtil.isEmpty(shopCity) && !shopCity.equals("null")){
      buffer.append("-");
      buffer.append(shopCity);
    }
    if(!StringUtil.isEmpty(shopCounty) && !shopCounty.equals("null")){
      buffer.append("-");
      buffer.append(shopCounty);
    }
    if(!StringUtil.isEmpty(shopTown) && !shopTown.equals("null")){
      buffer.append("-");
      buffer.append(shopTown);
    }
    return buffer.toString();
  }

  private void setMapCenter(double latitude, double longitude) {
    // Animates over 300 ms to zoom 15, the same zoom initMap sets, with no tilt or rotation.
    aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 15, 0, 0)),300, null);
  }

  private void initShop() {
    RuntHTTPApi.toReApiGet("member/pc/huiyuancaozuo_member/chushihua", new MyStringCallBack<RegisterInitResult>(this) {
      @Override public void doSuccess(RegisterInitResult response) {
        // Prefill happens only for code 200 with shop details present; otherwise the form stays as
        // it was.
        if (response.code == 200&&response.data!=null&&response.data.esShopDetails!=null) {
          RegisterInitResult.EsShopDetails registerInitBean = response.data.esShopDetails;
          shopProvinceId = registerInitBean.shopProvinceId;
          shopCityId = registerInitBean.shopCityId;
          shopCountyId = registerInitBean.shopCountyId;
          shopTownId = registerInitBean.shopTownId;
          shopProvince = registerInitBean.shopProvince;
          shopCity = registerInitBean.shopCity;
          shopCounty = registerInitBean.shopCounty;
          shopTown = registerInitBean.shopTown;
          detailAddress = registerInitBean.shopAdd;
          // Empty coordinates are skipped, leaving that value at -1 so the location still counts
          // as unchosen.
          if(!TextUtils.isEmpty(registerInitBean.shopLat)){
            selectLatitude = Double.parseDouble(registerInitBean.shopLat);
          }
          if(!TextUtils.isEmpty(registerInitBean.shopLng)){
            selectLongitude = Double.parseDouble(registerInitBean.shopLng);
          }
          // The centre marker is shown only when both coordinates are known.
          if(selectLongitude != -1 && selectLatitude != -1){
            setMapCenter(selectLatitude, selectLongitude);
            ivCenterLocation.setVisibility(View.VISIBLE);
          }

          if(!TextUtils.isEmpty(registerInitBean.shopAdd)){
            tvShopDetailAddress.setText(registerInitBean.shopAdd);
          }
          // The area text is set only when all four levels are present; with any level missing it
          // is left unchanged, and onNextClicked will ask for a region.
          if(!TextUtils.isEmpty(shopProvince) && !TextUtils.isEmpty(shopCity) && !TextUtils.isEmpty(shopCounty) && !TextUtils.isEmpty(shopTown)){
            tvSelectShopArea.setText(shopProvince + "-" +shopCity+ "-"+ shopCounty + "-" + shopTown);
          }

          if(!TextUtils.isEmpty(registerInitBean.shopname)){
            etShopName.setText(registerInitBean.shopname);
          }
          String goodsManagementCategory= registerInitBean.goodsManagementCategory;
          if(!StringUtil.isEmpty(goodsManagementCategory)){
            // Ids are trimmed as they are added: " 3, 7" becomes ["3", "7"], and selectTypeId
            // becomes "3,7". The list is created the first time an id is added.
            String[] idArrays = goodsManagementCategory.split(",");
            for (String id : idArrays) {
              if (operateSelectedList == null) {
                operateSelectedList = new ArrayList<>();
              }
              operateSelectedList.add(id.trim());
            }
            // Category names are fetched asynchronously for display, while the ids are joined
            // right away for submission.
            getCategoryData();
            selectTypeId=getResultData();
          }
        }
      }
    });

  }


  /**
   * Fetches the category list and shows the names whose categoryId is in operateSelectedList, each
   * followed by a space. Matching uses the list's contains, and the label changes only on code 200
   * with data.
   */
  public void getCategoryData(){
    RuntHTTPApi.toReApiGet("goods/pc/tourist/category/list/0", new MyStringCallBack<SelectShopTypeResult>(this) {
      @Override public void doSuccess(SelectShopTypeResult response) {
        StringBuffer stringBuffer=new StringBuffer();
        if (response.code == 200&&response.data!=null) {
          for (SelectShopTypeResult datum : response.data) {
            if (operateSelectedList.contains(datum.categoryId)) {
              stringBuffer.append(datum.name+" ");
            }
          }
          tvShopOperateType.setText(stringBuffer.toString());
        }
      }
    });
  }

  //实现生命周期
  /***
   * 以下是生命周期方法
   */
  @Override
  protected void onResume() {
    super.onResume();
    if (mapShopLocation != null) {
      // The MapView has to get each lifecycle call; the null check covers the case where the view
      // was never bound.
      mapShopLocation.onResume();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (mapShopLocation != null) {
      mapShopLocation.onPause();
    }
  }

  /**
   * 方法必须重写
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (mapShopLocation != null) {
      // Saves the map's own state into the bundle that onCreate later passes back to
      // mapShopLocation.onCreate.
      mapShopLocation.onSaveInstanceState(outState);
    }
  }

  /**
   * 方法必须重写
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mapShopLocation != null) {
      // Lets the MapView release its map resources when the activity is destroyed.
      mapShopLocation.onDestroy();
    }
  }
}
