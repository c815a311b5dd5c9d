/*
 * Activity styled as a popup that shows an order-change push message, carried as a serialized
 * JpushContentBean in the "contentBean" extra. initView fills in the title, time, address and
 * amount. From the order state it decides whether the amount row shows and what the button says.
 * onClick then acts on that button label, not on the state again, so the label strings in initView
 * and onClick must stay identical.
 */
package com.quadanix.mirinix.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.MainActivity;
import com.quadanix.mirinix.activity.OrderDetailsActivity;
import com.quadanix.mirinix.bean.JpushContentBean;

/**
 * 订单变更提醒弹窗 
 */
@SuppressLint("NewApi")
public class OrderChangeDialog extends Activity implements View.OnClickListener{
	
	private JpushContentBean contentBean = null;
	private ImageView mImageView;//关闭
	private TextView mTitleTextView;//订单标题
	private TextView mTimeTextView;//订单时间
	private TextView mAdressTextView;//地址
	private TextView mMoneyTextView;//付款
	private Button mButton;//按钮
	private LinearLayout mLinearLayout;//金额的layout布局
	
	/**
	 * States for which the amount row is hidden and the button reads "立即查看"; isStatus tests
	 * membership.
	 */
	private String[] statusArray = new String[]{
	    	"orderState_0",
	    	"orderState_2",
	    	"orderState_10",
	    	"orderState_13",
	    	"orderState_14"
	}; 

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_order_change_dialog);
		initView();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		// Outside touches do not close it; only the close icon or the button does.
		setFinishOnTouchOutside(false);
		
		mTitleTextView = (TextView) findViewById(R.id.tv_msg_order_title);
		mTimeTextView = (TextView) findViewById(R.id.tv_msg_order_time);
		mAdressTextView = (TextView) findViewById(R.id.tv_msg_order_adress);
		mMoneyTextView = (TextView) findViewById(R.id.tv_msg_order_money);
		
		mLinearLayout = (LinearLayout) findViewById(R.id.ll_money);
		
		mButton = (Button) findViewById(R.id.btn_ok);
		
		mImageView = (ImageView) findViewById(R.id.iv_close);
		
		mButton.setOnClickListener(this);
		mImageView.setOnClickListener(this);
		
		// The extra is deserialized twice, once for the null test and once to keep it.
		if(getIntent()!=null && (JpushContentBean)getIntent().getSerializableExtra("contentBean")!=null){
			contentBean = (JpushContentBean) getIntent().getSerializableExtra("contentBean");
			mTitleTextView.setText(contentBean.content == null  ? "" : contentBean.content);
			mTimeTextView.setText(contentBean.time == null ? "" : contentBean.time);
			mAdressTextView.setText(contentBean.adress == null ? "" : contentBean.adress);
			// A missing amount shows "0.00元"; otherwise the raw string gets the suffix, so "12.5"
			// becomes "12.5元".
			mMoneyTextView.setText(contentBean.payAmount == null ? "0.00元" : contentBean.payAmount+"元");
			
			// Example: "orderState_10" is in statusArray, so the amount row hides and the button
			// reads "立即查看". "orderState_6" shows the amount with "立即支付", and "orderState_3" shows
			// it with "我已知晓". Any other state keeps the layout's own button text and row
			// visibility.
			if(isStatus(contentBean.state)){
				mLinearLayout.setVisibility(View.GONE);
				mButton.setText("立即查看");
			}else if("orderState_6".equals(contentBean.state)){
				mLinearLayout.setVisibility(View.VISIBLE);
				mButton.setText("立即支付");
			}else if("orderState_3".equals(contentBean.state)){
				mLinearLayout.setVisibility(View.VISIBLE);
				mButton.setText("我已知晓");
			}
		}

	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		case R.id.btn_ok:
			// Branches on the label set in initView; a label that matches none of the three checks
			// just reaches the break.
			if(((TextView)v).getText().toString().equals("立即查看")){
					// The five states in statusArray split into two detail views: 0, 10 and 14 get
					// itemType 1, while 2 and 13 get itemType 2.
					if("orderState_0".equals(contentBean.state)
						||"orderState_10".equals(contentBean.state)
						||"orderState_14".equals(contentBean.state)){
						intent = new Intent(this,OrderDetailsActivity.class);
						intent.putExtra("itemType", 1);
					}else if("orderState_2".equals(contentBean.state)||"orderState_13".equals(contentBean.state)){
						intent = new Intent(this,OrderDetailsActivity.class);
						intent.putExtra("itemType", 2);
					}
				
					// A missing order id is sent as an empty string.
					intent.putExtra("orderid", contentBean.orderId == null ? "" : contentBean.orderId);
					startActivity(intent);
					finish();
			}
			if(((TextView)v).getText().toString().equals("立即支付")){
				intent = new Intent(this,MainActivity.class);
				// MainActivity gets switch_flag 2 and orderStatus "2", and then this popup closes.
				intent.putExtra("switch_flag", 2);
				intent.putExtra("orderStatus", "2");
				startActivity(intent);
				finish();
			}
			if(((TextView)v).getText().toString().equals("我已知晓")){
				finish();
			}
			break;
		}
		
	}
	
	/**
	 * 判断状态是否在数组中
	 */
	public boolean isStatus(String status){
		// Linear scan over the five entries; calling equals on the array element means a null
		// status returns false instead of throwing.
		boolean flag = false;
		for (int i = 0; i < statusArray.length; i++) {
			if(statusArray[i].equals(status)){
				flag = true;
				break;
			}
		}
		return flag;
	}
}
