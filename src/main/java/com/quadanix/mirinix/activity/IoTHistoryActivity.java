/*
 * Plays back a device's recorded track for a chosen time range on an AMap map. onCreate reads
 * "deviceId", wires the buttons, and sets up the map along with a SmoothMoveMarker bound to it.
 * The two time fields open pickers that write strings in the form "yyyy-MM-dd HH:mm". The start
 * button validates the range, clears the old track and requests points; requestSuccess then draws
 * the track as a textured polyline, fits the camera to it and starts the marker moving along it.
 * The stop button halts the marker, and the lifecycle overrides forward each event to the MapView.
 */
package com.quadanix.mirinix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.echo.holographlibrary.TimeSelector;
import com.echo.holographlibrary.TimeSelector.ResultHandler;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.locusListBean;
import com.quadanix.mirinix.bean.locusListBean.LatLngHistory;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IoTHistoryActivity extends BaseActivity implements
		YdRequestCallback {
	private ImageView iv_back;
	private EditText et_starttime, et_stoptime;
	private TextView title, mirinix_common_text, tv_start, tv_stop;
	private String deviceId, startTime, stopTime;

	/**
	 * Track points for the current request. The list is emptied before each new request because
	 * requestSuccess only appends to it.
	 */
	private List<LatLng> points = new ArrayList<LatLng>();

	private TimeSelector startTimeSelector;
	private TimeSelector stopTimeSelector;

	private MapView mMapView;

	private AMap mAMap;
	/**
	 * Created once together with the map and reused for every playback. It is removed and hidden
	 * before each new request is sent.
	 */
	private SmoothMoveMarker smoothMarker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iot_history_activity);
		deviceId = getIntent().getStringExtra("deviceId");

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.mirinix_common_title);
		title.setText("历史轨迹");
		tv_stop = (TextView) findViewById(R.id.tv_stop);
		tv_stop.setOnClickListener(this);
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_start.setOnClickListener(this);
		et_starttime = (EditText) findViewById(R.id.et_starttime);
		et_starttime.setOnClickListener(this);
		et_stoptime = (EditText) findViewById(R.id.et_stoptime);
		et_stoptime.setOnClickListener(this);
		mirinix_common_text = (TextView) findViewById(R.id.mirinix_common_text);
		mirinix_common_text.setText("开始时间");

		mMapView = (MapView) findViewById(R.id.map);
		mMapView.onCreate(savedInstanceState);// 必须要写
		if (mAMap == null) {
			mAMap = mMapView.getMap();
			smoothMarker = new SmoothMoveMarker(mAMap);
		}
		mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude,
				longitude)));
		// The map starts zoomed in close at level 19 until a track arrives and the camera is
		// fitted to it.
		mAMap.moveCamera(CameraUpdateFactory.zoomTo(19));
		UiSettings mUiSettings = mAMap.getUiSettings();
		mUiSettings.setLogoBottomMargin(-50);// 隐藏logo
		mUiSettings.setZoomControlsEnabled(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.et_starttime:
			// The picker allows times from the fixed earliest value in this call up to now.
			// beforeDate(0) gives the current time with seconds, and substring(0, 16) trims it to
			// minute precision; for example, a value ending "14:07:33" becomes one ending "14:07".
			startTimeSelector = new TimeSelector(this,
					new ResultHandler() {
						@Override
						public void handle(String time) {
							et_starttime.setText(time);
						}
					}, "2018-03-30 00:00", beforeDate(0).substring(0, 16));
			startTimeSelector.show();
			break;
		case R.id.et_stoptime:
			stopTimeSelector = new TimeSelector(this,
					new ResultHandler() {
						@Override
						public void handle(String time) {
							et_stoptime.setText(time);
						}
					}, "2018-03-30 00:00", beforeDate(0).substring(0, 16));
			stopTimeSelector.show();
			break;
		case R.id.tv_stop:
			// Halts playback in place. Tapping start again fetches the track anew and replays it.
			smoothMarker.stopMove();
			break;
		case R.id.tv_start:
			if (TextUtils.isEmpty(et_starttime.getText().toString())) {
				tipDialog.setTipText("请选择开始时间");
				tipDialog.show();
			} else if (TextUtils.isEmpty(et_stoptime.getText().toString())) {
				tipDialog.setTipText("请选择结束时间");
				tipDialog.show();
			} else if (et_starttime.getText().toString()
					.equals(et_stoptime.getText().toString())) {
				tipDialog.setTipText("开始时间和结束 时间不能一致");
				tipDialog.show();
			} else {
				// This is the same minute-precision format the pickers write, so both texts parse
				// into comparable Dates.
				SimpleDateFormat sf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				Date d1 = null;
				try {
					d1 = sf.parse(et_starttime.getText().toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Date d2 = null;
				try {
					d2 = sf.parse(et_stoptime.getText().toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A start time later than the stop time is refused; an earlier one passes through.
				if (d1.after(d2)) {
					tipDialog.setTipText("开始时间大于结束时间");
					tipDialog.show();
				} else {
					// The old marker and points are cleared first so that the new reply's points
					// are not appended to the previous track.
					smoothMarker.removeMarker();
					smoothMarker.setVisible(false);
					points.clear();
					requestdate();
				}
			}
			break;
		}
	}

	/**
	 * Returns the current time shifted by num days, formatted by dateToStr. A num of 0 gives the
	 * current moment, and -1 gives the same time yesterday.
	 */
	public String beforeDate(int num) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, num);
		Date time = cal.getTime();
		return dateToStr(time, "yyyy-MM-dd hh:mm:ss");
	}

	private String dateToStr(Date time, String pattern) {
		// The output always uses this 24-hour pattern with seconds, which is the length the
		// 16-character cut in onClick relies on.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(time);
	}

	private void requestdate() {
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "")
				.toString());
		params.addBodyParameter("id", deviceId);
		// The pickers give only minute precision, so ":00" is appended to send full seconds; for
		// example, a value ending "08:30" is sent ending "08:30:00".
		params.addBodyParameter("startTime", et_starttime.getText().toString()
				+ ":00");
		params.addBodyParameter("stopTime", et_stoptime.getText().toString()
				+ ":00");
		clientUtils.sendHttpRequest(this, HttpConfig.LOCUSLIST, params, this, 1);
	}

	@Override
	public void requestSuccess(String data, long flag) {
		switch ((int) flag) {
		case 1:
			locusListBean mlocusListBean = JSON.parseObject(data,
					locusListBean.class);
			List<LatLngHistory> list = mlocusListBean.items;
			// Removes the previous polyline and other overlays before drawing. This happens even
			// when the reply has too few points to draw.
			mAMap.clear();
			// the bounds below need at least two points
			if (list != null && list.size() > 1) {
				for (int i = 0; i < list.size(); i++) {
					// Latitude and longitude arrive as strings and are parsed to doubles in the
					// order of the reply.
					points.add(new LatLng(Double.parseDouble(list.get(i).lat),
							Double.parseDouble(list.get(i).lng)));
				}
				mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(
						points.get(0).latitude, points.get(0).longitude)));
				LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
				for (LatLng p : points) {
					boundsBuilder.include(p);
				}
				LatLngBounds bounds = boundsBuilder.build();
				// Fits all points on screen with 50 pixels of padding, after first centring the
				// camera on the start point.
				mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
						50));
				smoothMarker.setDescriptor(BitmapDescriptorFactory
						.fromResource(R.drawable.workon));
				Polyline polyline = mAMap.addPolyline((new PolylineOptions())
						.addAll((points)));
				polyline.setCustomTexture(BitmapDescriptorFactory
						.fromResource(R.drawable.iotpath));
				
				// pair.first is the index of the track's nearest spot to the first point. That
				// entry is set to the first point itself, and playback runs from there to the last
				// point.
				LatLng drivePoint = points.get(0);
				Pair<Integer, LatLng> pair = SpatialRelationUtil
						.calShortestDistancePoint(points, drivePoint);
				points.set(pair.first, drivePoint);
				// subList is a view backed by points, not a separate list.
				List<LatLng> subList = points.subList(pair.first,
						points.size());
				// 设置滑动的轨迹坐标点
				smoothMarker.setPoints(subList);
				// 设置滑动的总时间
				smoothMarker.setTotalDuration(40);
				// 开始滑动
				smoothMarker.startSmoothMove();
			}
			break;
		}

	}

	@Override
	public void requestFail(String errmsg, String errorCode, long flag) {

	}

	@Override
	public void requestError(String msg) {

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lets the map view release its resources when the activity is destroyed.
		mMapView.onDestroy();
	}
}
