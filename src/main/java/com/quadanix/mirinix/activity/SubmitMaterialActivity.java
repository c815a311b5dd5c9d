package com.quadanix.mirinix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;

/**
 * It only shows a title and a back button; startActions opens the copy in activity.profit.
 */
public class SubmitMaterialActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mirinix_submit_material);
		
		initView();
	}

	private void initView() {

		// Back clicks go to the inherited onClick.
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		
		TextView mirinixCommonTitle=(TextView) findViewById(R.id.mirinix_common_title);
		mirinixCommonTitle.setText(getString(R.string.quadanix_commit_success));
	}
}
