/*
 * Turns a list of CredentialsModel items into rows that show each name and a struck-through price,
 * with an apply button that opens CredentialsDetailActivity for that item. A page counter starting
 * at 1 lets callers step through paged loading with nextPage and go back with resetPage. newsList
 * swaps the backing list and clean empties it, and each then refreshes the view.
 */
package com.quadanix.mirinix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.savelo.activity.credentials.CredentialsDetailActivity;
import com.quadanix.mirinix.bean.CredentialsModel;

import java.io.Serializable;
import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class CredentialsAdapter extends BaseAdapter {

	private Context context;
	private List<CredentialsModel> list;
	// Number of the current page; nextPage pre-increments, so its first call returns 2.
	private int page = 1;

	public CredentialsAdapter(Context context, List<CredentialsModel> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the model; callers that need the item must index the
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not reused.
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_credentials_list_item, null);

		TextView nameTv = (TextView) view
				.findViewById(R.id.activity_dredentials_list_item_name_tv);
		TextView moneyTv = (TextView) view
				.findViewById(R.id.activity_dredentials_list_item_money_tv);
		Button applyBtn = (Button) view
				.findViewById(R.id.activity_dredentials_list_item_apply_btn);

		// 加横线
		moneyTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// 设值
		nameTv.setText(list.get(position).getCertificatesName());
		moneyTv.setText(list.get(position).getCertificatesPrice());

		applyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,
						CredentialsDetailActivity.class);
				// The model is cast to Serializable and passed under "cre_model", so a
				// CredentialsModel that isn't serializable throws ClassCastException here.
				intent.putExtra("cre_model", (Serializable) list.get(position));
				context.startActivity(intent);
			}
		});
		return view;
	}

	public void newsList(List<CredentialsModel> list) {
		// The adapter keeps the caller's list by reference.
		this.list = list;
		notifyDataSetChanged();
	}

	public void clean() {
		if (list.size() > 0) {
			// clear empties the same list object the caller passed in.
			list.clear();
		}
		notifyDataSetChanged();
	}

	public int nextPage() {
		return ++page;
	}

	public void resetPage() {
		page = 1;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
