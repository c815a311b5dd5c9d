/*
 * Shows a list of devices with their oil level and remaining oil, fetched by one request made in
 * onCreate, and opens a history screen for a tapped row. getData shows the loading dialog and
 * posts the stored token with fixed paging fields to HttpConfig.IOTMAP, with this activity as the
 * callback. requestSuccess parses the reply into IoTMapBean, appends its items to mList and sets
 * the placeholder's visibility. Both failure callbacks show the placeholder. MyAdapter reads mList
 * directly, so every change to the list is followed by notifyDataSetChanged.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.IoTMapBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.JazzyListView;

import java.util.ArrayList;
import java.util.List;

public class IoTOilActivity extends BaseActivity implements YdRequestCallback,AdapterView.OnItemClickListener {
    /**
     * Rows behind MyAdapter. This class only appends to the list, in requestSuccess, and never
     * clears it.
     */
    private List<IoTMapBean.IoTDeviceBean> mList = new ArrayList<>();
    private MyAdapter couponAllAdapter;
    private JazzyListView mirinixInvoiceListview;
    /**
     * Placeholder, shown when the list is empty or a request fails.
     */
    private LinearLayout mLinearLayout;
    private TextView title;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iot_oil);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        findViewById(R.id.mirinix_common_back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.mirinix_common_title);
        title.setText("油位");
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_img);
        mirinixInvoiceListview = (JazzyListView) findViewById(R.id.mirinix_invoice_listview);
        mirinixInvoiceListview.setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(
                IoTOilActivity.this, R.anim.bl_anim_right_in)));
        couponAllAdapter = new MyAdapter();
        mirinixInvoiceListview.setOnItemClickListener(this);
        mirinixInvoiceListview.setAdapter(couponAllAdapter);

        // The only fetch. It runs once per creation, because onResume only calls super.
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getData() {
        loadingDialog.show();
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SPUtils.get(this,"token","").toString());
        // Unlike the paged screens, which send a pageSize of 10, this request sends 0 for both
        // paging fields.
        params.addBodyParameter("pageSize", "0");
        params.addBodyParameter("pageNum", "0");
        params.addBodyParameter("workStatus", "-1");
        // The flag 1 comes back as requestSuccess's flag argument, and this class does not check
        // it.
        clientUtils.sendHttpRequest(this, HttpConfig.IOTMAP, params, this, 1);
    }

    @Override
    public void requestSuccess(String data, long flag) {
        loadingDialog.dismiss();
        // A null bean or a null items list makes addAll throw. The catch then only notifies the
        // adapter, and execution carries on with mList unchanged.
        IoTMapBean mIoTMapBean = JSONObject.parseObject(data, IoTMapBean.class);
        try {
            mList.addAll(mIoTMapBean.items);
        } catch (Exception e) {
            couponAllAdapter.notifyDataSetChanged();
        }
        // Visibility follows the whole list, not just this reply.
        if (mList.isEmpty()) {
            mLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mLinearLayout.setVisibility(View.GONE);
        }
        couponAllAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestFail(String errmsg, String code, long flag) {
        // On failure any rows already listed stay in place, but the placeholder is shown anyway.
        loadingDialog.dismiss();
        mLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestError(String msg) {
        loadingDialog.dismiss();
        mLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Adapter over mList. Views are recycled through convertView, so each row's text is set again
     * on every call.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, and onItemClick reads mList by position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(IoTOilActivity.this, R.layout.iot_oil_list_item, null);
            }
            TextView tv_dev = (TextView) convertView.findViewById(R.id.tv_dev);
            TextView tv_surper = (TextView) convertView.findViewById(R.id.tv_surper);
            TextView tv_surplusoil = (TextView) convertView.findViewById(R.id.tv_surplusoil);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            IoTMapBean.IoTDeviceBean mIoTDeviceBean = mList.get(position);
            tv_dev.setText(mIoTDeviceBean.deviceName);
            // Both values are shown with a unit appended to their string form, so 42 becomes "42%"
            // and 15 becomes "15L".
            tv_surper.setText(mIoTDeviceBean.oilLevel+"%");
            tv_surplusoil.setText(mIoTDeviceBean.surplusOil+"L");

            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,HistoryOilLevelActivity.class);
        // The history screen receives the row's id, name and oil level as extras under these keys.
        intent.putExtra("id",mList.get(position).id);
        intent.putExtra("name",mList.get(position).deviceName);
        intent.putExtra("oilLevel",mList.get(position).oilLevel);
        startActivity(intent);
    }
}
