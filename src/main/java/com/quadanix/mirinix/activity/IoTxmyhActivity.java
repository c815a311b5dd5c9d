/*
 * Shows a grid of IoT feature tiles and opens the activity named by the tapped tile. onCreate
 * builds the tile list in initDate before initView hands that list to the grid adapter, because
 * the adapter reads the list when the grid is laid out. Each tile takes a drawable, a label and a
 * class name by index from three parallel sources. Tapping a tile looks up its class name by
 * position. It then starts that activity by reflection or, when the name is empty, shows the tip
 * dialog.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.utdid2.android.utils.StringUtils;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.IoTDateNav;

import java.util.ArrayList;
import java.util.List;

public class IoTxmyhActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private List<IoTDateNav> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iot_xmyh);
        initDate();
        initView();
    }

    /**
     * The icon array fixes the tile count at six. Both string arrays must hold at least six
     * entries or the loop throws, and any entries past the sixth are ignored. Index i ties an
     * icon, a label and a class name together, so the three sources must stay in the same order.
     */
    private void initDate() {
        String[] ietm_names = getResources()
                .getStringArray(R.array.iot_grid_nav);
        int[] imgs = {
                R.drawable.iot_gps,
                R.drawable.iot_oil,
                R.drawable.iot_time,
                R.drawable.iot_date_gray,
                R.drawable.iot_wx_gray,
                R.drawable.iot_video_gray
        };
        String[] classNames = getResources().getStringArray(R.array.iot_classname);

        list = new ArrayList<IoTDateNav>();
        for (int i = 0; i < imgs.length; i++) {
            IoTDateNav mIoTDateNav = new IoTDateNav();
            mIoTDateNav.img = imgs[i];
            mIoTDateNav.nav = ietm_names[i];
            mIoTDateNav.calssName = classNames[i];
            list.add(mIoTDateNav);
        }
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.quadanix_invoice_gridview);
        gridView.setAdapter(new MyGridAdapter());
        gridView.setOnItemClickListener(this);
        TextView mMyInvoiceTitle = (TextView) findViewById(R.id.mirinix_common_title);
        mMyInvoiceTitle.setText("物联网");
        findViewById(R.id.mirinix_common_back).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position indexes the same list the adapter shows, so tile n maps to the nth class name.
        String className = list.get(position).calssName;

        // An empty class name marks a tile with no target screen, and the user gets the tip text
        // instead of a new screen.
        if (StringUtils.isEmpty(className)){
            tipDialog.setTipText("该功能还在开发中请尽情期待");
            tipDialog.show();
        }else{
            Class clazz=null;
            try {
                // The name must be fully qualified, since Class.forName resolves it by its full
                // binary name.
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Intent mIntent = new Intent(this, clazz);
            startActivity(mIntent);
        }

    }

    /**
     * Presents the shared list as one entry per cell, and the item id is simply the position.
     */
    class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call. The icon is applied as the background and the
            // label as the text.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.iot_grid_item, null);
            ImageView iv_imageView = (ImageView) view
                    .findViewById(R.id.iv_imageView);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            IoTDateNav mIoTDateNav = list.get(position);
            iv_imageView.setBackgroundResource(mIoTDateNav.img);
            tv_name.setText(mIoTDateNav.nav);
            return view;
        }
    }
}
