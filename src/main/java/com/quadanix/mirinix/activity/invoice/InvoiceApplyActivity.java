/*
 * Drives an invoice screen in two modes chosen by the "isShowDetails" extra. Detail mode hides the
 * commit button and arrows, fetches the invoice named by "invoiceId" (tag 1) and fills every field
 * from it. Apply mode lets the user pick invoice info (request code 1) and orders (request code 2)
 * through startActivityForResult; the results are kept in mInvoiceListInfo, orderBean, orderIds
 * and mSelectAmount, and once both exist a fee request (tag 2) fills taxRateBean. Commit (tag 3)
 * sends that state plus the fee reply's order amount, and success closes the screen. The inner
 * adapter lists detailsBean or orderBean rows depending on the mode.
 */
package com.quadanix.mirinix.activity.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.InvoiceInfoListBean;
import com.quadanix.mirinix.bean.InvoiceOpenDetailsBean;
import com.quadanix.mirinix.bean.InvoiceOrderBean;
import com.quadanix.mirinix.bean.TaxRateBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.MyListView;

/**
 * 开票申请页面
 */
public class InvoiceApplyActivity extends BaseActivity implements YdRequestCallback {

	private TextView mInvoiceApplyType, mInvoiceApplyOrder, mInvoiceApplyInfo, mInvoiceApplyFees, mApplyAmount;
	private MyListView mApplyListView;
	private TaxRateBean taxRateBean;
	private InvoiceInfoListBean.InvoiceItemInfo.InvoiceListInfo mInvoiceListInfo;
	private InvoiceOrderBean orderBean;
	/**
	 * Extra key under which the order screen returns the serialized InvoiceOrderBean.
	 */
	public static String GETDATALISTNAME = "invoiceOrderBean";
	/**
	 * orderIds and mSelectAmount are kept from the order result so fees can be recomputed when the
	 * invoice info changes later.
	 */
	private String orderIds;
	private String mSelectAmount;
	private boolean isShowDetails;
	private InvoiceOpenDetailsBean detailsBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_invoice_apply);
		isShowDetails = getIntent().getBooleanExtra("isShowDetails", false);
		initView();
	}

	private void initView() {
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		mInvoiceApplyType = (TextView) findViewById(R.id.mirinix_invoice_apply_type);
		mInvoiceApplyOrder = (TextView) findViewById(R.id.mirinix_invoice_apply_order);
		mInvoiceApplyInfo = (TextView) findViewById(R.id.mirinix_invoice_apply_information);
		mInvoiceApplyFees = (TextView) findViewById(R.id.mirinix_invoice_apply_fees);
		mApplyListView = (MyListView) findViewById(R.id.quadanix_invoice_order_listview);
		mApplyAmount = (TextView) findViewById(R.id.quadanix_invoice_apply_amount);
		findViewById(R.id.quadanix_invoice_apply_commit).setOnClickListener(this);
		// Detail mode gives the info and order rows no listeners, so they cannot open the pickers.
		if (isShowDetails) {
			((TextView) findViewById(R.id.mirinix_common_title)).setText("开票详情");
			findViewById(R.id.quadanix_invoice_apply_commit).setVisibility(View.GONE);
			findViewById(R.id.info_right).setVisibility(View.GONE);// 信息
			findViewById(R.id.order_right).setVisibility(View.GONE);// 订单
			loadInvoiceDetails();
		} else {
			((TextView) findViewById(R.id.mirinix_common_title)).setText("开票");
			findViewById(R.id.mirinix_invoice_apply_information_ll).setOnClickListener(this);
			findViewById(R.id.mirinix_invoice_apply_order_rl).setOnClickListener(this);
		}
	}

	// 获取开票详情
	private void loadInvoiceDetails() {
		// loadingDialog comes from BaseActivity and is dismissed in each callback.
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		params.addBodyParameter("invoiceId", getIntent().getStringExtra("invoiceId"));
		HttpClientUtils.getInstance().sendHttpRequest(this, HttpConfig.QUADANIX_RECORD_DETATILS, params, this, 1l);
	}

	// 提交开票申请
	private void commitInvoice() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		params.addBodyParameter("orderIds", orderIds);
		// The amount comes from the fee reply, not from mSelectAmount, so a tag-2 success must
		// come before commit.
		params.addBodyParameter("orderAmount", taxRateBean.items.orderMoney);
		params.addBodyParameter("invoiceType", mInvoiceListInfo.invoiceType);
		params.addBodyParameter("credentialsId", mInvoiceListInfo.credentialsId);
		params.addBodyParameter("startDate", orderBean.items.startDate);
		params.addBodyParameter("endDate", orderBean.items.endDate);
		HttpClientUtils.getInstance().sendHttpRequest(this, HttpConfig.QUADANIX_INVOICE_APPLY, params, this, 3l);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.mirinix_common_back:
				finish();
				break;
			case R.id.mirinix_invoice_apply_information_ll:// 选择信息
				Intent intent = new Intent(this, InvoiceApplyInfoActivity.class);
				// Asks the info screen to return a chosen item, which comes back in
				// onActivityResult under request code 1 as "openInvoiceInfo".
				intent.putExtra("isSelect", true);// 是否是选择申请传递数据
				startActivityForResult(intent, 1);
				break;
			case R.id.mirinix_invoice_apply_order_rl:// 选择订单
				// Orders can be picked only after the type label has left its placeholder "无",
				// which happens once info is chosen; getOrderFess, called right after the order
				// result, needs mInvoiceListInfo.invoiceType.
				if (mInvoiceApplyType.getText().toString().equals("无") && !isShowDetails) {
					tipDialog.setTipText("请先选择开票信息");
					tipDialog.show();
				} else {
					startActivityForResult(new Intent(this, InvoiceApplyOrderActivity.class), 2);
				}
				break;
			case R.id.quadanix_invoice_apply_commit:// 提交
				// Commit needs a non-empty info label and a fee label other than "0元"; the fee
				// label is set only by a tag-2 reply, so taxRateBean is normally filled by then.
				if (mInvoiceApplyInfo.getText().toString().equals("")) {
					tipDialog.setTipText("请选择开票信息");
					tipDialog.show();
					return;
				}
				if (!mInvoiceApplyInfo.getText().toString().equals("") && !mInvoiceApplyFees.getText().toString().equals("0元")) {
					commitInvoice();
				} else {
					tipDialog.setTipText("请选择开票订单");
					tipDialog.show();
					return;
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void requestSuccess(String result, long tag) {
		switch ((int) tag) {
			case 1:
				detailsBean = JSON.parseObject(result, InvoiceOpenDetailsBean.class);
				mApplyListView.setAdapter(new mApplyAdapter());
				// Detail mode shows the total with the order count, e.g. amount 120 over 3 orders
				// gives "120元(3个订单)".
				mInvoiceApplyOrder.setText(detailsBean.items.invoiceAmount + "元" + "(" + detailsBean.items.list.size() + "个订单" + ")");
				mApplyAmount.setText("￥" + detailsBean.items.invoiceAmount + "元");
				mInvoiceApplyInfo.setText(detailsBean.items.userName + " " + detailsBean.items.userPhone);
				mInvoiceApplyType.setText(detailsBean.items.invoiceName);
				mInvoiceApplyFees.setText("￥" + detailsBean.items.invoiceTaxation + "元");
				break;
			case 2:
				System.out.println(result);
				taxRateBean = JSON.parseObject(result, TaxRateBean.class);
				// This label is what the commit check compares against "0元".
				mInvoiceApplyFees.setText(taxRateBean.items.taxation + "元");
				break;
			case 3:
				System.out.println(result);
				tipDialog.setTipText("开票成功");
				// Both dialog buttons finish the screen after a successful apply.
				tipDialog.setTipCallBack(new TipDialog.TipCallBack() {

					@Override
					public void mTipcancle() {
						finish();
					}

					@Override
					public void know() {
						finish();
					}
				});
				tipDialog.show();
				break;
			default:
				break;
		}
		// Runs after every tag, including unknown ones, so the loading dialog never stays up after
		// a reply.
		loadingDialog.dismiss();
	}

	@Override
	public void requestFail(String errmsg, String code, long tag) {
		loadingDialog.dismiss();
		// Failures show the server message in the tip dialog; requestError only hides the loading
		// dialog.
		tipDialog.setTipText(errmsg);
		tipDialog.show();
	}

	@Override
	public void requestError(String errmsg) {
		loadingDialog.dismiss();
	}


	/**
	 * Needs mInvoiceListInfo and orderBean non-null; the order-row guard and the orderBean check
	 * in onActivityResult are what keep that true.
	 */
	private void getOrderFess(String orderIds, String selectAmount) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		params.addBodyParameter("orderIds", orderIds);
		params.addBodyParameter("orderAmount", selectAmount + "");
		params.addBodyParameter("invoiceType", mInvoiceListInfo.invoiceType);
		params.addBodyParameter("startDate", orderBean.items.startDate);
		params.addBodyParameter("endData", orderBean.items.endDate);
		HttpClientUtils.getInstance().sendHttpRequest(this, HttpConfig.QUADANIX_INVOICE_FEES, params, this, 2l);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent, as when the picker is left with back, changes nothing.
		if (data != null) {
			switch (requestCode) {
				case 1:
					mInvoiceListInfo = (InvoiceInfoListBean.InvoiceItemInfo.InvoiceListInfo) data.getSerializableExtra("openInvoiceInfo");
					mInvoiceApplyInfo.setText(mInvoiceListInfo.receiveName + " " + mInvoiceListInfo.receivePhone);
					mInvoiceApplyType.setText(mInvoiceListInfo.invoiceName);
					// Recomputes fees for already chosen orders, since a new invoice type can
					// change them.
					if (orderBean != null) {
						getOrderFess(orderIds, mSelectAmount);
					}
					break;
				case 2:// 选择订单后回调
					orderBean = (InvoiceOrderBean) data.getSerializableExtra(GETDATALISTNAME);
					orderIds = data.getStringExtra("orderIds");
					String selectAmount = data.getStringExtra("orderAmount");
					mSelectAmount = selectAmount;
					mInvoiceApplyOrder.setText(selectAmount + "元" + "(" + orderBean.items.list.size() + "个订单" + ")");
					mApplyAmount.setText(selectAmount + "元");
					getOrderFess(orderIds, selectAmount);
					// A new adapter per result makes the list show the newly chosen orders.
					mApplyListView.setAdapter(new mApplyAdapter());// 把选中的订单展示在界面上
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Row count and content come from detailsBean in detail mode and orderBean otherwise, so the
	 * matching bean must be set before the adapter is attached; getItem and getItemId are unused
	 * placeholders, and getView inflates a new row on each call.
	 */
	class mApplyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return isShowDetails ? detailsBean.items.list.size() : orderBean.items.list.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quadanix_invoice_apply_item, null);
			TextView mItemTitle = (TextView) view.findViewById(R.id.quadanix_invoice_item_title);
			TextView mItemMoney = (TextView) view.findViewById(R.id.quadanix_invoice_item_money);
			if (isShowDetails) {
				mItemTitle.setText(detailsBean.items.list.get(position).orderType);
				mItemMoney.setText("￥" + detailsBean.items.list.get(position).amount);
			} else {
				mItemTitle.setText(orderBean.items.list.get(position).orderType);
				mItemMoney.setText("￥" + orderBean.items.list.get(position).amount);
			}
			return view;
		}
	}
}
