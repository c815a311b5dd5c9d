/*
 * Shows devices as markers on an AMap map and fills a detail panel for the chosen device. On
 * resume, if the device list is empty, it posts a request. The reply with flag 1 appends the
 * parsed devices, centres the camera on the first, shows its details and adds one marker per
 * device. Each marker stores its list index as a string, so tapping a marker sends that index back
 * into setDate. setDate refreshes the panel and starts a reverse geocode whose reply fills the
 * address line, and the panel buttons act on the device setDate picked last.
 */
package com.quadanix.mirinix.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lidroid.xutils.http.RequestParams;
import com.ta.utdid2.android.utils.StringUtils;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.IoTDetailsActivity;
import com.quadanix.mirinix.activity.IoTHistoryActivity;
import com.quadanix.mirinix.bean.IoTMapBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class IoTMapFragment extends Fragment implements YdRequestCallback,View.OnClickListener{
	private MapView mMapView;
    private AMap mAMap;
    /**
     * Devices in display order. A marker's stored object is its index in this list, so entries
     * must keep their positions while markers are on the map.
     */
    public List<IoTMapBean.IoTDeviceBean> list = new ArrayList<IoTMapBean.IoTDeviceBean>();
    /**
     * Marker icons indexed by work status: slot 0 holds the idle image and slot 1 the working
     * image, chosen by whether workStatus equals "1".
     */
    private Bitmap[] mBitmaps = new Bitmap[2];
    private GeocodeSearch geocoderSearch;
    private TextView tv_devive_name,tv_work_status,tv_percentage,tv_time,tv_address,
    tv_history,tv_details,tv_call,tv_add_oil;
	/**
	 * Device currently shown in the panel. It stays null until setDate first runs, and onClick
	 * checks for that before acting.
	 */
	private IoTMapBean.IoTDeviceBean mIoTDeviceBean;
	private RelativeLayout rl_device_datils;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	geocoderSearch = new GeocodeSearch(getContext());
        View view = inflater.inflate(R.layout.iot_map_fragment, container, false);
        mMapView = (MapView) view.findViewById(R.id.iotmap);
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        // The zoom is set first, and the later changeLatLng moves only the centre, so level 11 is
        // kept.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(11));
        if (!list.isEmpty()) {
        	mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(list.get(0).lat), Double.parseDouble(list.get(0).lng))));
        	setDate("0");
        	for (int i = 0; i < list.size(); i++) {
        		addMarker(i);
        	}
        }
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
        	// marker点击时回调此方法
        	// marker是被点击的标记
        	// 返回值开发者处理了点击事件需要返回true，否则返回false
        	@Override
        	public boolean onMarkerClick(Marker marker) {
        		// The object is the index string set when the marker was created, such as "2" for
        		// the third device, which setDate parses back into a list position.
        		String index = (String)marker.getObject();
        		setDate(index);
        		// Returning false leaves the map's own marker-tap handling in place after the
        		// panel has been updated.
        		return false;
        	}
        });
        UiSettings uiSettings = mAMap.getUiSettings();  
        uiSettings.setLogoBottomMargin(-50); 
        uiSettings.setZoomControlsEnabled(false);
        rl_device_datils = (RelativeLayout) view.findViewById(R.id.rl_device_datils);
        initDeviceDetails(rl_device_datils);
        mBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.workoff);
        mBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.workon);
        return view;
    }
	/**
	 * Looks up the device at the string index, so a non-numeric or out-of-range value throws. It
	 * writes the name, status, oil level with a % suffix and daily work time with an hour suffix.
	 * Any workStatus other than "0" reads as working.
	 */
	private void setDate(String index) {
		mIoTDeviceBean = list.get(Integer.parseInt(index));
		tv_devive_name.setText(mIoTDeviceBean.deviceName);
		if (mIoTDeviceBean.workStatus.equals("0")) {
			tv_work_status.setText("未工作");
		}else {
			tv_work_status.setText("工作中");
		}
		tv_percentage.setText(mIoTDeviceBean.oilLevel+"%");
		tv_time.setText(mIoTDeviceBean.dailyWorkTime+"时");
		// The listener is replaced on every call. Whichever reverse-geocode reply arrives writes
		// tv_address, and a null result or address leaves the earlier text.
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				if (result != null && result.getRegeocodeAddress() != null) {
					String formatAddress = result.getRegeocodeAddress().getFormatAddress();
					tv_address.setText(formatAddress);
				}
			}
			
			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
				
			}
		});
		LatLonPoint lp = new LatLonPoint(Double.parseDouble(mIoTDeviceBean.lat), Double.parseDouble(mIoTDeviceBean.lng));
		// Asks for the address within a 200 metre radius of the point, with the coordinates marked
		// as AMap's own coordinate system.
		RegeocodeQuery query = new RegeocodeQuery(lp, 200, "autonavi");
		geocoderSearch.getFromLocationAsyn(query);
	}
	/**
	 * Adds a non-draggable marker for entry i, titled with the brand and using the device name as
	 * snippet. Only entry 0 opens its info window at once.
	 */
	private void addMarker(int i) {
		IoTMapBean.IoTDeviceBean bean = list.get(i);
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(new LatLng(Double.parseDouble(bean.lat), Double.parseDouble(bean.lng)))
		.draggable(false).title(bean.brand).snippet(bean.deviceName);
		markerOption.icon(BitmapDescriptorFactory.fromBitmap(mBitmaps[bean.workStatus.equals("1") ? 1 : 0]));
		Marker marker = mAMap.addMarker(markerOption);
		if (i == 0) {
			marker.showInfoWindow();
		}
		// The index is stored as a String because the tap listener casts the object to String.
		marker.setObject(String.valueOf(i));
	}
	/**
	 * Posts the saved token (empty string when none is stored) and the device id, tagged with flag
	 * 2 for the callback.
	 */
	private void requestDetails(String devicesId) {
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(getContext(), "token", "").toString());
		params.addBodyParameter("id", devicesId);
		clientUtils.sendHttpRequest(getContext(), HttpConfig.DEVICEDETAILS, params, this, 2);
	}
    /**
     * Posts the token with pageNum and pageSize both "0" and workStatus "-1". Flag 1 routes the
     * reply to case 1 of requestSuccess.
     */
    private void requestDate() {
    	HttpClientUtils clientUtils = HttpClientUtils.getInstance();
    	RequestParams params = new RequestParams();
    	params.addBodyParameter("token", SPUtils.get(getContext(), "token", "").toString());
    	params.addBodyParameter("pageNum", "0");
    	params.addBodyParameter("pageSize", "0");
    	params.addBodyParameter("workStatus", "-1");
    	clientUtils.sendHttpRequest(getContext(), HttpConfig.IOTMAP, params, this, 1);
	}
	@Override
	public void requestSuccess(String data, long flag) {
		// The flag is the tag passed to sendHttpRequest, so it tells which request this reply
		// belongs to.
		switch ((int)flag) {
		case 1:
			IoTMapBean mIoTMapBean = JSONObject.parseObject(data, IoTMapBean.class);
			// Appends rather than replaces. onResume only requests while the list is empty, so
			// indices start at 0 and match the marker objects set below.
			list.addAll(mIoTMapBean.items);
			if (list != null && list.size()>0) {
				// Same marker building as addMarker, plus centring and showing details for entry
				// 0.
				for (int i = 0; i < list.size(); i++) {
					IoTMapBean.IoTDeviceBean mIoTDeviceBean = list.get(i);
					if (i == 0) {
						mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(list.get(0).lat), Double.parseDouble(list.get(0).lng))));
						setDate("0");
					}
					MarkerOptions markerOption = new MarkerOptions();
					markerOption.position(new LatLng(Double.parseDouble(mIoTDeviceBean.lat),Double.parseDouble(mIoTDeviceBean.lng))).
					draggable(false)
					.title(mIoTDeviceBean.brand).snippet(mIoTDeviceBean.deviceName);
					if (mIoTDeviceBean.workStatus.equals("1")) {
						markerOption.icon(BitmapDescriptorFactory.fromBitmap(mBitmaps[1]));
					}else {
						markerOption.icon(BitmapDescriptorFactory.fromBitmap(mBitmaps[0]));
					}
					Marker mMarker = mAMap.addMarker(markerOption);
					if (i == 0) {
						mMarker.showInfoWindow();
					}
					mMarker.setObject(String.valueOf(i));
				}
			}else {
				// An empty reply hides the detail panel, because no device was ever shown in it.
				rl_device_datils.setVisibility(View.GONE);
			}
		    break;
		default:
			break;
		}
	}
	/**
	 * Caches the panel's text views and routes taps on the four buttons to onClick.
	 */
	private void initDeviceDetails(View view) {
		tv_devive_name = (TextView) view.findViewById(R.id.tv_devive_name);
		tv_work_status = (TextView) view.findViewById(R.id.tv_work_status);
		tv_percentage = (TextView) view.findViewById(R.id.tv_percentage);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_history = (TextView) view.findViewById(R.id.tv_history);
		tv_details = (TextView) view.findViewById(R.id.tv_details);
		tv_call = (TextView) view.findViewById(R.id.tv_call);
		tv_add_oil = (TextView) view.findViewById(R.id.tv_add_oil);
		tv_history.setOnClickListener(this);
		tv_details.setOnClickListener(this);
		tv_call.setOnClickListener(this);
		tv_add_oil.setOnClickListener(this);
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		
	}
	@Override
	public void requestError(String msg) {
		// Errors are only printed; the map and panel keep their current state.
		System.err.println(msg);
	}
    @Override
    public void onResume() {
        super.onResume();
        // MapView needs each lifecycle call forwarded to it, here and in onPause,
        // onSaveInstanceState and onDestroyView.
        mMapView.onResume();
        // Requesting only when the list is empty stops a return to this fragment from appending
        // the same devices and markers again.
        if (list.isEmpty()) {
        	requestDate();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
     }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapView.onDestroy();
    }
	@Override
	public void onClick(View v) {
		// Before any device has been shown, every button tap is ignored.
		if (mIoTDeviceBean == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_history://查看历史
			Intent hIntent = new Intent(getActivity(), IoTHistoryActivity.class);
			hIntent.putExtra("deviceId", mIoTDeviceBean.id);
			getActivity().startActivity(hIntent);
			break;

		case R.id.tv_details://查看详情
			Intent mIntent = new Intent(getActivity(), IoTDetailsActivity.class);
			mIntent.putExtra("deviceId", mIoTDeviceBean.id);
			getActivity().startActivity(mIntent);
			break;
		case R.id.tv_call://打电话
			// Dials only a non-empty number that passes isChinaPhoneLegal; otherwise the tap does
			// nothing. ACTION_CALL places the call directly instead of opening the dialer.
			if (!StringUtils.isEmpty(mIoTDeviceBean.operatorPhone)) {
				if (isChinaPhoneLegal(mIoTDeviceBean.operatorPhone)) {
					Intent intent = new Intent(Intent.ACTION_CALL);
		 			intent.setData(Uri.parse("tel:"+mIoTDeviceBean.operatorPhone));
		 			getActivity().startActivity(intent);
				}
			}
			break;
			
		default:
			break;
		}
	}
	//校验大陆手机号码
    public static  boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // Matches exactly eleven characters: a three-character prefix from the listed groups, then
        // eight digits. For example, "13812345678" matches through 13[0-9], while "15412345678"
        // fails because 15[^4] rejects 154.
        String regExp = "^((13[0-9])|(15[^4])|(18[0,1,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
     }
}
