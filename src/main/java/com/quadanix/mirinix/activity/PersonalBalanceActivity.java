/*
 * Shows the cached balance, available balance and frozen amount, and links to transaction details
 * and recharge. It makes no request: all three values come from the SPUtils keys balance,
 * availableBalance and freezingAmount, and read as empty text when those keys are absent.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.utils.SPUtils;

/**
 * 个人余额：显示"我的"页存下的余额、可用余额和冻结金额，可进入交易明细和充值
 */
public class PersonalBalanceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_personal_balance);
		((TextView) findViewById(R.id.mirinix_common_title)).setText("我的余额");
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		findViewById(R.id.tv_balance_details).setOnClickListener(this);
		findViewById(R.id.bt_balance_recharge).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// The values are read in onResume, not onCreate, so returning from recharge or details
		// shows whatever is cached at that moment.
		super.onResume();
		// 充值后"我的"页刷新时会更新这些值
		((TextView) findViewById(R.id.tv_balance_all)).setText(SPUtils.get(this, "balance", "").toString());
		((TextView) findViewById(R.id.tv_balance_available))
				.setText("可用余额：" + SPUtils.get(this, "availableBalance", "").toString());
		((TextView) findViewById(R.id.tv_balance_freezing))
				.setText("冻结金额：" + SPUtils.get(this, "freezingAmount", "").toString());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_balance_details:
			startActivity(new Intent(this, TransactionDetailsActivity.class));
			break;
		case R.id.bt_balance_recharge:
			Intent intent = new Intent(this, RechargeActivity.class);
			// Passes the same cached balance string, possibly empty, to the recharge page.
			intent.putExtra("balance", SPUtils.get(this, "balance", "").toString());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
