/*
 * Shows a paged list of invoice-info records fetched from the server and lets the user open, edit
 * or delete an entry, or add one through a pop-up whose two options come from a separately fetched
 * type list. initView requests the type list (flag 0x03), while onResume, pull-to-refresh and
 * reaching the list bottom request pages of records (flag 0x01). Every response arrives in
 * requestSuccess, which branches on the flag. The shared fields start, hasPrepage, dataList and
 * position link each request to its response. When launched with the isSelect extra, list requests
 * also send state=1, and tapping an approved record returns it as the result instead of opening a
 * page.
 */
package com.quadanix.mirinix.activity.invoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.WebViewActivity;
import com.quadanix.mirinix.adapter.ComAdapter;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.InvoiceInfoListBean;
import com.quadanix.mirinix.bean.InvoiceInfoListBean.InvoiceItemInfo.InvoiceListInfo;
import com.quadanix.mirinix.bean.InvoiceTypeBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.holder.CommonViewHolder;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.JazzyHelper;
import com.quadanix.mirinix.view.JazzyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:开票信息管理
 */
public class InvoiceApplyInfoActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, JazzyHelper.OnBorderListener,
		AdapterView.OnItemClickListener, YdRequestCallback {

	/**
	 * Created on the first page response and reused afterwards; requestSuccess checks it for null
	 * to choose between building the list and refreshing it.
	 */
	private InvoiceInfoAdapter invoiceInfoAdapter;
	private JazzyListView mInvoiceInfoListView;
	private SwipeRefreshLayout mInvoiceInfoSwipeRefresh;
	/**
	 * Page number sent as "start", counting from 1; refresh and resume reset it to 1 and onBottom
	 * increments it.
	 */
	private int start = 1;
	/**
	 * Set from each page response's hasPrePage field; onBottom fetches another page only while it
	 * is true.
	 */
	private boolean hasPrepage;
	/**
	 * Replaced by the first response's list, then changed in place so the adapter keeps working on
	 * the same list object.
	 */
	private ArrayList<InvoiceInfoListBean.InvoiceItemInfo.InvoiceListInfo> dataList = new ArrayList<InvoiceListInfo>();
	/**
	 * Stays null until the type list arrives; onClick shows errorStr instead of the pop-up while
	 * it is null.
	 */
	private PopupWindow popWindow;
	private InvoiceTypeBean typeBean;
	/**
	 * Row index saved when a delete is confirmed; deleteInvoiceInfo and the 0x02 response both
	 * read it, so it must not change between the request and its response.
	 */
	private int position;
	/**
	 * Last message passed to requestFail or requestError, shown when "add" is tapped before the
	 * pop-up exists.
	 */
	private String errorStr;
	/**
	 * Cleared by requestFail so that onResume stops reloading after a failed request; nothing in
	 * this class sets it back to true.
	 */
	private boolean loadAgain = true;
	/**
	 * Decides whether loadInvoiceInfoList shows the loading dialog; pull-to-refresh clears it
	 * because the swipe indicator is already showing, and paging sets it again.
	 */
	private boolean islogin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_invoice_record_list_info);
		initView();
	}

	@SuppressLint("InlinedApi")
	private void initView() {
		((TextView) findViewById(R.id.mirinix_common_title)).setText("开票信息管理");
		((TextView) findViewById(R.id.mirinix_common_text)).setText("添加");
		findViewById(R.id.mirinix_common_text).setVisibility(View.VISIBLE);
		findViewById(R.id.mirinix_common_text).setOnClickListener(this);
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		mInvoiceInfoListView = (JazzyListView) findViewById(R.id.mirinix_invoice_listview);
		mInvoiceInfoSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.mirinix_invoice_refresh);
		mInvoiceInfoSwipeRefresh.setColorSchemeResources(
				android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		mInvoiceInfoSwipeRefresh.setOnRefreshListener(this);
		mInvoiceInfoListView.setOnBottom(this);
		mInvoiceInfoListView.setOnItemClickListener(this);

		// Only the type list is requested here; the first page of records is requested by
		// onResume, which runs after onCreate while loadAgain is still true.
		loadInvoiceTypeList();
	}

	@Override
	public void onRefresh() {
		islogin = false;
		// Resetting to page 1 makes requestSuccess clear dataList before adding the response.
		start = 1;
		loadInvoiceInfoList();
	}

	@Override
	public void onBottom() {
		// Example: once page 1 reports hasPrePage "true", scrolling to the bottom requests
		// start=2, and that response is appended to the rows.
		if (hasPrepage) {
			islogin = true;
			start++;
			loadInvoiceInfoList();
		}
	}

	/**
	 * Builds the add pop-up from the type list; its camera and photos views become the two
	 * options, which onClick maps to the two H5 form pages.
	 */
	@SuppressLint("InflateParams")
	private void initPop(InvoiceTypeBean typeBean) {
		View popSelect = getLayoutInflater().inflate(R.layout.mirinix_camera,
				null);
		popSelect.findViewById(R.id.mirinix_pop_root).setOnClickListener(this);
		TextView popCamera = (TextView) popSelect
				.findViewById(R.id.mirinix_pop_camera);
		popCamera.setOnClickListener(this);
		// The type list must hold at least two entries. Entry 0 labels the option that opens
		// QUADANIX_INVOICE_MAJOR_H5 and entry 1 the option that opens QUADANIX_INVOICE_H5.
		popCamera.setText(typeBean.items.list.get(0).name);
		TextView popPhotos = (TextView) popSelect
				.findViewById(R.id.mirinix_pop_photos);
		popPhotos.setOnClickListener(this);
		popPhotos.setText(typeBean.items.list.get(1).name);
		popSelect.findViewById(R.id.mirinix_pop_cancle).setOnClickListener(this);
		popWindow = new PopupWindow(popSelect, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);
	}

	/** 开票信息列表 */
	private void loadInvoiceInfoList() {
		// A pull-to-refresh call arrives with islogin false and skips the loading dialog.
		if (islogin) {
			loadingDialog.show();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "")
				.toString());
		params.addBodyParameter("start", start + "");
		params.addBodyParameter("pageSize", "10");
		// In select mode, every page request also carries state=1.
		if (getIntent().getBooleanExtra("isSelect", false)) {
			params.addBodyParameter("state", "1");
		}
		// The activity is the callback, and flag 0x01 routes the response to the list branch of
		// requestSuccess.
		HttpClientUtils.getInstance().sendHttpRequest(this,
				HttpConfig.QUADANIX_INVOICE_LIST, params, this, 0x01);
	}

	/** 删除开票信息 */
	private void deleteInvoiceInfo() {
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "")
				.toString());
		// Reads dataList at the saved position, so position must be set before this call, as the
		// delete dialog's know() does.
		params.addBodyParameter("credentialsId",
				dataList.get(position).credentialsId);
		HttpClientUtils.getInstance().sendHttpRequest(this,
				HttpConfig.QUADANIX_INVOICE_DELETE, params, this, 0x02);
	}

	/** 获取发票类型 */
	private void loadInvoiceTypeList() {
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "")
				.toString());
		// On success, flag 0x03 leads to parsing the types and building the pop-up.
		HttpClientUtils.getInstance().sendHttpRequest(this,
				HttpConfig.QUADANIX_INVOICE_TYPE, params, this, 0x03);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mirinix_common_back:
			finish();
			break;
		case R.id.mirinix_common_text:
			// A null pop-up means the type list has not arrived; the tip shows errorStr, which is
			// still null if no error has been reported yet.
			if (popWindow == null) {
				tipDialog.setTipText(errorStr);
				tipDialog.setCancleVisibility(View.GONE);
				tipDialog.show();
			} else {
				popWindow.showAtLocation((View) findViewById(R.id.mirinix_common_title),
						Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.mirinix_pop_camera:
			Intent intent = new Intent(this, WebViewActivity.class);
			// isLoadLocal is a static flag on WebViewActivity, set to true before each launch from
			// this screen.
			WebViewActivity.isLoadLocal = true;
			intent.putExtra("url", HttpConfig.QUADANIX_INVOICE_MAJOR_H5);
			startActivity(intent);
			popWindow.dismiss();
			break;
		case R.id.mirinix_pop_photos:
			Intent intent1 = new Intent(this, WebViewActivity.class);
			WebViewActivity.isLoadLocal = true;
			intent1.putExtra("url", HttpConfig.QUADANIX_INVOICE_H5);
			startActivity(intent1);
			popWindow.dismiss();
			break;
		case R.id.mirinix_pop_cancle:
			popWindow.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In select mode, only records with state "1" can be returned; any other state shows a tip
		// and the screen stays open.
		if (getIntent().getBooleanExtra("isSelect", false)) {
			if (!dataList.get(position).state.equals("1")) {
				tipDialog.setTipText("未审核通过，不可选");
				tipDialog.setTipCallBack(null);
				tipDialog.show();
			} else {
				Intent intent = new Intent(this, InvoiceApplyActivity.class);
				intent.putExtra("openInvoiceInfo", dataList.get(position));
				// The caller receives result code 0x05 with the record stored under
				// "openInvoiceInfo", then this screen closes.
				setResult(0x05, intent);
				finish();
			}
		} else {
			// Records of invoiceType "1" open their view page with only the id; other types also
			// pass their state.
			if (dataList.get(position).invoiceType.equals("1")) {
				Intent intent = new Intent(this, WebViewActivity.class);
				WebViewActivity.isLoadLocal = true;
				intent.putExtra("id", dataList.get(position).credentialsId);
				intent.putExtra("url", HttpConfig.QUADANIX_INVOICE_MAJOR_H5_SEE);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, WebViewActivity.class);
				WebViewActivity.isLoadLocal = true;
				intent.putExtra("id", dataList.get(position).credentialsId);
				intent.putExtra("state", dataList.get(position).state);
				intent.putExtra("url", HttpConfig.QUADANIX_INVOICE_H5_SEE);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen reloads page 1 unless a request has failed since; start=1
		// makes the response replace the rows.
		if (loadAgain) {
			start = 1;
			loadInvoiceInfoList();
		}
	}

	/**
	 * Binds one row per record; the delete and edit views carry their row index as a tag, and the
	 * adapter itself handles their clicks.
	 */
	class InvoiceInfoAdapter extends ComAdapter<InvoiceListInfo> implements
			View.OnClickListener {

		public InvoiceInfoAdapter(Context mContext,
				List<InvoiceListInfo> mData, int mItemLayoutId) {
			super(mContext, mData, mItemLayoutId);
		}

		@Override
		public void convert(CommonViewHolder holder, InvoiceListInfo item,
				int position) {
			TextView mItemName = (TextView) holder
					.getView(R.id.quadanix_invoice_info_item_name);
			ImageView mItemType = (ImageView) holder
					.getView(R.id.quadanix_invoice_info_item_type);
			TextView mItemAddress = (TextView) holder
					.getView(R.id.quadanix_invoice_info_item_address);
			ImageView mItemStatus = (ImageView) holder
					.getView(R.id.quadanix_invoice_info_item_status);
			View mItemDelete = holder.getView(R.id.quadanix_invoice_info_delete);
			View mItemEdit = holder.getView(R.id.quadanix_invoice_info_edit);

			mItemName.setText(item.receiveName);
			mItemAddress.setText(item.receiveAddress);
			// Tags are written on every bind so that the click handler reads the index of the
			// record currently shown in that row.
			mItemDelete.setOnClickListener(this);
			mItemDelete.setTag(position);
			mItemEdit.setTag(position);

			// invoiceType "1" hides edit and other types show it, but the state checks below can
			// hide it again. Example: a type "2" row in state "1" ends hidden, while in state "2"
			// it stays visible and clickable.
			if (item.invoiceType.equals("1")) {
				mItemType.setImageDrawable(ContextCompat.getDrawable(
						InvoiceApplyInfoActivity.this, R.drawable.pupiao));
				mItemEdit.setVisibility(View.GONE);
			} else {
				mItemType.setImageDrawable(ContextCompat.getDrawable(
						InvoiceApplyInfoActivity.this, R.drawable.zhuanpiao));
				mItemEdit.setVisibility(View.VISIBLE);
			}

			if (item.state.equals("1")) {
				mItemStatus.setImageDrawable(ContextCompat.getDrawable(
						InvoiceApplyInfoActivity.this,
						R.drawable.quadanix_through));
				mItemEdit.setVisibility(View.GONE);
			} else if (item.state.equals("2")) {
				mItemEdit.setOnClickListener(this);
				mItemStatus.setImageDrawable(ContextCompat.getDrawable(
						InvoiceApplyInfoActivity.this,
						R.drawable.quadanix_no_through));
			} else {
				mItemEdit.setVisibility(View.GONE);
				mItemStatus.setVisibility(View.VISIBLE);
				mItemEdit.setOnClickListener(null);
				mItemStatus.setImageDrawable(ContextCompat.getDrawable(
						InvoiceApplyInfoActivity.this,
						R.drawable.quadanix_appling));
			}
		}

		@Override
		public void onClick(View v) {
			// The index comes from the tag set in convert.
			final int position = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.quadanix_invoice_info_edit:
				// State "0" shows a tip instead of opening the edit page.
				if (dataList.get(position).state.equals("0")) {
					tipDialog.setTipText("审核中，不可编辑");
					tipDialog.setTipCallBack(null);
					tipDialog.show();
				} else {
					Intent intent = new Intent(InvoiceApplyInfoActivity.this,
							WebViewActivity.class);
					WebViewActivity.isLoadLocal = true;
					intent.putExtra("id", dataList.get(position).credentialsId);
					intent.putExtra("state", dataList.get(position).state);
					intent.putExtra("url", HttpConfig.QUADANIX_INVOICE_H5_EDIT);
					startActivity(intent);
				}
				break;
			case R.id.quadanix_invoice_info_delete:
				tipDialog.setTipText("确认删除？");
				tipDialog.setCancleVisibility(View.VISIBLE);
				tipDialog.setCommitButtonText("确定");
				// Confirming saves the row's index on the activity and sends the delete;
				// cancelling does nothing.
				tipDialog.setTipCallBack(new TipDialog.TipCallBack() {

					@Override
					public void mTipcancle() {

					}

					@Override
					public void know() {
						InvoiceApplyInfoActivity.this.position = position;
						deleteInvoiceInfo();
					}
				});
				tipDialog.show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void requestSuccess(String data, long flag) {
		// Any successful response ends the swipe indicator.
		if (mInvoiceInfoSwipeRefresh.isRefreshing())
			mInvoiceInfoSwipeRefresh.setRefreshing(false);
		switch ((int) flag) {
		case 0x01:
			System.out.println(data);
			InvoiceInfoListBean invoiceRecordBean = JSON.parseObject(data,
					InvoiceInfoListBean.class);
			// hasPrePage arrives as a string, and only the exact text "true" enables further
			// paging.
			hasPrepage = invoiceRecordBean.items.hasPrePage.equals("true") ? true
					: false;
			// The first response's list becomes dataList itself, so later pages are added into it
			// rather than assigned. Example: after three pages, a refresh with start=1 clears the
			// rows and adds only the new page.
			if (invoiceInfoAdapter == null) {
				dataList = invoiceRecordBean.items.list;
				invoiceInfoAdapter = new InvoiceInfoAdapter(this, dataList,
						R.layout.quadanix_invoice_info_manager_item);
				mInvoiceInfoListView.setAdapter(invoiceInfoAdapter);
			} else {
				if (start != 1) {
					dataList.addAll(invoiceRecordBean.items.list);
				} else {
					dataList.clear();
					dataList.addAll(invoiceRecordBean.items.list);
				}
				invoiceInfoAdapter.mNotifyDataSetChanged();
			}
			break;
		case 0x02:
			// Removes the row at the position saved when the delete was confirmed.
			dataList.remove(position);
			invoiceInfoAdapter.notifyDataSetChanged();
			break;
		case 0x03:
			typeBean = JSON.parseObject(data, InvoiceTypeBean.class);
			initPop(typeBean);
			break;
		default:
			break;
		}
		// Runs after every branch, including responses whose request never showed the dialog.
		loadingDialog.dismiss();
	}

	@Override
	public void requestFail(String errmsg,String code, long flag) {
		// Saved so that tapping "add" without a pop-up shows this message.
		errorStr = errmsg;
		loadingDialog.dismiss();
		// Stops further reloads in onResume; requestError leaves loadAgain unchanged.
		loadAgain = false;
		tipDialog.setTipText(errmsg);
		tipDialog.setCancleVisibility(View.GONE);
		tipDialog.show();
		if (mInvoiceInfoSwipeRefresh.isRefreshing())
			mInvoiceInfoSwipeRefresh.setRefreshing(false);
	}

	@Override
	public void requestError(String msg) {
		errorStr = msg;
		loadingDialog.dismiss();
		tipDialog.setTipText(msg);
		tipDialog.setCancleVisibility(View.GONE);
		tipDialog.show();
		if (mInvoiceInfoSwipeRefresh.isRefreshing())
			mInvoiceInfoSwipeRefresh.setRefreshing(false);
	}
}
