/*
 * Lets the user pick a delivery location on an AMap map plus a typed detail address, and returns
 * both to the caller. Intent extras seed the starting point, text and map center. A point can be
 * chosen by tapping the map, tapping a map POI, using the device location or picking a
 * keyword-search suggestion; each places one marker and updates resultLatitude/resultLongitude.
 * Reverse-geocode results either fill the text field or trigger a dialog offering to replace it.
 * The flags finishedEdit, isSelectPoiAddress, isMoveMapSelectLocate and isLocateSearch, plus
 * reGeocodeCache, are shared by these handlers and the text watcher to decide when to search, when
 * to clear the marker and when confirming is allowed.
 */
package com.privirel.merchant.activities.register;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.register.adapter.PoiSearchItemAdapter;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.im.utils.ScreenUtil;
import com.privirel.merchant.im.utils.StringUtil;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the listener for location fixes, keyword POI search results and
 * reverse-geocode results, so all three asynchronous answers come back to the callbacks below.
 */
public class GetUserLocationActivity extends BaseActivity implements AMapLocationListener,
        PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Both are built in allPermissionsIsAllow; the client is released in onDestroy.
     */
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    private RelativeLayout rlMapOverlay;
    private TextView mButton;
    /**
     * -1 is the "not supplied" sentinel; onCreate overwrites it only when the matching extra is
     * present and differs from -1.
     */
    private double originLatitude = -1;//之前选择的收货地址至信息
    private double originLongitude = -1;
    /**
     * Parsed from string extras; when both are set they center the map if no point was passed and
     * bias every keyword search toward this point.
     */
    private double areaLatitude = -1;//区域的输入
    private double areaLongitude = -1;//区域的输入
    private ListPopupWindow listPopupWindow;
    /**
     * Backing list shared with the popup adapter: onPoiSearched refills it and the item-click
     * handler reads it by position.
     */
    private ArrayList<PoiItem> searchPoiList = new ArrayList<>();
    private ImageView ivLocation;
    private AnimatorSet animatorSet;
    private EditText etAddressSearch;

    private MapView mMapView;
    private AMap aMap;
    /**
     * Coordinates returned on confirm; every way of choosing a point writes them, and passed
     * coordinates seed them so confirming without moving returns the original point.
     */
    private double resultLatitude;
    private double resultLongitude;
    private TextView tvLocateState;
    private PoiSearchItemAdapter poiSearchItemAdapter;
    private PoiSearch mPoiSearchTop;
    private PoiSearch.Query mQueryTop;
    /**
     * The first fix after opening only moves the camera; once it is false, each later fix from the
     * locate button also becomes the selected point.
     */
    private boolean isFirstLocate = true;//第一次定位
    private boolean isLocateSearch = false;//true为定位逆解析
    /**
     * Compared with the text field: a reverse-geocode result may overwrite the text silently only
     * when the text still equals this value, otherwise the user is asked.
     */
    private String reGeocodeCache;//回填的逆地址解析地址缓存
    private GeocodeSearch geocoderSearch;
    /**
     * Programmatic setText calls also fire the text watcher; setting this first makes the next
     * onTextChanged skip clearing the selection and searching, and the watcher resets it at its
     * end.
     */
    private boolean finishedEdit = false;
    private boolean isSelectPoiAddress = false;//是否由点击poi选中的地址

    /**
     * Marker of the currently chosen point, null when none; the text watcher checks it to decide
     * whether confirming is enabled.
     */
    private Marker selectPositionMarker;
    private boolean isMoveMapSelectLocate = false;//真：已在地图上选定位置

    private String originDetailAddress;//如果有填地址作为回填

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_get_user_location);

        rlMapOverlay = findViewById(R.id.rl_map_overlay);
        // The overlay is shown together with the suggestion popup; a touch on it clears the
        // field's focus and hides it, and returning true keeps that touch from reaching the map
        // below.
        rlMapOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etAddressSearch.clearFocus();
                rlMapOverlay.setVisibility(View.GONE);
                return true;
            }
        });
        tvLocateState = findViewById(R.id.tv_locate_state);

        originDetailAddress = getIntent().getStringExtra("detailAddress");
        // Seeding the cache with the passed address makes an untouched field count as matching the
        // last reverse geocode.
        reGeocodeCache = originDetailAddress;

        initPoiSearch();
        poiSearchItemAdapter = new PoiSearchItemAdapter(this, searchPoiList);
        etAddressSearch = findViewById(R.id.et_address_search);
        // The text is set before the watcher is attached, so filling in the passed address starts
        // no search.
        etAddressSearch.setText(originDetailAddress);
        etAddressSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skipped for text set by code (suggestion pick or setReoAddress); for user typing
                // it drops the suggestion selection, greys the button and searches.
                if (!finishedEdit) {
                    isSelectPoiAddress = false;
                    if (mButton != null) {
                        mButton.setBackgroundResource(R.drawable.btn_gray_circle);
                    }
                    // If the text no longer contains the cached address, the map selection is
                    // dropped; e.g. cache "Block 5" and the user deletes down to "Block" removes
                    // the marker.
                    if (reGeocodeCache != null && !s.toString().contains(reGeocodeCache) && aMap != null) {//与之前的逆地址解析不同了，则清除选点
                        isMoveMapSelectLocate = false;
                        aMap.clear(true);
                        selectPositionMarker = null;
                    }
                    startPoiSearch(s.toString());//新增poi助手搜索
                }
                // Runs for every change, typed or not: the button turns blue only while a marker
                // exists and the text is non-empty.
                if (selectPositionMarker != null && !StringUtil.isEmpty(s.toString())) {
                    isMoveMapSelectLocate = true;
                    mButton.setBackgroundResource(R.drawable.btn_circle_blue);
                } else {
                    isMoveMapSelectLocate = false;
                    mButton.setBackgroundResource(R.drawable.btn_gray_circle);
                }
                // Reset so only one change after a programmatic setText is skipped.
                finishedEdit = false;//允许搜索
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        initListPopupWindow();

        // getDoubleExtra returns the default -1 when the extra is missing, so only real values
        // replace the sentinel and also seed the result.
        if (getIntent().getDoubleExtra("latitude", -1) != -1)
            originLatitude = resultLatitude = getIntent().getDoubleExtra("latitude", -1);
        if (getIntent().getDoubleExtra("longitude", -1) != -1)
            originLongitude = resultLongitude = getIntent().getDoubleExtra("longitude", -1);

        // A non-numeric string here makes parseDouble throw NumberFormatException.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("areaLatitude")))
            areaLatitude = Double.parseDouble(getIntent().getStringExtra("areaLatitude"));
        if (!StringUtil.isEmpty(getIntent().getStringExtra("areaLongitude")))
            areaLongitude = Double.parseDouble(getIntent().getStringExtra("areaLongitude"));

        findViewById(R.id.return_mysite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Builds the location client; it starts a fix only when neither passed nor area
        // coordinates exist, and the fix arrives later in onLocationChanged.
        allPermissionsIsAllow();
        mMapView = findViewById(R.id.home_search_mapView);
        ivLocation = findViewById(R.id.iv_center_location);
        mButton = findViewById(R.id.button_site);
        // The MapView lifecycle is forwarded: onCreate here, then onResume, onPause,
        // onSaveInstanceState and onDestroy below.
        mMapView.onCreate(savedInstanceState);//此方法必须重写
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // The location dot and its accuracy circle are hidden (transparent stroke and fill,
        // showMyLocation false); selection is shown with custom markers instead.
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式
        myLocationStyle.myLocationType(6);
        myLocationStyle.interval(2000);
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.showMyLocation(false);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        aMap.setMyLocationEnabled(true);
        uiSettings.setScaleControlsEnabled(false);
        // The later call wins, so zoom controls end up hidden even though they were enabled above.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setLogoPosition(0);

        // Confirming needs non-empty text and a chosen point; typing text without picking a
        // suggestion or a map point stops at the second toast.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//此处完成返回动作
                if (StringUtil.isEmpty(etAddressSearch.getText().toString())) {
                    Toast.makeText(mContext, ("请输入收货地的详细地址!"), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!isSelectPoiAddress && !isMoveMapSelectLocate) {
                    Toast.makeText(mContext, ("请在地图上选择收货地址的位置!"), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Returns coordinates and the text as typed, with result code 100101, to the
                // calling activity.
                Intent intent = new Intent();
                intent.putExtra("latitude", resultLatitude);
                intent.putExtra("longitude", resultLongitude);
                intent.putExtra("detailAddress", etAddressSearch.getText().toString());
                setResult(100101, intent);
                finish();
            }
        });

        // A tap while the field is focused only drops focus; otherwise it replaces the marker,
        // stores the point and asks for a reverse geocode within 200 m, answered in
        // onRegeocodeSearched.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (etAddressSearch.isFocused()) {
                    etAddressSearch.clearFocus();
                    return;
                }
                aMap.clear(true);//清除未选的定位点
                selectPositionMarker = addMarker(latLng);
                isMoveMapSelectLocate = true;
                resultLatitude = latLng.latitude;
                resultLongitude = latLng.longitude;
                if (!StringUtil.isEmpty(etAddressSearch.getText().toString()))
                    mButton.setBackgroundResource(R.drawable.btn_circle_blue);

                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(resultLatitude, resultLongitude), 200, GeocodeSearch.AMAP);//第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                geocoderSearch.getFromLocationAsyn(query);//设置完成监听会触发方法的回调
            }
        });
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    etAddressSearch.clearFocus();
                }
            }
        });
        // Same selection steps as a map tap, but instead of querying the geocoder it wraps the POI
        // name in a local RegeocodeResult and runs the fill-or-ask logic of onRegeocodeSearched
        // directly.
        aMap.setOnPOIClickListener(new AMap.OnPOIClickListener() {
            @Override
            public void onPOIClick(Poi poi) {
                aMap.clear(true);//清除未选的定位点
                selectPositionMarker = addMarker(new LatLng(poi.getCoordinate().latitude, poi.getCoordinate().longitude));

                isMoveMapSelectLocate = true;
                resultLatitude = poi.getCoordinate().latitude;
                resultLongitude = poi.getCoordinate().longitude;
                if (!StringUtil.isEmpty(etAddressSearch.getText().toString()))
                    mButton.setBackgroundResource(R.drawable.btn_circle_blue);

                RegeocodeAddress reo = new RegeocodeAddress();
                reo.setFormatAddress(poi.getName());
                RegeocodeResult rs = new RegeocodeResult(null, reo);
                // Fill silently after a locate-button fix, into an empty field, or when the text
                // is still the last reverse-geocoded address.
                if (isLocateSearch || StringUtil.isEmpty(etAddressSearch.getText().toString())
                        || etAddressSearch.getText().toString().equals(reGeocodeCache)) {
                    setReoAddress(rs);
                }

                // When the fill above ran, the text now equals the cache, so the dialog appears
                // only when the user's own text would be replaced.
                if (!etAddressSearch.getText().toString().equals(reGeocodeCache)) {
                    boolean exists = isSelectPoiAddress;
                    showChangeAddressDialog(rs);
                }
            }
        });

        //初始化首次位置
        if (originLatitude != -1 && originLongitude != -1) {
            selectPositionMarker = addMarker(new LatLng(originLatitude, originLongitude));
            setMapCenter(originLatitude, originLongitude);
        } else if (areaLatitude != -1 && areaLongitude != -1) {
            setMapCenter(areaLatitude, areaLongitude);
        }
        // A passed address together with a passed point already counts as a valid selection, so
        // confirming is enabled at once.
        if (!StringUtil.isEmpty(etAddressSearch.getText().toString()) && selectPositionMarker != null) {
            isMoveMapSelectLocate = true;
            mButton.setBackgroundResource(R.drawable.btn_circle_blue);
        }

        findViewById(R.id.img_clear_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resulting empty text goes through the watcher, which clears the suggestions
                // and, with a non-empty cache, removes the marker.
                etAddressSearch.setText("");
            }
        });

        findViewById(R.id.ll_self_locate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLocationClient != null) {
                    // The label text doubles as the in-progress guard; onLocationChanged resets
                    // it, which allows the next request.
                    if (tvLocateState.getText().toString().equals("定位中")) return;
                    tvLocateState.setText("定位中");
                    // Marks this fix as user-requested so onLocationChanged selects it instead of
                    // only centering.
                    isFirstLocate = false;
                    mLocationClient.startLocation();
                }
            }
        });
    }

    /**
     * Wires the geocoder to this activity and builds a first empty query (30 per page, page 0,
     * city-limited); startPoiSearch replaces both the query and the search object on each keyword.
     */
    private void initPoiSearch() {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        mQueryTop = new PoiSearch.Query("", "", "");
        mQueryTop.setPageSize(30);//设置每页最多30条结果
        mQueryTop.setPageNum(0);//设置查询页码
        mQueryTop.setCityLimit(true);//设置是否只返回对应城市的数据
        mPoiSearchTop = new PoiSearch(this, mQueryTop);
        mPoiSearchTop.setOnPoiSearchListener(this);
    }

    /**
     * 初始化定位客户端，没有已知位置时启动定位
     */
    private void allPermissionsIsAllow() {
        mLocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();//初始化定位参数
        mLocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setInterval(2000);//设置定位时间
        mLocationOption.setOnceLocation(true);//设置定位一次
        mLocationClient.setLocationOption(mLocationOption);//设置定位参数
        // Only when all four coordinates are still the -1 sentinel does the activity look up the
        // device location on its own.
        if (originLatitude == -1 && originLongitude == -1 && areaLatitude == -1 && areaLongitude == -1)
            mLocationClient.startLocation();//启动定位
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
        // Releases the location client along with the map.
        mLocationClient.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState) ，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 定位回调
     *
     * @param location
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only a fix with error code 0 is used; other fixes just reset the label below.
        if (location != null && location.getErrorCode() == 0) {
            double bdLat = location.getLatitude();
            double bdLon = location.getLongitude();
            setMapCenter(bdLat, bdLon);
            if (!isFirstLocate) {//定位后选中定位点,第一次打开地图不选中定位点
                aMap.clear(true);//清除未选的定位点
                selectPositionMarker = addMarker(new LatLng(bdLat, bdLon));
                isMoveMapSelectLocate = true;
                resultLatitude = bdLat;
                resultLongitude = bdLon;
                if (!StringUtil.isEmpty(etAddressSearch.getText().toString()))
                    mButton.setBackgroundResource(R.drawable.btn_circle_blue);

                // Makes the coming reverse-geocode result overwrite the text unconditionally;
                // setReoAddress clears it again.
                isLocateSearch = true;
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(resultLatitude, resultLongitude), 200, GeocodeSearch.AMAP);//第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                geocoderSearch.getFromLocationAsyn(query);//设置完成监听会触发方法的回调
            } else {
                isFirstLocate = false;
            }
        }
        // Runs for failures too, so the locate button is never left locked in the in-progress
        // state.
        tvLocateState.setText("定位");
    }

    /**
     * 将地图中心移动到定位点
     *
     * @param aMapLocation
     */
    private void setMapCenter(AMapLocation aMapLocation) {
        // Same camera move as the coordinate overload: zoom 15, no tilt or bearing, animated over
        // 300 ms.
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 15, 0, 0)), 300, null);
    }

    /**
     * Pulses the center icon by scaling it from 1 down to 0.5 and back over 300 ms; the animator
     * set is built once and restarted on each call.
     */
    public void animTranslate() {
        //地图移动的动画效果
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(ivLocation, "scaleX", 1, 0.5f, 1).setDuration(300);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(ivLocation, "scaleY", 1, 0.5f, 1).setDuration(300);
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        }
        animatorSet.start();
    }

    /**
     * Moves only the camera; selecting a point is left to the caller.
     */
    private void setMapCenter(double bdLat, double bdLon) {
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(bdLat, bdLon), 15, 0, 0)), 300, null);
    }

    /**
     * 初始化popUpWindow
     */
    private void initListPopupWindow() {
        // Fixed 220 dp height; INPUT_METHOD_NEEDED keeps the keyboard usable while the list is
        // open, and the list anchors below the search field.
        listPopupWindow = new ListPopupWindow(this);

        listPopupWindow.setHeight(ScreenUtil.dip2px(220));//不设置高度则填充父可视
        listPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
        listPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        listPopupWindow.setAdapter(poiSearchItemAdapter);
        listPopupWindow.setAnchorView(etAddressSearch);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                }

                // Must precede setText so the watcher neither searches again nor clears the
                // marker; the watcher then greys the button because the old marker state is used,
                // which the lines below override.
                finishedEdit = true;
                etAddressSearch.setText(searchPoiList.get(position).getTitle());
                // A picked suggestion alone satisfies the confirm check, without a map tap.
                isSelectPoiAddress = true;
                mButton.setBackgroundResource(R.drawable.btn_circle_blue);
                hideShowKeyboard();//隐藏键盘

                PoiItem item = searchPoiList.get(position);
                setMapCenter(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                resultLatitude = item.getLatLonPoint().getLatitude();
                resultLongitude = item.getLatLonPoint().getLongitude();
                // Old markers are cleared before adding the new one so exactly one selection
                // marker is on the map.
                aMap.clear(true);//清除未选的定位点
                selectPositionMarker = addMarker(new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));
                //记录选中item的名称（可能会为详情地址）
                reGeocodeCache = searchPoiList.get(position).getTitle();
            }
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Renders the address marker layout into a bitmap icon; callers clear the map first, since
     * this only adds.
     */
    private Marker addMarker(LatLng latLng) {
        View view = UIUtils.inflate(this, R.layout.address_locate_marker_layout);
        Marker marker;
        marker = aMap.addMarker(new MarkerOptions().
                position(latLng).
                icon(BitmapDescriptorFactory.fromView(view)));
        return marker;
    }

    /**
     * 搜索
     *
     * @param keyWords
     */
    public void startPoiSearch(String keyWords) {
        if (StringUtil.isEmpty(keyWords)) {
            searchPoiList.clear();
            poiSearchItemAdapter.notifyDataSetChanged();
            listPopupWindow.dismiss();
            return;
        }

        Log.e("onPoiSearched", "keyword = " + keyWords);

        mQueryTop = new PoiSearch.Query(keyWords, "", "");
        mQueryTop.setPageSize(10);//设置每页最多10条结果
        mQueryTop.setPageNum(0);//设置查询页码
        mQueryTop.setCityLimit(true);//设置是否只返回对应城市的数据
        if (areaLatitude != -1 && areaLongitude != -1) {
            LatLonPoint latLonPoint = new LatLonPoint(areaLatitude, areaLongitude);
            mQueryTop.setLocation(latLonPoint);
            Log.e("onPoiSearched", "latLonPoint = " + latLonPoint.toString());
        }

        // A new PoiSearch is created per keyword because the query object is bound at
        // construction.
        mPoiSearchTop = new PoiSearch(this, mQueryTop);
        mPoiSearchTop.setOnPoiSearchListener(this);
        mPoiSearchTop.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        searchPoiList.clear();
        poiSearchItemAdapter.notifyDataSetChanged();

        // The field may have been cleared while the search was running; the late results are then
        // discarded.
        if (StringUtil.isEmpty(etAddressSearch.getText().toString())) {
            if (listPopupWindow != null && listPopupWindow.isShowing()) {
                listPopupWindow.dismiss();
            }
            return;
        }

        // Only result code 1000 with a non-null result fills the list; any other outcome closes
        // the popup.
        if (i == 1000 && poiResult != null) {
            Log.e("onPoiSearched", "poiResult = " + poiResult + ", rCode = " + i);
            if (poiResult != null && poiResult.getQuery() != null) {
                List<PoiItem> items = poiResult.getPois();
                Log.e("onPoiSearched", "items" + items.size());
                if (items.size() > 0) {
                    // The popup is shown before filling so the first results are visible, then the
                    // list is scrolled back to the first entry.
                    if (!listPopupWindow.isShowing()) showPopWindow();
                    for (PoiItem poiItem : items) {
                        searchPoiList.add(poiItem);
                        poiSearchItemAdapter.notifyDataSetChanged();
                    }
                    setListToTop();
                } else {
                    listPopupWindow.dismiss();
                }
            } else {
                listPopupWindow.dismiss();
            }
        } else {
            listPopupWindow.dismiss();
        }
    }

    /**
     * Shows the map overlay before the popup so a touch outside the list lands on the overlay and
     * drops the field's focus.
     */
    private void showPopWindow() {
        if (listPopupWindow != null) {
            showOverLay();
            listPopupWindow.show();
            if (listPopupWindow.isShowing()) {
                listPopupWindow.getListView().scrollTo(0, 0);
            }
        }
    }

    /**
     * Scrolls smoothly to the first entry, which matters when a reused list was scrolled down for
     * an earlier keyword.
     */
    private void setListToTop() {
        if (listPopupWindow != null && listPopupWindow.isShowing()) {
            listPopupWindow.getListView().smoothScrollToPosition(0);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        System.out.println(poiItem);
    }

    /**
     * 地址转经纬度，以获取经纬度回调
     *
     * @param geocodeResult
     * @param i
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 经纬度转地址（逆地理编码）回调
     *
     * @param regeocodeResult
     * @param i
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        //解析失败时没有可用的地址
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) return;
        // Same fill rule as the POI-tap handler: locate-button fix, empty field, or text unchanged
        // since the last fill.
        if (isLocateSearch || StringUtil.isEmpty(etAddressSearch.getText().toString())
                || etAddressSearch.getText().toString().equals(reGeocodeCache)) {
            setReoAddress(regeocodeResult);
        }

        // After a fill the text equals the cache, so only differing user text leads to the dialog.
        if (!etAddressSearch.getText().toString().equals(reGeocodeCache)) {
            if (isSelectPoiAddress || regeocodeResult != null)
                showChangeAddressDialog(regeocodeResult);
        }
    }

    /**
     * 地址修改框提示，并传入数据进入设置地址，只要是逆解析的地址都需要检测是否要修改
     *
     * @param regeocodeResult
     */
    private void showChangeAddressDialog(final RegeocodeResult regeocodeResult) {
        String replaceRegion = getReoAddress(regeocodeResult);
        // getReoAddress just set the flag, but this call changes no text, so it is cleared to keep
        // the user's next keystroke searching.
        finishedEdit = false;//仅读取地址，不跳过下次搜索
        if (StringUtil.isEmpty(replaceRegion)) return;
        showDialog("", "是否将地址修改为 " + replaceRegion, new ResPonse<Object>() {
            @Override
            public void doSuccess(Object bean) {
                // On acceptance the text is replaced and the suggestion selection is dropped,
                // leaving the map selection to enable confirming.
                setReoAddress(regeocodeResult);
                isSelectPoiAddress = false;
            }
        });
    }

    /**
     * 设置已经逆转解析好的地址
     *
     * @param regeocodeResult
     */
    private void setReoAddress(RegeocodeResult regeocodeResult) {
        // getReoAddress sets finishedEdit, so the setText below is skipped by the watcher's search
        // branch, and the cache is set to the same text so later comparisons match.
        String fomatAddress = getReoAddress(regeocodeResult);
        etAddressSearch.setText(fomatAddress);
        reGeocodeCache = fomatAddress;
        isLocateSearch = false;
    }

    /**
     * 去除省市区（fomatAddress中带有）的返回fomatAddress
     *
     * @param regeocodeResult
     * @return
     */
    private String getReoAddress(RegeocodeResult regeocodeResult) {
        // The region is province, city, district and township joined with no separators; e.g.
        // parts "P", "C", "D", "T" and formatted address "PCDT 8 Main St" give " 8 Main St".
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        String region = regeocodeAddress.getProvince()
                + regeocodeAddress.getCity()
                + regeocodeAddress.getDistrict()
                + regeocodeAddress.getTownship();
        //存储从API拿到的地址
        String fomatAddress = regeocodeAddress.getFormatAddress();
        // Set on every call, so the next text change skips one search. The dialog's read-only
        // call resets it.
        finishedEdit = true;
        // replace removes every occurrence of the region text; if the formatted address does not
        // contain it exactly, the address is returned whole.
        return fomatAddress.replace(region, "");
    }

    /**
     * Hidden again only by the overlay's own touch handler.
     */
    private void showOverLay() {
        rlMapOverlay.setVisibility(View.VISIBLE);
    }
}
