/*
 * Lists the account money types from a string array resource with an icon per index, and returns
 * the tapped type to the caller. setUpViews fills listMoney through initData before creating the
 * adapter, and then wires the row and back-button listeners. A row tap wraps the one-based
 * position and the row title in an AccountMoneyTypeBean. It then finishes with result code 6 under
 * the "DATA_MONEY_TYPE" extra.
 */
package com.mirinix.account.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinix.account.R;
import com.mirinix.account.bean.AccountMoneyTypeBean;
import com.mirinix.account.bean.ItemTypeBean;
import com.mirinix.account.view.BaseActivity;
import com.mirinix.account.view.adapter.SelectGroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectMoneyTypeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView lvMoney;
	private TextView tvTitle;
	private SelectGroupAdapter selectGroupAdapter;
	private List<ItemTypeBean> listMoney = new ArrayList<ItemTypeBean>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public int initLayout() {
		return R.layout.activity_select_money_type;
	}

	@Override
	public void initView() {
		lvMoney = $(R.id.lv_select_money_type);
		tvTitle = $(R.id.tv_title_text);
	}

	@Override
	public void setUpViews() {
		// initData has to run first because the adapter is handed listMoney directly and shows
		// whatever it holds at that point.
		initData();
		getResources().getStringArray(
				R.array.account_money_type);
		selectGroupAdapter = new SelectGroupAdapter(mContext, listMoney,
				R.layout.item_select);
		lvMoney.setAdapter(selectGroupAdapter);
		lvMoney.setOnItemClickListener(this);
		findViewById(R.id.ibtn_back).setOnClickListener(this);
		tvTitle.setText("账户类别");
	}

	public void initData() {
		String[] groups = getResources().getStringArray(
				R.array.account_money_type);
		// Only the first three entries get an icon; later entries get only a title.
		for (int i = 0; i < groups.length; i++) {
			ItemTypeBean itemTypeBean = new ItemTypeBean();
			if (i == 0) {
				itemTypeBean.setImg(R.drawable.money_1);
			} else if (i == 1) {
				itemTypeBean.setImg(R.drawable.money_2);
			} else if (i == 2) {
				itemTypeBean.setImg(R.drawable.money_3);
			}
			itemTypeBean.setTitle(groups[i]);
			listMoney.add(itemTypeBean);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AccountMoneyTypeBean accountMoneyTypeBean = new AccountMoneyTypeBean();
		// One-based id: the first row gives "1" and the third gives "3", because the number is
		// added before it is turned into a string.
		accountMoneyTypeBean.setMoneyTypeId(position + 1 + "");
		accountMoneyTypeBean.setMoneyTypeName(listMoney.get(position).getTitle());
		setResult(6, getIntent().putExtra("DATA_MONEY_TYPE", accountMoneyTypeBean));
		finish();
	}

}
