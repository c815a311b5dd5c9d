/*
 * A generic list adapter in which CommonViewHolder.getViewHolder supplies each row and subclasses
 * fill it in fillData from the position alone, reading listDatas themselves. A null list counts as
 * zero rows, and getItem returns Object, so callers must cast.
 */
package com.quadanix.mirinix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadanix.mirinix.holder.CommonViewHolder;

import java.util.List;

/**
 * 通用列表适配器：每项用 layoutId 布局，子类在 fillData 里按 position 填数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> listDatas;
	protected int layoutId;

	public CommonAdapter(Context context, List<T> listDatas, int layoutId) {
		this.mContext = context;
		this.listDatas = listDatas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return listDatas == null ? 0 : listDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder holder = CommonViewHolder.getViewHolder(mContext, convertView, parent, layoutId);
		// Only the position is passed, so fillData must index listDatas itself and stay within
		// getCount.
		fillData(holder, position);
		return holder.getMConvertView();
	}

	protected abstract void fillData(CommonViewHolder holder, int position);
}
