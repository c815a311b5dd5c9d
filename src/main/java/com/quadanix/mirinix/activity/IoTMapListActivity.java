/*
 * Hosts a map fragment and a list fragment in one container and switches between them from a radio
 * group. Each switch runs one fragment transaction that hides the previous fragment and then
 * either adds the chosen one under its tag or shows it if it is already added. Fragments are
 * hidden rather than removed, so once created they stay with the manager. preFragment carries the
 * shown fragment from one switch to the next. Checking the map button at the end of setup gives
 * the first switch, and a text view opens another activity through onClick.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.fragment.IoTListFragment;
import com.quadanix.mirinix.fragment.IoTMapFragment;

public class IoTMapListActivity extends BaseActivity {
    private RadioGroup rg_tab_bar;
    private RadioButton rb_map;
    private TextView tv_xmyh;
    /**
     * Fragment shown by the last tab switch. It is null before the first switch, so that switch
     * hides nothing.
     */
    private Fragment preFragment = null;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iot_maplist);
        initView();
        // Must run after initView, because initLintener uses rg_tab_bar and rb_map, which are only
        // looked up there.
        initLintener();
    }

    private void initView() {
        iv_back= (ImageView) findViewById(R.id.iv_back);
        rb_map = (RadioButton) findViewById(R.id.rb_map);
        rg_tab_bar = (RadioGroup) findViewById(R.id.rg_tab_bar);
        tv_xmyh = (TextView) findViewById(R.id.tv_xmyh);
        // Both clicks go to this class's onClick. The back image has no case of its own there and
        // is left to super.onClick.
        iv_back.setOnClickListener(this);
        tv_xmyh.setOnClickListener(this);
    }

    private void initLintener(){
        rg_tab_bar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Fragment fragment = null;
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // Hide the previous tab in the same transaction, before it is committed
                if (preFragment!=null){
                    transaction.hide(preFragment);
                }
                switch (checkedId) {
                    case R.id.rb_map:
                        // The lookup by tag reuses a fragment the manager already holds, for
                        // example on switching back to the map a second time, instead of adding a
                        // duplicate.
                        fragment = supportFragmentManager.findFragmentByTag("map");
                        if (fragment == null) {
                            fragment = new IoTMapFragment();
                            transaction.add(R.id.iotMapList, fragment, "map").commit();
                        } else if (fragment.isAdded()) {
                            transaction.show(fragment).commit();
                        } else {
                            // Found by tag but not currently added, so it is added again under the
                            // same tag.
                            transaction.add(R.id.iotMapList, fragment, "map").commit();
                        }
                        break;
                    case R.id.rb_list:
                        fragment = supportFragmentManager.findFragmentByTag("list");
                        if (fragment == null) {
                            fragment = new IoTListFragment();
                            transaction.add(R.id.iotMapList, fragment, "list").commit();
                        } else if (fragment.isAdded()) {
                            transaction.show(fragment).commit();
                        } else {
                            transaction.add(R.id.iotMapList, fragment, "list").commit();
                        }
                        break;
                }
                // Stays null when checkedId matches neither button, and then the next switch hides
                // nothing.
                preFragment = fragment;
            }
        });
        // Called after the listener is set, so the check change reaches onCheckedChanged and the
        // map tab is built and shown first.
        rb_map.setChecked(true);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_xmyh:
                startActivity(new Intent(this,IoTxmyhActivity.class));
                break;
            default:
                break;
        }
    }
}
