/*
 * Shows ItemTypeBean entries as rows, each with the bean's title as its text and its img value as
 * its image resource.
 */
package com.mirinix.account.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinix.account.R;
import com.mirinix.account.bean.ItemTypeBean;

import java.util.List;

public class SelectGroupAdapter extends CommonAdapter<ItemTypeBean> {

	public SelectGroupAdapter(Context context, List<ItemTypeBean> listDatas,
			int layoutId) {
		super(context, listDatas, layoutId);
	}

	/**
	 * getImg must return a drawable resource id, because setImageResource treats the value as one.
	 */
	@Override
	protected void fillData(CommonViewHolder holder, int position) {
		((TextView)holder.getView(R.id.item_group_title)).setText(listDatas.get(position).getTitle());
		((ImageView)holder.getView(R.id.item_group_img)).setImageResource(listDatas.get(position).getImg());
	}

}
