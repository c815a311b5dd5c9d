/*
 * Binds order-message beans into rows of msg_order_list_item. Each row shows the order number, a
 * relative time, the address, a fixed delivery notice and the latest state. getView reuses a row
 * view when one is passed in and looks up its text views through ViewHolder.get. CalculateTime
 * turns the bean's last timestamp into an "n units ago" phrase measured against the current clock,
 * so the same bean can show different text depending on when it is bound.
 */
package com.quadanix.mirinix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.bean.MessageOrderBean;
import com.quadanix.mirinix.utils.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MesageOrderAdapter extends BaseAdapter{

	private List<MessageOrderBean> datas;
	private Context mContext;
	private String type;

	public MesageOrderAdapter(Context context, List<MessageOrderBean> datas,
			String type) {
		this.mContext = context;
		this.datas = datas;
		this.type = type;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public MessageOrderBean getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.msg_order_list_item,
					null);
		}

        MessageOrderBean msgBean = getItem(position);
		TextView tv_ordernum = (TextView) ViewHolder.get(convertView, R.id.tv_ordernum);
		TextView tv_ordertime = (TextView) ViewHolder.get(convertView, R.id.tv_ordertime);
        TextView tv_orderaddress = (TextView)ViewHolder.get(convertView, R.id.tv_orderaddress);
        TextView tv_orderaddesc = (TextView)ViewHolder.get(convertView, R.id.tv_orderaddesc);
        TextView tv_orderstate = (TextView) ViewHolder.get(convertView, R.id.tv_orderstate);

        tv_ordernum.setText("订单编号："+msgBean.orderId);
        // stateTime may hold several comma-separated timestamps, and only the last one is
        // converted and shown.
        if(msgBean.stateTime.contains(",")){
            tv_ordertime.setText(CalculateTime(msgBean.stateTime.split(",")[msgBean.stateTime.split(",").length-1]));
        }else{
            tv_ordertime.setText(CalculateTime(msgBean.stateTime));
        }
        tv_orderaddress.setText(msgBean.adress);
        tv_orderaddesc.setText("您的订单已由师傅接单，正在配送中......");
        // stateText is a comma-separated history whose last entry is shown as the state;
        // String.split drops trailing empty entries, so "a,b," yields "b".
        String[] states = msgBean.stateText.split(",");
        String state = states[states.length-1];
        tv_orderstate.setText(state);
        // Cancelled, refused and voided orders get the red background, and every other state gets
        // orange.
        if(state.equals("取消") || state.equals("拒单") || state.equals("作废")) {
            tv_orderstate.setBackgroundColor(Color.parseColor("#FF4B4F"));
        } else {
            tv_orderstate.setBackgroundColor(Color.parseColor("#FF7A1A"));
        }

		return convertView;
	}

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and reports the largest whole unit of elapsed time,
     * with months counted as 30 days and years as 12 such months (360 days). For example, 90
     * minutes ago gives 5400 s, 90 min, 1 h and 0 days, so the result is "1小时前".
     */
    public String CalculateTime(String time){ //将时间字符串转换为相对当前时间的描述
        long nowTime=System.currentTimeMillis(); //获取当前时间戳
        String msg=null; //用于表示时间的长与短
        //将时间字符串解析为日期，用于与当前时间做差
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date setTime=null; //设置日期
        try {
            setTime=sdf.parse(time); //进行时间格式转换
        } catch (ParseException e) {
            e.printStackTrace();
            // A string that cannot be parsed is returned unchanged, so the row shows the raw text.
            return time;
        }
        long reset=setTime.getTime(); //获取转化后的时间戳
        long dateDiff= nowTime-reset;  //获取当前时间与该时间的差
        //若dateDiff<0代表输入的时间有问题
        if(dateDiff<0){
            msg="输入的时间不对";
        }else{
            //用于计算相差的秒，分钟，小时，天，月，年的形式
            long dateTemp1=dateDiff/1000; //秒
            long dateTemp2=dateTemp1/60; //分钟
            long dateTemp3=dateTemp2/60; //小时
            long dateTemp4=dateTemp3/24; //天数
            long dateTemp5=dateTemp4/30; //月数
            long dateTemp6=dateTemp5/12; //年数
            if(dateTemp6>0){//超过一年
                msg=dateTemp6+"年前";
            }else if(dateTemp5>0){//超过一个月
                msg=dateTemp5+"个月前";
            }else if(dateTemp4>0){
                msg=dateTemp4+"天前";
            }else if(dateTemp3>0){
                msg=dateTemp3+"小时前";
            }else if(dateTemp2>0){
                msg=dateTemp2+"分钟前";
            }else if(dateTemp1>0){
                msg="刚刚";
            }
        }
        return msg;//返回操作的时间
    }

}
