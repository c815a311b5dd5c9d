/*
 * A menu screen for invoices, with three entries that open the invoice information screen, the
 * application screen and the record list. Each click goes to the base class first, and then the
 * switch picks the target by view id.
 */
package com.quadanix.mirinix.activity.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;

/**
 * 发票管理
 */
public class InvoiceManagerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_invoice_manager);
		initView();
	}
	
	/**
	 * 初始化布局
	 */
	private void initView(){
		((TextView)findViewById(R.id.mirinix_common_title)).setText("发票管理");
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		findViewById(R.id.quadanix_invoice_record).setOnClickListener(this);
		findViewById(R.id.quadanix_invoice_information_manager).setOnClickListener(this);
		findViewById(R.id.quadanix_invoice_apply).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.quadanix_invoice_information_manager://发票信息管理
			startActivity(new Intent(this, InvoiceApplyInfoActivity.class)); 
			break;
		case R.id.quadanix_invoice_apply://开票申请
			intent = new Intent(this, InvoiceApplyActivity.class);
			// isShowDetails false opens the application screen for a new request. The record list
			// opens the same screen with true and an invoiceId.
			intent.putExtra("isShowDetails", false);
			startActivity(intent);
			break;
		case R.id.quadanix_invoice_record://开票记录
			startActivity(new Intent(this, InvoiceRecordActivity.class));
			break;
		}
	}
}
