/*
 * Lists IoT devices with name, work state, oil level, daily work time and a street address, and
 * wires three buttons in each row to history, details and a phone call. The address comes from an
 * asynchronous reverse geocode that getView starts from the device's lat and lng. The result is
 * written to the row only if the row still belongs to the same lookup. History and details open
 * activities with the device id as the "deviceId" extra, and the call button dials only numbers
 * that pass isChinaPhoneLegal.
 */
package com.quadanix.mirinix.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ta.utdid2.android.utils.StringUtils;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.IoTDetailsActivity;
import com.quadanix.mirinix.activity.IoTHistoryActivity;
import com.quadanix.mirinix.bean.IoTMapBean;
import com.quadanix.mirinix.utils.ViewHolder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class IoTDevicesAdapter extends BaseAdapter {

    private Context mContext;
    private List<IoTMapBean.IoTDeviceBean> datas;
    private LayoutInflater mLayoutInflater;

    private String type;

    public IoTDevicesAdapter(Context context, List<IoTMapBean.IoTDeviceBean> list) {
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
        final IoTMapBean.IoTDeviceBean mIoTDeviceBean = datas.get(position);
        // The row is inflated once and reused after that, so every view below is set again on each
        // call.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_item_device, null);
        }
        TextView tv_devive_name = ViewHolder.get(convertView, R.id.tv_devive_name);
        tv_devive_name.setText(mIoTDeviceBean.deviceName);
        TextView tv_work_status = ViewHolder.get(convertView, R.id.tv_work_status);
        TextView tv_percentage = ViewHolder.get(convertView, R.id.tv_percentage);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        final TextView tv_address = ViewHolder.get(convertView, R.id.tv_address);
        TextView tv_history = ViewHolder.get(convertView, R.id.tv_history);
        TextView tv_details = ViewHolder.get(convertView, R.id.tv_details);
        TextView tv_call = ViewHolder.get(convertView, R.id.tv_call);
        TextView view = ViewHolder.get(convertView, R.id.tv_add_oil);
        // Only "0" shows as not working; every other value shows as working.
        if (mIoTDeviceBean.workStatus.equals("0")) {
            tv_work_status.setText("未工作");
        } else {
            tv_work_status.setText("工作中");
        }
        tv_percentage.setText(mIoTDeviceBean.oilLevel + "%");
        tv_time.setText(mIoTDeviceBean.dailyWorkTime + "时");

        // The address arrives later through this callback, not during getView. Each row looks up
        // on a geocoder of its own, so each result reaches the row that asked for it.
        final GeocodeSearch rowSearch = new GeocodeSearch(mContext);
        // The tag records which lookup owns this row, and a later getView on a reused row replaces
        // it.
        tv_address.setTag(rowSearch);
        rowSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // The identity check against the tag drops results that arrive after the row was
                // reused for another device. A null result or address also ends the callback
                // without touching the text.
                if (tv_address.getTag() != rowSearch || result == null || result.getRegeocodeAddress() == null) {
                    return;
                }
                // 解析result获取地址描述信息
                RegeocodeAddress address = result.getRegeocodeAddress();
                String formatAddress = address.getFormatAddress();
                tv_address.setText(formatAddress);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
            }
        });
        // Double.parseDouble throws if lat or lng is null or not numeric, which ends this getView
        // call.
        LatLonPoint lp = new LatLonPoint(Double.parseDouble(mIoTDeviceBean.lat), Double.parseDouble(mIoTDeviceBean.lng));
        // The query passes a search radius of 200 and the autonavi coordinate type straight to the
        // AMap geocoder.
        RegeocodeQuery query = new RegeocodeQuery(lp, 200, "autonavi");
        rowSearch.getFromLocationAsyn(query);

        //历史轨迹
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent hIntent = new Intent(mContext, IoTHistoryActivity.class);
                hIntent.putExtra("deviceId", mIoTDeviceBean.id);
                mContext.startActivity(hIntent);
            }
        });
        //拨打电话
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An empty or badly formed phone number makes the tap do nothing.
                if (!StringUtils.isEmpty(mIoTDeviceBean.operatorPhone) && isChinaPhoneLegal(mIoTDeviceBean.operatorPhone)) {
                    // ACTION_CALL places the call directly instead of opening the dialer.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + mIoTDeviceBean.operatorPhone);
                    intent.setData(data);
                    mContext.startActivity(intent);
                }
            }
        });

        //设备详情
        tv_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent mIntent = new Intent(mContext, IoTDetailsActivity.class);
                mIntent.putExtra("deviceId", mIoTDeviceBean.id);
                mContext.startActivity(mIntent);
            }
        });

        return convertView;
    }

    /**
     * 判断手机格式是否正确
     *
     * @param str
     * @return boolean
     * @throws PatternSyntaxException
     */
    public static boolean isChinaPhoneLegal(String str)
            throws PatternSyntaxException {
        // Matches exactly 11 digits: a three-digit prefix from the listed ranges followed by eight
        // digits. For example, "13812345678" is "138" plus "12345678", while any "154..." number
        // fails.
        String regExp = "^((13[0-9])|(15[^4])|(18[0,1,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

}
