/*
 * Lets the user pick an address on an AMap map. The map centre is the choice: it is
 * reverse-geocoded into readable text and an AddressBean, and that bean is returned to the caller.
 * onCreate wires things in order: the MapView gets onCreate before init obtains aMap, which
 * setMapAttr, setMarker and UISetting all need, and setLocationAttr starts a one-shot location
 * fix. A successful fix moves both markers and the camera to the device and sends a
 * reverse-geocode query. Each finished camera move re-centres marker_now and queries again, and
 * onRegeocodeSearched writes the shown text and the bean fields.
 */
package com.quadanix.mirinix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.AddressBean;
import com.quadanix.mirinix.dialog.TipDialog;

@SuppressLint({"ShowToast", "NewApi"})
public class LocationActivity extends BaseActivity implements
        AMapLocationListener, LocationSource, View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener, TipDialog.TipCallBack {
    private MapView mMapView;
    private AMap aMap;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    // Passed to every animated camera move. Both of its methods are empty, so it only fills the
    // animateCamera parameter.
    private AMap.CancelableCallback cancelableCallback;
    // Zoom level used for every newLatLngZoom. The zoom buttons change it, keeping it within
    // 1..20, and every finished camera move sets it to the map's zoom.
    private int zoomNumber = 15;
    private TextView mPoiSearch;
    // Follows the map centre, and its position becomes the latitude and longitude stored in the
    // address bean.
    private Marker marker_now;
    // Holds the device position from the last successful fix, which the back-to-my-location button
    // animates to.
    private Marker marker;
    private GeocodeSearch geocoderSearch;
    // City from the latest fix or geocode result, passed to the search screen. It stays empty
    // until one of them arrives.
    private String mCity = "";
    // Filled field by field in onRegeocodeSearched and returned on commit. Committing before any
    // geocode result returns the bean as it was constructed.
    private AddressBean addressBean = new AddressBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirinix_mapview_location_poi);
        mMapView = (MapView) findViewById(R.id.mMapView);
        mMapView.onCreate(savedInstanceState);
        initView();
        init();
        setMapAttr();
        setAnimListner();
        setMarker();
        UISetting();
        setLocationAttr();
        setGeocode();
    }

    /**
     * 地理编码
     */
    private void setGeocode() {
        // Replies to every reverse-geocode query arrive in onRegeocodeSearched through this
        // listener.
        geocoderSearch = new GeocodeSearch(LocationActivity.this);
        geocoderSearch.setOnGeocodeSearchListener(LocationActivity.this);
    }

    /**
     * 地图的一些设置
     */
    private void UISetting() {
        UiSettings uiSettings = aMap.getUiSettings();
        // The built-in zoom buttons are off because the layout supplies its own zoom in and zoom
        // out views, which keep zoomNumber in step.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
    }

    /**
     * 设置动画
     */
    private void setAnimListner() {
        cancelableCallback = new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onCancel() {
            }
        };
    }

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.mirinix_comeback_address).setOnClickListener(this);
        findViewById(R.id.mirinix_common_back).setOnClickListener(this);
        TextView mPoiAddressTitle = (TextView) findViewById(R.id.mirinix_common_title);
        mPoiAddressTitle.setText("选择地址");
        findViewById(R.id.mirinix_zoomin).setOnClickListener(this);
        findViewById(R.id.mirinix_zoomout).setOnClickListener(this);
        findViewById(R.id.quadanix_commit_address).setOnClickListener(this);
        ImageView mAddressLamp = (ImageView) findViewById(R.id.quadanix_address_lamp);
        // The lamp image's drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mAddressLamp
                .getDrawable();
        mAnimationDrawable.start();
        mPoiSearch = (TextView) findViewById(R.id.mirinix_poi_address_poi);
        mPoiSearch.setOnClickListener(this);
    }

    /**
     * 设置地图相关属性
     */
    private void setMapAttr() {
        // The activity is registered as the location source, but with the location layer off,
        // positions come from mLocationClient instead.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点 false表示 隐藏定位蓝点并不进行定位
        // 地图移动结束后对中心点进行逆地理编码
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                // Queries the address within 200 metres of the new centre in AMap coordinates.
                // marker_now then follows the centre, and zoomNumber takes the rounded map zoom,
                // so a zoom of 15.6 stores 16.
                RegeocodeQuery mRegeocodeQuery = new RegeocodeQuery(
                        new LatLonPoint(position.target.latitude,
                                position.target.longitude), 200F,
                        GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(mRegeocodeQuery);
                marker_now.setPosition(position.target);
                zoomNumber = Math.round(position.zoom);
            }

            @Override
            public void onCameraChange(CameraPosition position) {

            }
        });
    }

    /**
     * 设置marker
     */
    private void setMarker() {
        // Both markers are added hidden: marker_now with its icon centred at anchor 0.5, 0.5, and
        // marker with the default icon. Other methods read and move their positions.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.mirinix_address_now);
        marker_now = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(bitmapDescriptor));
        marker_now.setVisible(false);

        marker = aMap.addMarker(new MarkerOptions());
        marker.setVisible(false);
    }

    /**
     * 设置获取位置属性
     */
    private void setLocationAttr() {
        // Built on the application context. The client is released in onDestroy.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位的监听
        mLocationClient.setLocationListener(this);
        // 设置定位的各种参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高进度模式，支持 Hight_Accuracy（高进度模式）, Device_Sensors（仅设备，即gps）, Battery_Saving（低功耗模式，即网络）
        mLocationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        // 设置是否只进行一次定位
        mLocationOption.setOnceLocation(true);
        // 设置是否强制刷新wifi
        mLocationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置，默认false，不允许
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        // 开始获取位置
        mLocationClient.startLocation();
    }

    /**
     * 初始化
     */
    private void init() {
        // The null check means the map is fetched only once. On that first call the camera is set
        // to the starting zoom held in zoomNumber, which is 15.
        if (aMap == null) {
            aMap = mMapView.getMap();
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoomNumber);
            aMap.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 is a successful fix and 12 is handled as a GPS failure. Any other code is
        // ignored with no message.
        switch (aMapLocation.getErrorCode()) {
            case 0:
                marker_now.setPosition(new LatLng(aMapLocation.getLatitude(),
                        aMapLocation.getLongitude()));
                marker.setPosition(new LatLng(aMapLocation.getLatitude(),
                        aMapLocation.getLongitude()));
                // After both markers and the camera move to the fix, the same 200-metre
                // reverse-geocode query used for camera moves is sent. isGps records the success
                // for know().
                mCity = aMapLocation.getCity();
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(aMapLocation.getLatitude(),
                                aMapLocation.getLongitude()), zoomNumber));
                // 逆地理编码
                RegeocodeQuery mRegeocodeQuery = new RegeocodeQuery(
                        new LatLonPoint(aMapLocation.getLatitude(),
                                aMapLocation.getLongitude()), 200F,
                        GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(mRegeocodeQuery);
                isGps = true;
                break;
            case 12:
                // gps连接失败
                isGps = false;
                // Shows the GPS failure text and passes this activity as the tip callback. know()
                // later calls openPermission while isGps is false.
                setHintDialog(tipDialog, 0, getString(R.string.quadanix_gps_fail),
                        LocationActivity.this, null);
                break;
        }
    }

    // Left empty because positions are fed by mLocationClient rather than through this source.
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
    }

    @Override
    public void deactivate() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mirinix_common_back:
                finish();
                break;
            case R.id.mirinix_zoomin:
                // Each button first checks the local count against the 1..20 range, then animates
                // one step. From 15, a zoom in sets 16 at once and starts the animation. At either
                // limit the tip dialog shows the max or min message instead.
                if (zoomNumber < 20) {
                    zoomNumber += 1;
                    aMap.animateCamera(CameraUpdateFactory.zoomIn(),
                            cancelableCallback);
                } else {
                    tipDialog.setTipText(getString(R.string.quadanix_zoom_max));
                    tipDialog.show();
                }
                break;
            case R.id.mirinix_zoomout:
                if (zoomNumber > 1) {
                    zoomNumber -= 1;
                    aMap.animateCamera(CameraUpdateFactory.zoomOut(),
                            cancelableCallback);
                } else {
                    tipDialog.setTipText(getString(R.string.quadanix_zoom_min));
                    tipDialog.show();
                }
                break;
            case R.id.mirinix_comeback_address:
                // Flies back to the last fixed device position at the current zoom over 1500 ms.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(marker.getPosition().latitude, marker
                                .getPosition().longitude), zoomNumber),
                        1500, cancelableCallback);
                break;
            case R.id.quadanix_commit_address:
                // The bean goes into a Bundle under "address", and that Bundle goes into the
                // intent under the same key. The caller therefore reads the bundle first and then
                // the serializable bean.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("address", addressBean);
                intent.putExtra("address", bundle);
                setResult(5, intent);
                finish();
                break;
            case R.id.mirinix_poi_address_poi:
                // The search screen gets the current city and replies through onActivityResult,
                // using request code 2.
                Intent mIntent = new Intent(LocationActivity.this, SearchActivity.class);
                mIntent.putExtra("city", mCity);
                startActivityForResult(mIntent, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // A null result or address leaves nothing to show, so the text and the bean keep their
        // previous values.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        // Display text preference: the building name, else neighbourhood plus street number, else
        // the first road plus street number, else the formatted address.
        if (!regeocodeResult.getRegeocodeAddress().getBuilding().equals("")) { // 如果大厦不为空
            mPoiSearch.setText(regeocodeResult.getRegeocodeAddress()
                    .getBuilding());
        } else if (!regeocodeResult.getRegeocodeAddress().getNeighborhood()
                .equals("")) {
            mPoiSearch.setText(regeocodeResult.getRegeocodeAddress()
                    .getNeighborhood()
                    + regeocodeResult.getRegeocodeAddress().getStreetNumber()
                    .getNumber());
        } else if (!regeocodeResult.getRegeocodeAddress().getRoads().isEmpty()) {
            mPoiSearch.setText(regeocodeResult.getRegeocodeAddress()
                    .getRoads().get(0).getName()
                    + regeocodeResult.getRegeocodeAddress().getStreetNumber()
                    .getNumber());
        } else {
            mPoiSearch.setText(regeocodeResult.getRegeocodeAddress()
                    .getFormatAddress());
        }
        // mCity follows the geocoded city, so later searches use the area under the map centre.
        mCity = regeocodeResult.getRegeocodeAddress().getCity();
        addressBean.province = regeocodeResult.getRegeocodeAddress().getProvince();
        // Address stores whichever text the preference chain above chose.
        addressBean.Address = mPoiSearch.getText().toString();

        addressBean.city = regeocodeResult.getRegeocodeAddress().getCity();
        addressBean.area = regeocodeResult.getRegeocodeAddress().getDistrict();
        // The coordinates come from marker_now, which the camera handler set to the centre before
        // querying.
        addressBean.latitude = marker_now.getPosition().latitude;
        addressBean.longitude = marker_now.getPosition().longitude;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The client and its option are destroyed and dropped together, so no location updates
        // continue after the activity ends.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 6 carries the chosen PoiItem under "location". The request code is not
        // checked, and any other result code leaves the map unchanged.
        if (resultCode == 6) {
            if (data != null) {
                PoiItem mPoiItem = data.getParcelableExtra("location");
                // marker_now jumps to the POI and the camera animates there over 1500 ms, while
                // the POI title is shown right away.
                marker_now.setPosition(new LatLng(mPoiItem.getLatLonPoint().getLatitude(), mPoiItem.getLatLonPoint().getLongitude()));
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(marker_now.getPosition().latitude, marker_now
                                .getPosition().longitude), zoomNumber),
                        1500, cancelableCallback);
                mPoiSearch.setText(mPoiItem.getTitle());

            }
        }
    }

    @Override
    public void know() {
        // Runs as the tip dialog callback. After a GPS failure it calls openPermission with this
        // activity, and after a successful fix it does nothing.
        if (!isGps)
            openPermission(this);
    }

    @Override
    public void mTipcancle() {

    }
}
