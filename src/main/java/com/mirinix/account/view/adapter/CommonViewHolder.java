/*
 * Subclass of the shared list holder that adds nothing; CommonAdapter in this package creates it
 * and casts to this type.
 */
package com.mirinix.account.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 记账模块的列表项 ViewHolder，与 com.quadanix.mirinix.holder.CommonViewHolder 为同一个
 */
public class CommonViewHolder extends com.quadanix.mirinix.holder.CommonViewHolder {

	public CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
		super(context, parent, layoutId);
	}
}
