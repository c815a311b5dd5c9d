/*
 * Lets the user choose a fueling address from one of three sources: the current device location
 * shown in tv_address, a server-side history list, or a place picked in LocationActivity. Each
 * choice fills addressBean, strips the province, city and district names from its address text,
 * and returns it with result code 5 before finishing. Location comes from a one-shot AMap client.
 * Its callback writes the inherited address fields and the BaseActivity static location fields
 * that the tv_address click later reads. History arrives asynchronously through requestSuccess
 * with flag 1, which replaces the list that both the adapter and the item click read.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.adapter.AddressHistoryAdapter;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.AddressBean;
import com.quadanix.mirinix.bean.HistoryAddressBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity implements YdRequestCallback,AMapLocationListener,TipDialog.TipCallBack{
	/** 添加地址 */
	private TextView tv_selectadress;
	/** 当前位置 */
	private TextView tv_address;
	/** 历史加油地址 */
	private ListView mListView;
	/** 历史地址列表适配器 */
	private AddressHistoryAdapter adapter;

	/** 历史加油站集合 */
	private List<HistoryAddressBean.ItemsBean.HistorysBean> historys=new ArrayList<>();
	/**
	 * The bean handed back to the caller; it keeps its defaults (null strings, zero latitude)
	 * until a source fills it, and onClick tests those defaults.
	 */
	private AddressBean addressBean=new AddressBean();
	private AMapLocationClient mLocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Measured width of tv_address in pixels; stays 0 until a pre-draw pass has stored it.
	 */
	private int width=0;
	/**
	 * Bean returned by LocationActivity in onActivityResult.
	 */
	private AddressBean poiItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen; setLocationAttr destroys any earlier client first,
		// so each resume asks for one fresh fix.
		setLocationAttr();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the AMap client so no location callback reaches a destroyed activity.
		if(null != mLocationClient){
			mLocationClient.onDestroy();
			mLocationClient = null;
			mLocationOption = null;
		}
	}

	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.mirinix_common_title)).setText("选择加油地址");
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setOnClickListener(this);
		// When an address is already known, it is shown at once; the view's width is unknown
		// before layout, so the line split waits for the first pre-draw.
		if (address!=null&&!"".equals(address)){
			final float textwidthsize= tv_address.getPaint().measureText(address);//取得文字的宽度,
			ViewTreeObserver vto = tv_address.getViewTreeObserver();
			//当前布局绘制之前会回调
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// Removing the listener first makes the split run only once; otherwise every
					// redraw would insert another newline.
					tv_address.getViewTreeObserver().removeOnPreDrawListener(this);
					//获取控件的宽度
					width = tv_address.getMeasuredWidth();
					StringBuilder sb=new StringBuilder(address);
					// Text wider than the view gets a newline at its middle character, e.g. a
					// 20-character address breaks after character 10.
					if (textwidthsize>width){
						sb.insert(address.length()/2,"\n");
					}
					tv_address.setText(sb.toString());
					return true;
				}
			});
		}else if (!isGps){
			// With no address and no usable location, the failure tip is shown; its know callback
			// then opens the permission request.
			setHintDialog(tipDialog, 0, getString(R.string.quadanix_gps_fail), this, null);
		}else {
			setLocationAttr();
		}
		tv_selectadress = (TextView) findViewById(R.id.tv_selectadress);
		tv_selectadress.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.lv_history);
		adapter=new AddressHistoryAdapter(this, historys);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The entry's y holds latitude and x holds longitude; an empty string leaves that
				// coordinate as it was.
				addressBean.city=historys.get(position).city;
				addressBean.area=historys.get(position).limitArea;
				if (!"".equals(historys.get(position).y)){
					addressBean.latitude=Double.parseDouble(historys.get(position).y);
				}
				if (!"".equals(historys.get(position).x)){
					addressBean.longitude=Double.parseDouble(historys.get(position).x);
				}
				// Removes the first occurrence of the province, then the city, then the district,
				// e.g. "A省B市C区D路" with "A省", "B市", "C区" leaves "D路"; the province compared is the
				// inherited one from the last fix, not the entry's.
				StringBuilder sb=new StringBuilder(historys.get(position).address);
				if (historys.get(position).address.contains(province)){
					int start=historys.get(position).address.indexOf(province);
					sb.delete(start, start+SelectAddressActivity.this.province.length());
				}
				if (sb.toString().contains(addressBean.city)){
					int start=sb.toString().indexOf(addressBean.city);
					sb.delete(start, start+addressBean.city.length());
				}
				if (sb.toString().contains(addressBean.area)){
					int start=sb.toString().indexOf(addressBean.area);
					sb.delete(start, start+addressBean.area.length());
				}
				addressBean.Address=sb.toString();
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putSerializable("address",addressBean);
				intent.putExtra("address",bundle);
				// Every exit uses the same shape: result code 5, with the bean under key "address"
				// in a bundle stored under extra "address".
				setResult(5, intent);
				finish();
			}
		});
		// Runs after the adapter is attached, so the reply can be handed straight to it.
		requestdate();
	}
	private void requestdate() {
		loadingDialog.show();
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		// Token comes from SharedPreferences with an empty default; flag 1 routes the reply to
		// case 1 of requestSuccess.
		params.addBodyParameter("token",SPUtils.get(this,"token","").toString());
		clientUtils.sendHttpRequest(this, HttpConfig.Mirinix_getHistoryAddress, params, this, 1);
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_address:
            Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("address",addressBean);
			// The current location is copied in only while the bean still holds all its defaults;
			// a bean that is already filled is returned as it is.
			if (addressBean.city==null&&addressBean.area==null&&addressBean.province==null&&addressBean.latitude==0){
				addressBean.province= BaseActivity.provinceLocation;
				addressBean.city=BaseActivity.cityLocation;
				addressBean.area=BaseActivity.areaLocation;
				addressBean.latitude=latitude;
				addressBean.longitude=longitude;
				// The same stripping as for history entries, using the inherited city and area;
				// the stripped text is also written back to address, so later reads see only the
				// street part.
				StringBuilder sb=new StringBuilder(address);
				if (address.contains(province)){
					int start=address.indexOf(province);
					sb.delete(start, start+SelectAddressActivity.this.province.length());
				}
				if (sb.toString().contains(city)){
					int start=sb.toString().indexOf(city);
					sb.delete(start, start+SelectAddressActivity.this.city.length());
				}
				if (sb.toString().contains(area)){
					int start=sb.toString().indexOf(area);
					sb.delete(start, start+SelectAddressActivity.this.area.length());
				}
				addressBean.Address=sb.toString();
				address=sb.toString();
			}
			intent.putExtra("address",bundle);
			setResult(5, intent);
			finish();
			break;
			case R.id.tv_selectadress:
				// Request code 5 matches the check in onActivityResult.
				Intent intent2=new Intent(this,LocationActivity.class);
				startActivityForResult(intent2, 5);
				break;

		default:
			break;

		}
	}

	/**
	 * 接收传递返回的实体类
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 5 with non-null data is handled; the result code is not checked.
		if (requestCode==5){
			if (data!=null){
				Bundle bundle = data.getBundleExtra("address");
				poiItem= (AddressBean) bundle.getSerializable("address");
				if (poiItem!=null){
                   // A pick is accepted only when city, area and Address are all non-null;
                   // otherwise the hint is shown and the screen stays open.
                   if (poiItem.city!=null&&poiItem.area!=null&&poiItem.Address!=null) {
					   // An empty city falls back to the province name, the same rule
					   // onLocationChanged applies.
					   if (poiItem.city.equals("")) {
						   city = poiItem.province;
						   addressBean.city = poiItem.province;
					   } else {
						   city = poiItem.city;
						   addressBean.city = poiItem.city;
					   }
					   // The view shows the full address, while the returned bean gets the
					   // stripped one.
					   tv_address.setText(poiItem.Address);
					   area = poiItem.area;
					   addressBean.province = poiItem.province;
					   addressBean.area = poiItem.area;
					   addressBean.latitude = poiItem.latitude;
					   addressBean.longitude = poiItem.longitude;
					   StringBuilder sb = new StringBuilder(poiItem.Address);
					   if (poiItem.Address.contains(province)) {
						   int start = poiItem.Address.indexOf(province);
						   sb.delete(start, start + SelectAddressActivity.this.province.length());
					   }
					   if (sb.toString().contains(city)) {
						   int start = sb.toString().indexOf(city);
						   sb.delete(start, start + SelectAddressActivity.this.city.length());
					   }
					   if (sb.toString().contains(area)) {
						   int start = sb.toString().indexOf(area);
						   sb.delete(start, start + SelectAddressActivity.this.area.length());
					   }
					   addressBean.Address = sb.toString();
					   Intent intent=new Intent();
					   Bundle bundle1=new Bundle();
					   bundle1.putSerializable("address",addressBean);
					   intent.putExtra("address",bundle1);
					   setResult(5, intent);
					   finish();
				   }else {
					   tv_address.setHint(getString(R.string.quadanix_perfect_order_address_hint));
				   }
				}
			}
		}
	}
	/**
	 * 请求成功
	 */
	@Override
	public void requestSuccess(String data, long flag) {
		switch ((int)flag){
			case 1:
				loadingDialog.dismiss();
				HistoryAddressBean mHistoryAddressBean=JSON.parseObject(data,HistoryAddressBean.class);
				// The field is replaced, not filled, and the adapter gets the same new list, so
				// item positions in onItemClick match the rows shown.
				historys = mHistoryAddressBean.items.historys;
				adapter.setList(historys);
				break;
		}
	}
	/**
	 * 请求失败
	 */
	@Override
	public void requestFail(String errmsg, String code, long flag) {
		// Only the loading dialog closes; the history list keeps its previous contents, which
		// start out empty.
		loadingDialog.dismiss();
	}
	/**
	 * 请求出错
	 */
	@Override
	public void requestError(String msg) {
		loadingDialog.dismiss();
	}
	private void setLocationAttr() {
		// Only one client exists at a time, so a restart never leaves two clients calling
		// onLocationChanged.
		if(null != mLocationClient){
			mLocationClient.onDestroy();
		}
		mLocationClient = new AMapLocationClient(this.getApplicationContext());
		//设置定位监听
		mLocationClient.setLocationListener(this);
		//设置定位参数
		mLocationOption=new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置是否返回地址信息
		mLocationOption.setNeedAddress(true);
		//设置是否只定位一次
		mLocationOption.setOnceLocation(true);
		//设置是否强制刷新WIFI
		mLocationOption.setWifiActiveScan(true);
		//设置是否允许模拟位置
		mLocationOption.setMockEnable(false);
		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//启动定位
		mLocationClient.startLocation();
	}
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Code 0 is success; every other code except 12 leaves all fields as they were.
		switch (aMapLocation.getErrorCode()) {
			case 0://定位成功

				// Both the inherited field and the BaseActivity static are set, and the tv_address
				// click reads the static one.
				if (aMapLocation.getCity().equals("")){
					city=aMapLocation.getProvince();
					BaseActivity.cityLocation=aMapLocation.getProvince();
				}else {
					city=aMapLocation.getCity();
					BaseActivity.cityLocation=aMapLocation.getCity();
				}
				area=aMapLocation.getDistrict();
				BaseActivity.areaLocation=aMapLocation.getDistrict();
				address=aMapLocation.getAddress();
				province=aMapLocation.getProvince();
				provinceLocation=aMapLocation.getProvince();
				latitude=aMapLocation.getLatitude();
				longitude=aMapLocation.getLongitude();
                // The location counts as usable only when both city and district are non-empty;
                // otherwise the displayed text is not updated.
                if ("".equals(city)||"".equals(area)){
					isGps=false;
				}else {
					isGps=true;
					// The split compares against the width stored by an earlier pre-draw pass; the
					// listener added here only refreshes width on later draws.
					float textwidthsize= tv_address.getPaint().measureText(address);//取得文字的宽度,
					ViewTreeObserver vto = tv_address.getViewTreeObserver();
					//当前布局绘制之前会回调
					vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							//获取控件的宽度
							width = tv_address.getMeasuredWidth();
							return true;
						}
					});
					StringBuilder sb=new StringBuilder(address);
					if (textwidthsize>width){
						sb.insert(address.length()/2,"\n");
					}
					tv_address.setText(sb.toString());
				}
				break;
			case 12://缺少定位权限
				isGps=false;
				break;
		}
	}

	@Override
	public void know() {
		// Confirming the tip opens the permission screen only while location is unavailable.
		if (!isGps){
			openPermission(this);
		}
	}

	@Override
	public void mTipcancle() {

	}
}
