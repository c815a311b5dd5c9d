/*
 * Looks up places by keyword with the AMap POI search and returns the one the user taps. Each text
 * change in the search box starts an asynchronous search with no city. onPoiSearched shows the
 * results in the list or, when nothing came back, retries once within the city passed in the
 * intent. A tapped row is sent back to the caller under the "location" extra with result code 6,
 * and the screen closes.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.adapter.LocationPoiAdapter;
import com.quadanix.mirinix.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：搜索界面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener, TextWatcher {
	private ListView mLocationSearchCityListView;
	private LocationPoiAdapter adapter;
	private PoiSearch.Query query;
	private String mCity;
	private List<PoiItem> searchPoiLists;
	private EditText mSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mirinix_location_search);
		searchPoiLists = new ArrayList<PoiItem>();
		mCity = getIntent().getStringExtra("city");
		// With no city in the intent, a fixed default city is used, so the retry search always has
		// a non-empty city.
		if (mCity == null || mCity.equals("")) {
			mCity = "武汉";
		}
		initView();
	}

	private void initView() {
		findViewById(R.id.quadanix_location_search_back).setOnClickListener(this);
		mLocationSearchCityListView = (ListView) findViewById(R.id.mirinix_lv_citypoi);
		mLocationSearchCityListView.setOnItemClickListener(this);
		findViewById(R.id.quadanix_location_clear).setOnClickListener(this);
		mSearch = (EditText) findViewById(R.id.mirinix_location_search_poi);
		mSearch.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quadanix_location_search_back:
			finish();
			break;
		case R.id.quadanix_location_clear:
			mSearch.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a query for the first page of up to 30 results, limited to the POI categories listed
	 * and separated by "|". An empty city searches without a city limit.
	 */
	private void search(String keyword, String city) {
		query = new PoiSearch.Query(
				keyword,
				"商务住宅|餐饮服务|购物服务|生活服务|住宿服务|政府机构及社会团体|科教文化服务|交通设施服务|公司企业|地名地址信息|公共设施",
				city);
		query.setPageSize(30);
		query.setPageNum(0);
		PoiSearch search = new PoiSearch(this, query);
		search.searchPOIAsyn();
		search.setOnPoiSearchListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// position indexes searchPoiLists, which holds the list last handed to the adapter.
		intent.putExtra("location", searchPoiLists.get(position));
		setResult(6, intent);
		finish();
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int rCode) {

	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int rCode) {
		// a failed search delivers no result
		if (poiResult == null) {
			return;
		}
		searchPoiLists.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// The result's own list replaces the field, and the adapter is then pointed at it through
		// its constructor or setPoiItems.
		searchPoiLists = poiResult.getPois();
		// Typing searches with an empty city; if that returns nothing while the box still has
		// text, the same keyword is searched once more within mCity.
		if (searchPoiLists.isEmpty() && !mSearch.getText().toString().equals("") && "".equals(poiResult.getQuery().getCity())) {
			search(mSearch.getText().toString(), mCity);
		} else {
			System.out.println(searchPoiLists.toString());
			if (adapter == null) {
				adapter = new LocationPoiAdapter(this, searchPoiLists);
				mLocationSearchCityListView.setAdapter(adapter);
			}else {
				adapter.setPoiItems(searchPoiLists);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!s.toString().equals("")) {
			search(s.toString(), "");
		} else {
			// Clearing the box starts no search and empties the shown list.
			searchPoiLists.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
