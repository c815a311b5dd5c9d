/*
 * Lists the unrated orders passed in as a dialog-styled list and opens the rating screen for the
 * one tapped. list and the adapter's strings are kept in the same order, so one position indexes
 * both. Each tap removes that order from both, and the dialog closes once none are left.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.EvaluateBean;
import com.quadanix.mirinix.bean.OrderData;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评价订单（对话框样式）。首页把未评价的订单放在 extra "list" 里，点一条进入 CommentsActivity 评价
 */
public class EvaluateActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private List<EvaluateBean.ItemsBean> list;
	private ArrayAdapter<String> adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView, or the dialog style does
		// not apply to the views they build.
		setTheme(R.style.dialog);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_evaluate);
		list = (List<EvaluateBean.ItemsBean>) getIntent().getSerializableExtra("list");
		// A missing extra gives an empty list, so the dialog opens with no rows instead of
		// crashing.
		if (list == null) {
			list = new ArrayList<EvaluateBean.ItemsBean>();
		}
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextColor(Color.parseColor("#333333"));
				return view;
			}
		};
		for (EvaluateBean.ItemsBean item : list) {
			adapter.add("订单号：" + item.orderId + "    去评价");
		}
		ListView listView = (ListView) findViewById(R.id.lv_evaluate);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.tv_evaluate_close).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// CommentsActivity 从 itemData 取订单号；状态不是 "3"（已评价）时加载标签供评价
		OrderData orderData = new OrderData();
		orderData.orderId = list.get(position).orderId;
		Intent intent = new Intent(this, CommentsActivity.class);
		intent.putExtra("itemData", orderData);
		startActivity(intent);
		// Removing at the same position from both keeps them parallel; adapter.remove also tells
		// the list to redraw.
		list.remove(position);
		adapter.remove(adapter.getItem(position));
		if (list.isEmpty()) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_evaluate_close) {
			finish();
		}
	}
}
