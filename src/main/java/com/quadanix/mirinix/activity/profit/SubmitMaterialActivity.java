/*
 * Shows a fixed screen titled from the quadanix_commit_success string, whose back control closes
 * the activity.
 */
package com.quadanix.mirinix.activity.profit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;

/**
 * 成功提交资料页面
 *
 */
public class SubmitMaterialActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirinix_submit_material);
        initView();
    }
    private void initView() {
        ((TextView) findViewById(R.id.mirinix_common_title)).setText(getString(R.string.quadanix_commit_success));
        findViewById(R.id.mirinix_common_back).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only the back control is handled, and the base onClick is not called.
        switch (v.getId()) {
            case R.id.mirinix_common_back:
                finish();
                break;
        }
    }
}
