/*
 * Shows a list of strings, one per row, in the item_group_title text view.
 */
package com.mirinix.account.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mirinix.account.R;

import java.util.List;

public class SelectChildAdapter extends CommonAdapter<String> {

	public SelectChildAdapter(Context context, List<String> listDatas,
			int layoutId) {
		super(context, listDatas, layoutId);

	}
	/**
	 * Swaps in the new list reference and redraws; later edits to that list appear only after
	 * another notify.
	 */
	public void refersh(List<String> list){
		this.listDatas = list;
		notifyDataSetChanged();
	}
	@Override
	protected void fillData(CommonViewHolder holder, int position) {
		((TextView) holder.getView(R.id.item_group_title)).setText(listDatas
				.get(position));
	}

}
