/*
 * Shows an application agreement in a WebView and, once the user taps agree, opens the
 * material-entry screen from the profit package and closes itself.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.profit.ApplyMaterialActivity;
import com.quadanix.mirinix.base.BaseActivity;

public class ApplyAgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mirinix_apply_agreement);
		initView();
	}

	private void initView() {
		findViewById(R.id.agree_agreement).setOnClickListener(this);
		TextView textview = (TextView) findViewById(R.id.mirinix_common_title);
		textview.setText("申请协议");
		WebView mAgreementWebView = (WebView) findViewById(R.id.quadanix_push_argrement_web_view);
		//这里只是在同一个应用程序里打开，不会跳转到系统的浏览器
		mAgreementWebView.setWebViewClient(new WebViewClient() {
		 // Returning false lets the WebView load each clicked link itself instead of handing it to
		 // another app.
		 public boolean shouldOverrideUrlLoading(WebView view, String url) {
		  return false;
		 }
		}); 
		
	}
	
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.agree_agreement: // 同意协议
			startActivity(new Intent(ApplyAgreementActivity.this,
					ApplyMaterialActivity.class));
			// Finishing here means pressing back on the next screen does not return to the
			// agreement.
			finish();
			break;
		default:
			break;
		}
	}
	
}
