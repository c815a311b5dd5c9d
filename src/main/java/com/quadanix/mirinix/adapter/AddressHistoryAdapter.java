/*
 * Feeds a ListView with history addresses, showing each entry's address on the first line and its
 * city on the second. setList swaps the list reference and refreshes, and a null list counts as
 * zero rows.
 */
package com.quadanix.mirinix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.bean.HistoryAddressBean;
import com.quadanix.mirinix.utils.ViewHolder;

import java.util.List;

/**
 * 历史地址列表：上行地址，下行城市（与定位 POI 列表同一布局）
 */
public class AddressHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private List<HistoryAddressBean.ItemsBean.HistorysBean> list;

	/**
	 * The list is kept by reference, so changes made to it outside the adapter appear after
	 * notifyDataSetChanged.
	 */
	public AddressHistoryAdapter(Context context, List<HistoryAddressBean.ItemsBean.HistorysBean> list) {
		this.mContext = context;
		this.list = list;
	}

	/** 换成新的列表并刷新 */
	public void setList(List<HistoryAddressBean.ItemsBean.HistorysBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused; a new row is inflated against the parent but not attached,
			// so its layout params come from the parent.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mirinix_location_poi_lv_item, parent, false);
		}
		TextView name = ViewHolder.get(convertView, R.id.mirinix_poi_item_name);
		TextView address = ViewHolder.get(convertView, R.id.mirinix_poi_item_address);
		// Row text is read straight from the list on every call, so a recycled row always shows
		// the entry for its current position.
		name.setText(list.get(position).address);
		address.setText(list.get(position).city);
		return convertView;
	}
}
