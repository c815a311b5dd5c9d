/*
 * Lists service records, showing each record's brand and repair cost in a reused row layout.
 */
package com.quadanix.mirinix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.bean.IoTServiceBean;
import com.quadanix.mirinix.utils.ViewHolder;

import java.util.List;

public class IoTServiceAdapter extends BaseAdapter {

    private Context mContext;
    private List<IoTServiceBean.ItemsBean.ListBean> datas;
    private LayoutInflater mLayoutInflater;

    private String type;

    /**
     * The list is held by reference, so changes made to it show up after notifyDataSetChanged.
     */
    public IoTServiceAdapter(Context context, List<IoTServiceBean.ItemsBean.ListBean> list) {
        this.mContext = context;
        this.datas = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final IoTServiceBean.ItemsBean.ListBean mIoTDeviceBean = datas.get(position);
        // The row layout is inflated only when there is no view to reuse. Both texts are set on
        // every call, so a reused row shows the current record.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_item_service, null);
        }
        TextView tv_devname = ViewHolder.get(convertView, R.id.tv_devname);
        TextView tv_cost = ViewHolder.get(convertView, R.id.tv_cost);
        tv_devname.setText(mIoTDeviceBean.brand);
        // Brand and repairMoney are shown as stored, with no formatting or currency sign added.
        tv_cost.setText(mIoTDeviceBean.repairMoney);
        return convertView;
    }

}
