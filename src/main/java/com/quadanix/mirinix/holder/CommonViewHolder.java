/*
 * Caches the views of one inflated list row: getViewHolder inflates a new row when no recycled
 * view is given and otherwise returns the holder stored in that row's tag, and getView looks each
 * id up once and then serves it from the SparseArray.
 */
package com.quadanix.mirinix.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用列表项 ViewHolder：新建时加载 layoutId 并挂在列表项的 tag 上，
 * 控件按 id 缓存，复用的列表项直接取回原来的 holder
 */
public class CommonViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;

	public CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// Storing the holder in the tag is what lets getViewHolder recover it when this row comes
		// back as convertView.
		mConvertView.setTag(this);
	}

	public static CommonViewHolder getViewHolder(Context context, View convertView,
			ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new CommonViewHolder(context, parent, layoutId);
		}
		// convertView must be a row made by this class, since its tag is cast back to
		// CommonViewHolder.
		return (CommonViewHolder) convertView.getTag();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getMConvertView() {
		return mConvertView;
	}
}
