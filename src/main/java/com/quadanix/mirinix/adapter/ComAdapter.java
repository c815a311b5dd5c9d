/*
 * A generic list adapter that leaves row creation to CommonViewHolder.getViewHolder and row
 * filling to convert, which subclasses implement with the typed item and its position. A null data
 * list counts as zero rows, and getItem returns the element type, so subclasses need no cast.
 */
package com.quadanix.mirinix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadanix.mirinix.holder.CommonViewHolder;

import java.util.List;

/**
 * 通用列表适配器：每项用 itemLayoutId 布局，子类在 convert 里用该项数据填充
 */
public abstract class ComAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mData;
	protected int mItemLayoutId;

	public ComAdapter(Context context, List<T> data, int itemLayoutId) {
		this.mContext = context;
		// Kept by reference; in-place changes to this list show only after mNotifyDataSetChanged.
		this.mData = data;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is built from, or taken from, convertView, and getView returns its view, so a
		// recycled row keeps its holder.
		CommonViewHolder holder = CommonViewHolder.getViewHolder(mContext, convertView, parent, mItemLayoutId);
		convert(holder, getItem(position), position);
		return holder.getMConvertView();
	}

	public abstract void convert(CommonViewHolder holder, T item, int position);

	/** 数据列表内容变化后刷新 */
	public void mNotifyDataSetChanged() {
		notifyDataSetChanged();
	}
}
