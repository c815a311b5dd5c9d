/*
 * Shows the income categories from a string array resource, gives each row an icon chosen by its
 * index, and returns the tapped category to the caller. setUpViews runs initData before it builds
 * the SelectGroupAdapter, so the adapter starts with a filled list. A row tap builds an
 * AccountUseTypeBean from the row and finishes with result code 5 under the "DATA_USE_TYPE" extra.
 */
package com.mirinix.account.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinix.account.R;
import com.mirinix.account.bean.AccountUseTypeBean;
import com.mirinix.account.bean.ItemTypeBean;
import com.mirinix.account.view.BaseActivity;
import com.mirinix.account.view.adapter.SelectGroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectInActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView lvGroup;
	private TextView tvTitle;
	private List<ItemTypeBean> listIn = new ArrayList<>();
	private SelectGroupAdapter selectGroupAdapter;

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
		return R.layout.activity_select_in;
	}

	@Override
	public void initView() {
		lvGroup = $(R.id.lv_select_in);
		tvTitle = $(R.id.tv_title_text);
	}

	@Override
	public void setUpViews() {
		initData();
		lvGroup.setOnItemClickListener(this);
		findViewById(R.id.ibtn_back).setOnClickListener(this);
		selectGroupAdapter = new SelectGroupAdapter(mContext, listIn, R.layout.item_select);
		lvGroup.setAdapter(selectGroupAdapter);
		tvTitle.setText("类别");
	}

	public void initData() {
		String[] groups = getResources().getStringArray(R.array.account_group_in);
		// Only indexes 0 to 4 get a setImg call; any further array entry is added with no icon set
		// here.
		for (int i = 0; i < groups.length; i++) {
			ItemTypeBean itemTypeBean = new ItemTypeBean();
			if (i == 0) {
				itemTypeBean.setImg(R.drawable.in_1);
			} else if (i == 1) {
				itemTypeBean.setImg(R.drawable.in_2);
			} else if (i == 2) {
				itemTypeBean.setImg(R.drawable.in_3);
			} else if (i == 3) {
				itemTypeBean.setImg(R.drawable.in_4);
			} else if (i == 4) {
				itemTypeBean.setImg(R.drawable.other);
			}
			itemTypeBean.setTitle(groups[i]);
			listIn.add(itemTypeBean);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AccountUseTypeBean accountUseTypeBean = new AccountUseTypeBean();
		// Ids are one-based: position 0 gives "1" and position 4 gives "5". The integer addition
		// runs before the string join, so position 2 gives 2+1 then "3", not "21".
		accountUseTypeBean.setUseTypeId(position + 1 + "");
		accountUseTypeBean.setUseTypeName(listIn.get(position).getTitle());
		// The bean goes back on the same intent that started this screen, so the caller reads it
		// with the key "DATA_USE_TYPE" and result code 5.
		setResult(5, getIntent().putExtra("DATA_USE_TYPE", accountUseTypeBean));
		finish();
	}

}
