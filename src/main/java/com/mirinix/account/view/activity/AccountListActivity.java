/*
 * Lists all account entries in groups and sends the user to AddAccountActivity, either to add a
 * new entry or to edit a tapped one. setUpViews builds the adapter and an AccountListPresenter;
 * the presenter field is assigned only through setPresenter. Every onResume asks the presenter to
 * load. The result comes back through showList, which switches between the grouped list and the
 * empty placeholder and stores mList, the list that onChildClick indexes into.
 */
package com.mirinix.account.view.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirinix.account.R;
import com.mirinix.account.bean.AccountGroupBean;
import com.mirinix.account.presenter.IAccountListPresenter;
import com.mirinix.account.presenter.impl.AccountListPresenter;
import com.mirinix.account.view.BaseActivity;
import com.mirinix.account.view.adapter.AccountExpandableListAdapter;

import java.io.Serializable;
import java.util.List;

public class AccountListActivity extends BaseActivity implements
		IAccountListPresenter.ViewPresenter, ExpandableListView.OnChildClickListener {
	private ExpandableListView elvAccount;
	private RelativeLayout rlNoAccount;
	private int lastPosition = -1;
	private boolean isNeedExpand = true;
	private IAccountListPresenter.Presenter presenter;
	private AccountExpandableListAdapter accountListAdapter;
	private TextView tvAccountTips, tvTitle;
	private ImageButton ibtnAdd;
	private List<AccountGroupBean> mList;

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Both the empty-state hint and the add button open AddAccountActivity without an
		// ITEM_BEAN extra, which that screen treats as a new entry.
		if (viewId == R.id.tv_account_tips) {
			startActivity(new Intent(mContext, AddAccountActivity.class));
		} else if (viewId == R.id.ibtn_setting) {
			startActivity(new Intent(mContext, AddAccountActivity.class));
		} else if (viewId == R.id.ibtn_back) {
			onBackPressed();
		}
	}

	@Override
	public int initLayout() {
		return R.layout.activity_account_list;
	}

	@Override
	public void initView() {
		elvAccount = (ExpandableListView) $(R.id.elv_account);
		rlNoAccount = (RelativeLayout) $(R.id.relative_no_account);
		tvAccountTips = (TextView) $(R.id.tv_account_tips);
		tvTitle = (TextView) $(R.id.tv_title_text);
		ibtnAdd = (ImageButton) $(R.id.ibtn_setting);
	}

	@Override
	public void setUpViews() {
		ibtnAdd.setImageResource(R.drawable.add);
		ibtnAdd.setVisibility(View.VISIBLE);
		ibtnAdd.setOnClickListener(this);
		accountListAdapter = new AccountExpandableListAdapter();
		elvAccount.setAdapter(accountListAdapter);
		new AccountListPresenter(this, mContext);
		// The span runs from index 8 to 11, and 11 is the string's length, so the last three
		// characters are coloured.
		SpannableString spanString = new SpannableString("还没有明细，快去记一笔");
		// highlight the "go and add one" part of the hint
		spanString.setSpan(
				new ForegroundColorSpan(mContext.getResources().getColor(
						R.color.text_bule_wx)), 8, 11,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvAccountTips.setText(spanString);
		tvAccountTips.setOnClickListener(this);
		elvAccount.setOnChildClickListener(this);
		findViewById(R.id.ibtn_back).setOnClickListener(this);
		tvTitle.setText("全部明细");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because this runs on every resume, edits made in AddAccountActivity appear when the user
		// comes back here.
		presenter.startLoad();
	}

	@Override
	public void setPresenter(IAccountListPresenter.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onLoad() {

	}

	@Override
	public void loadComplete() {
		showToast("加载完成");
	}

	@Override
	public void showList(List<AccountGroupBean> list) {
		if (list.size() > 0) {
			Log.e("list", "list" + list.get(0).getItems().size());
		}
		// An empty result hides the list but leaves mList and the adapter holding the previous
		// data.
		if (list.size() == 0) {
			elvAccount.setVisibility(View.GONE);
			rlNoAccount.setVisibility(View.VISIBLE);
		} else {
			rlNoAccount.setVisibility(View.GONE);
			elvAccount.setVisibility(View.VISIBLE);
			this.mList = list;
			accountListAdapter.refresh(list);
		}
		// expand all groups only on the first load
		if (isNeedExpand) {
			for (int i = 0; i < accountListAdapter.getGroupCount(); i++) {
				elvAccount.expandGroup(i);
			}
			// The flag is cleared even when the first load is empty, so automatic expansion
			// happens at most once and later reloads keep the groups the user collapsed.
			isNeedExpand = false;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent i = new Intent(mContext, AddAccountActivity.class);
		// groupPosition and childPosition index mList, the same list last given to the adapter.
		// Passing the item as ITEM_BEAN makes AddAccountActivity open it for editing.
		i.putExtra("ITEM_BEAN", (Serializable) mList.get(groupPosition)
				.getItems().get(childPosition));
		startActivity(i);
		// Returning false leaves the click unconsumed.
		return false;
	}

}
