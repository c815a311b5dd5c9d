/*
 * Shows, in an activity styled as a dialog, the unpaid fill-up orders passed in as JSON through
 * the "fillUpOrders" extra, and lets the user pay them from their account balance. The parsed
 * fillUpOrderBean is shared state: the header text, the list adapter and the payment request all
 * read it. Pay either opens PayPwdActivity when no payment password is set, or shows PayPwdDialog,
 * whose commit callback sends the balance payment. The network result then comes back to
 * requestSuccess, requestFail or requestError. Back is swallowed, so the screen closes through
 * cancel, a successful payment or onDataUpdataCall.
 */
package com.quadanix.mirinix.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.PayPwdActivity;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.FillUpOrderBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.io.UnsupportedEncodingException;

/**
 * 未支付的加满订单，付款Dialog
 */
@SuppressLint("ViewHolder")
public class FillUpDialog extends BaseActivity implements View.OnClickListener,
PayPwdDialog.UpStatusCallBack,YdRequestCallback,TipDialog.TipCallBack{
	//dialog 主体view
	private View mDialogContentView;
	//dialog 控件
	private ListView mDialogListView;
	//listview 适配器
	private mDialogAdapter  mDialogAdapter;
    //付款Dialog
	private PayPwdDialog payPwdDialog;
	//加载中
	private LoadingDialog loadingDialog;
	//加满订单bean
	private FillUpOrderBean fillUpOrderBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.quadanix_fiilup_dialog);
        // Passing this as the callback routes the dialog's commit and cancle back into this
        // activity.
        payPwdDialog = new PayPwdDialog(FillUpDialog.this, this);
        loadingDialog = new LoadingDialog(this);
        initView();
	}
	@SuppressLint("NewApi")
	private void initView(){
		mDialogListView = (ListView) findViewById(R.id.quadanix_fillup_dialog_listview);
		mDialogListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		findViewById(R.id.quadanix_fillup_diglog_pay).setOnClickListener(this);
		findViewById(R.id.quadanix_fillup_diglog_cancle).setOnClickListener(this);
		TextView mDialogOrders = (TextView) findViewById(R.id.quadanix_fillup_dialog_orders);
		//获取传递过来的 未支付加满订单，解析提示信息
		String fillUpOrders = getIntent().getStringExtra("fillUpOrders");
		// Must run before the adapter is set and before any payment, since both read
		// fillUpOrderBean.
		fillUpOrderBean = JSON.parseObject(fillUpOrders, FillUpOrderBean.class);
		// The count shown comes from the server's listCount field, while the rows come from
		// items.list.
		mDialogOrders.setText("您有" + fillUpOrderBean.items.listCount + "笔未支付的加满订单，订单详情如下");
		mDialogAdapter = new mDialogAdapter();
		mDialogListView.setAdapter(mDialogAdapter);
	}
	
	@SuppressLint("ResourceAsColor")
	public void setBackground(int color){
		GradientDrawable drawable = (GradientDrawable) mDialogContentView.getBackground();
		drawable.setColor(color);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quadanix_fillup_diglog_cancle:
			//返回主界面
			IS_WAIT_PAY_ORDER = false;
			finish();
			break;
		case R.id.quadanix_fillup_diglog_pay:
			IS_WAIT_PAY_ORDER = false;
			//付款
			if(SPUtils.get(this, "isSetPwd", "0").equals("0")){
				Intent intent = new Intent(this,PayPwdActivity.class);
				startActivity(intent);
			}else{
				// The dialog shows the stored balance prefixed with "￥" and the total amount due
				// for all listed orders.
				payPwdDialog.setViewData("￥"+SPUtils.get(FillUpDialog.this, "balance", "").toString(), fillUpOrderBean.items.amount);
				payPwdDialog.show();
			}
			break;

		default:
			break;
		}
	}
	//调用余额支付
	private void sendBalancePay(String psw,String amount){
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		params.addBodyParameter("orderId", fillUpOrderBean.items.orderIds);
		try {
			//md5加密
			params.addBodyParameter("payPassWord", AppUtil.getMd5String(psw));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("paymentStatus", "4");
		params.addBodyParameter("discount",amount);
		clientUtils.sendHttpRequest(this,HttpConfig.Mirinix_Pay, params, this, 2);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true consumes Back, so the dialog cannot be dismissed that way.
	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	        return true;
	    }
		return super.onKeyDown(keyCode, event);
	}
	//支付 PayPwdDialog 回调
	@Override
	public void commit(String pwd) {
		// The loading dialog shown here is dismissed in every one of the three request callbacks.
		payPwdDialog.dismiss();
		loadingDialog.show();
		sendBalancePay(pwd,fillUpOrderBean.items.amount);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void cancle() {
		payPwdDialog.dismiss();
	}
	//平台请求成功
	@Override
	public void requestSuccess(String data, long flag) {
		loadingDialog.dismiss();
		//刷新个人数据界面
		sendBroadcast(new Intent("updata_person_data"));
		finish();
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		// This activity is the tip callback, but know and mTipcancle do nothing, so the screen
		// stays open after an error and the user can try paying again.
		tipDialog.setTipText(errmsg);
		tipDialog.setTipCallBack(this);
		tipDialog.show();
		loadingDialog.dismiss();
	}
	@Override
	public void requestError(String msg) {
		// Only the loading dialog is hidden here; no message is shown.
		loadingDialog.dismiss();
	}
	@SuppressLint("InflateParams")
	class mDialogAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return fillUpOrderBean.items.list.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quadanix_fillup_dialog_item, null);
			TextView mItemPrice = (TextView) view.findViewById(R.id.quadanix_fillup_dialog_price);
			TextView mItemSs = (TextView) view.findViewById(R.id.quadanix_fillup_dialog_ss);
			TextView mItemMoney= (TextView) view.findViewById(R.id.quadanix_fillup_dialog_money);
			TextView mItemOrderNumber= (TextView) view.findViewById(R.id.quadanix_fillup_dialog_order_number);
			mItemPrice.setText("加油单价   " +fillUpOrderBean.items.list.get(position).unitPriceOfOil + "元/升");
			mItemSs.setText("加油升数   " +fillUpOrderBean.items.list.get(position).risingNumberOfFuel + "升");
			mItemMoney.setText("   " +fillUpOrderBean.items.list.get(position).oilMoney + "元");
			mItemOrderNumber.setText("订单编号:\t" +fillUpOrderBean.items.list.get(position).orderId);
			return view;
		}
		
	}
	/**
	 * Closes the screen when the payment dialog reports a data update.
	 */
	@Override
	public void onDataUpdataCall(String data) {
		finish();
	}
	@Override
	public void know() {
		
	}
	@Override
	public void mTipcancle() {
		
	}
}
