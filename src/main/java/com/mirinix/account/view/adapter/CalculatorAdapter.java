/*
 * Binds calculator key labels to item views and sets each item's height to a quarter of the screen
 * width. The "delete" label shows an image button instead of the text button, and the "确认" label
 * is drawn in the theme color.
 */
package com.mirinix.account.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinix.account.R;
import com.mirinix.account.utils.WindowUtils;

import java.util.List;

public class CalculatorAdapter extends CommonAdapter<String> {
   
	private int mWidth;
	private Context mContext;
	public CalculatorAdapter(Context context, List<String> listDatas,
			int layoutId) {
		super(context, listDatas, layoutId);
		mContext = context;
		// Computed once per adapter: a 1080 px wide screen gives rows 270 px high.
		mWidth = WindowUtils.getWindowWidthPx(context) / 4;
	}

	@Override
	protected void fillData(CommonViewHolder holder, int position) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mWidth);
		holder.getMConvertView().setLayoutParams(layoutParams);
		((TextView)holder.getView(R.id.btn_item)).setText(listDatas.get(position));
		// Both branches set both views, so whichever key an item view is bound to, only one of the
		// two buttons is visible.
		if (listDatas.get(position).equals("delete")) {
			holder.getView(R.id.btn_item).setVisibility(View.GONE);
			holder.getView(R.id.ibtn_item).setVisibility(View.VISIBLE);
		}else {
			holder.getView(R.id.ibtn_item).setVisibility(View.GONE);
			holder.getView(R.id.btn_item).setVisibility(View.VISIBLE);
		}
		if (listDatas.get(position).equals("确认")) {
			((TextView)holder.getView(R.id.btn_item)).setTextColor(mContext.getResources().getColor(R.color.theme));
		}
	}

}
