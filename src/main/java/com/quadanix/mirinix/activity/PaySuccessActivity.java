/*
 * Shows the payment-success screen and moves on to an order or to the home page, closing itself in
 * both cases. onCreate reads orderid once. onClick chooses the target from orderid and from
 * whether the launching intent carried itemData.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;

/**
 * 支付成功。extra orderid 有值时"查看订单"打开该订单详情（带 itemData 时是订单标签里付款的已完成订单，
 * 否则是刚下的待接单订单），否则打开订单标签
 */
public class PaySuccessActivity extends BaseActivity {

	private String orderid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_pay_success);
		((TextView) findViewById(R.id.mirinix_common_title)).setText(getString(R.string.quadanix_pay_success));
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		findViewById(R.id.bt_pay_success_order).setOnClickListener(this);
		findViewById(R.id.bt_pay_success_home).setOnClickListener(this);
		orderid = getIntent().getStringExtra("orderid");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_pay_success_order:
			Intent intent;
			if (!TextUtils.isEmpty(orderid)) {
				intent = new Intent(this, OrderDetailsActivity.class);
				intent.putExtra("orderid", orderid);
				// The presence of itemData alone decides the type: 3 when it is present, otherwise
				// 1.
				intent.putExtra("itemType", getIntent().getSerializableExtra("itemData") != null ? 3 : 1);
			} else {
				intent = new Intent(this, MainActivity.class);
				// switch_flag 2 makes MainActivity.switchByIntent check the order tab.
				intent.putExtra("switch_flag", 2);
			}
			startActivity(intent);
			// Finishing keeps the success page out of the back stack, so back from the next page
			// does not return here.
			finish();
			break;
		case R.id.bt_pay_success_home:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
