/*
 * Adapts the shared list adapter so ledger lists build and reuse this package's CommonViewHolder.
 * getView picks either a new or a recycled holder, and the superclass fillData hook is forwarded
 * to the typed abstract fillData.
 */
package com.mirinix.account.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 记账模块的通用列表适配器，与 com.quadanix.mirinix.adapter.CommonAdapter 为同一个，
 * 列表项用本包的 CommonViewHolder
 */
public abstract class CommonAdapter<T> extends com.quadanix.mirinix.adapter.CommonAdapter<T> {

	protected Context context;

	public CommonAdapter(Context context, List<T> listDatas, int layoutId) {
		super(context, listDatas, layoutId);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused through its tag, which must hold this package's holder or the
		// cast fails.
		CommonViewHolder holder = convertView == null ? new CommonViewHolder(context, parent, layoutId)
				: (CommonViewHolder) convertView.getTag();
		fillData(holder, position);
		return holder.getMConvertView();
	}

	@Override
	protected void fillData(com.quadanix.mirinix.holder.CommonViewHolder holder, int position) {
		// Casting here lets subclasses implement only the typed overload.
		fillData((CommonViewHolder) holder, position);
	}

	protected abstract void fillData(CommonViewHolder holder, int position);
}
