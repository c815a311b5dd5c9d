/*
 * Two-pane expense category picker. The left list shows the groups, and the right list shows the
 * sub-items of the selected group, loaded from one of three string arrays. groupPositon carries
 * the selected group from the group click to the child click. The child click combines the group
 * and the child into one id and one name and returns them with result code 5 under
 * "DATA_USE_TYPE". Row highlighting is done by setting background colors on the visible group rows
 * inside posted runnables.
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
import com.mirinix.account.view.adapter.SelectChildAdapter;
import com.mirinix.account.view.adapter.SelectGroupAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectOutActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView lvGroup, lvChild;
	private TextView tvTitle;
	private List<String> childList = new ArrayList<String>();
	/**
	 * One-based index of the selected group, kept as a string. It starts at "1" so that a child
	 * tap made before any group tap is read against the first group, which matches the child list
	 * loaded in setUpViews.
	 */
	private String groupPositon = "1";
	private List<ItemTypeBean> groupList = new ArrayList<ItemTypeBean>();
	private SelectGroupAdapter selectGroupAdapter;
	private SelectChildAdapter selectChildAdapter;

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
		return R.layout.activity_select_out;
	}

	@Override
	public void initView() {
		lvGroup = $(R.id.lv_select_group);
		lvChild = $(R.id.lv_select_child);
		tvTitle = $(R.id.tv_title_text);
	}

	@Override
	public void setUpViews() {
		initData();
		// Starts the right pane on the first group's sub-items, in line with the initial
		// groupPositon of "1".
		childList = Arrays.asList(getResources().getStringArray(
				R.array.account_child_list_0));
		selectGroupAdapter = new SelectGroupAdapter(mContext, groupList,
				R.layout.item_select_group);
		lvGroup.setAdapter(selectGroupAdapter);
		lvGroup.setOnItemClickListener(this);
		findViewById(R.id.ibtn_back).setOnClickListener(this);
		selectChildAdapter = new SelectChildAdapter(mContext, childList,
				R.layout.item_select_out_child);
		lvChild.setAdapter(selectChildAdapter);
		// 刷新group选中状态
		lvGroup.post(new Runnable() {
			@Override
			public void run() {
				lvGroup.getChildAt(0).setBackgroundResource(
						R.color.text_white);
			}
		});
		lvChild.setOnItemClickListener(childClickListener);
		tvTitle.setText("类别");
	}

	public void initData() {
		String[] groups = getResources().getStringArray(
				R.array.account_group_list);
		for (int i = 0; i < groups.length; i++) {
			ItemTypeBean itemTypeBean = new ItemTypeBean();
			if (i == 0) {
				itemTypeBean.setImg(R.drawable.out_1);
			} else if (i == 1) {
				itemTypeBean.setImg(R.drawable.out_2);
			} else if (i == 2) {
				itemTypeBean.setImg(R.drawable.out_3);
			}
			itemTypeBean.setTitle(groups[i]);
			groupList.add(itemTypeBean);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Only positions 0 to 2 swap the child list. Any other position keeps the previous
		// sub-items but still moves the highlight and groupPositon.
		if (position == 0) {
			childList = Arrays.asList(getResources().getStringArray(
					R.array.account_child_list_0));
			selectChildAdapter.refersh(childList);
		} else if (position == 1) {
			childList = Arrays.asList(getResources().getStringArray(
					R.array.account_child_list_1));
			selectChildAdapter.refersh(childList);
		} else if (position == 2) {
			childList = Arrays.asList(getResources().getStringArray(
					R.array.account_child_list_2));
			selectChildAdapter.refersh(childList);
		}

		/**
		 * 更改选中状态
		 * */
		lvGroup.post(new Runnable() {
			@Override
			public void run() {
				lvGroup.getChildAt(0).setBackgroundResource(
						R.color.defult_backgrand);
				lvGroup.getChildAt(1).setBackgroundResource(
						R.color.defult_backgrand);
				lvGroup.getChildAt(2).setBackgroundResource(
						R.color.defult_backgrand);
				lvGroup.getChildAt(position).setBackgroundResource(
						R.color.text_white);
			}
		});
		groupPositon = position + 1 + "";
	}

	AdapterView.OnItemClickListener childClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			AccountUseTypeBean accountUseTypeBean = new AccountUseTypeBean();
			// The id is the group digit followed by the one-based child position. For example,
			// group "2" with child position 3 gives "2"+"4" = "24", which is parsed to 24 and
			// turned back into "24". Because of the extra digit, syncIcon in the list adapter can
			// tell these ids apart from single-digit income ids.
			accountUseTypeBean.setUseTypeId(Integer.valueOf(groupPositon + ""
					+ (position + 1))
					+ "");
			// The name joins the group title and the child text with "-". The group is looked up
			// by converting groupPositon back to a zero-based index.
			accountUseTypeBean.setUseTypeName(groupList.get(
					Integer.valueOf(groupPositon) - 1).getTitle()
					+ "-" + childList.get(position));
			setResult(5,
					getIntent().putExtra("DATA_USE_TYPE", accountUseTypeBean));
			finish();
		}
	};
}
