package com.quadanix.mirinix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.bean.MessageBean;
import com.quadanix.mirinix.bean.MessageTypeBean;
import com.quadanix.mirinix.utils.DateUtil;
import com.quadanix.mirinix.utils.ViewHolder;
import com.quadanix.mirinix.view.CustomCircleImageView;
import com.quadanix.mirinix.view.CustomSelfRoundRectImageView;

import java.util.List;

/**
 * With an empty type, rows are MessageTypeBean categories. Otherwise they are MessageBean messages
 * whose layout depends on type "1", "2" or "3".
 */
public class MessageAdapter<T> extends BaseAdapter {

	private List<T> datas;
	private Context mContext;
	private String type;

	public MessageAdapter(Context context, List<T> datas, String type) {
		this.mContext = context;
		this.datas = datas;
		this.type = type;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        MessageBean msgBean = null;
        MessageTypeBean msgTypeBean = null;
		Object object = getItem(position);
		// Items of neither bean class leave both references null.
		if (MessageBean.class.isInstance(object)) {
			msgBean = (MessageBean) object;
		} else if (MessageTypeBean.class.isInstance(object)) {
			msgTypeBean = (MessageTypeBean) object;
		}

		boolean isRead;
		// Type picks the branch, so the list must hold MessageTypeBean when type is empty and
		// MessageBean otherwise.
		if ("".equals(type)) {
			if (null == convertView) {
				convertView = View.inflate(mContext,
						R.layout.quadanix_msg_type_item, null);
			}
			CustomCircleImageView imgMsg = (CustomCircleImageView) ViewHolder.get(convertView, R.id.iv_msg_img);
			TextView tvTitle = (TextView) ViewHolder.get(convertView, R.id.tv_msg_type_title);	
			TextView tvText = (TextView) ViewHolder.get(convertView, R.id.tv_msg_text);
			TextView tvTime = (TextView) ViewHolder.get(convertView, R.id.tv_msg_time);
			RelativeLayout msgShow = (RelativeLayout) ViewHolder.get(convertView, R.id.iv_msg_show);
			TextView tvCount = (TextView) ViewHolder.get(convertView, R.id.tv_msg_no);
             
		
			String img = "";
			img = msgTypeBean == null ? "" : (msgTypeBean.imgUrl == null ? ""
					: msgTypeBean.imgUrl);
			
			// An empty or missing URL loads the default icon directly, since Picasso rejects an
			// empty path string.
			if(!"".equals(img)){
				Picasso.with(mContext)
				.load(msgTypeBean == null ? ""
						: (msgTypeBean.imgUrl == null ? "" : msgTypeBean.imgUrl))
				.placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(imgMsg);
			}else{
				Picasso.with(mContext).load(R.drawable.default_icon).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(imgMsg);
			}
			

			tvTitle.setText(msgTypeBean == null ? ""
					: (msgTypeBean.ptName == null ? "" : msgTypeBean.ptName));
			tvText.setText(msgTypeBean == null ? ""
					: (msgTypeBean.data == null ? "" : msgTypeBean.data));
			tvTime.setText(msgTypeBean == null ? ""
					: (msgTypeBean.addTime == null ? "" : DateUtil
							.timeStamp2Date(DateUtil.date2TimeStamp(
									msgTypeBean.addTime,
									"yyyy-MM-dd HH:mm:ss"), "HH:mm")));
			// The unread badge shows only when isLook is "1" and size is a non-empty value other
			// than "0". Every other case hides it, so a recycled row never keeps an old count.
			if (msgTypeBean != null && msgTypeBean.isLook != null && "1".equals(msgTypeBean.isLook)) {
				if (msgTypeBean.size == null || "".equals(msgTypeBean.size) || "0".equals(msgTypeBean.size)) {
					msgShow.setVisibility(View.GONE);
				}else{
					msgShow.setVisibility(View.VISIBLE);
					tvCount.setText(msgTypeBean.size);
				}
			}else{
				msgShow.setVisibility(View.GONE);
			}

			
		} else {

			// isLook must be a numeric string, and 2 marks a read message. Integer.valueOf throws
			// on null or non-numeric text.
			isRead = Integer.valueOf(msgBean.isLook) == 2;

			// The per-type inflation, and the brief text or image set inside it, run only when a
			// fresh view is created.
			if (null == convertView) {
				if (type.equals("1") || type.equals("2")) {
					convertView = View.inflate(mContext,
							R.layout.quadanix_msg_item, null);
					TextView tvBriefText = (TextView) ViewHolder.get(
							convertView, R.id.tv_msg_type_brief_text);
					// Type "2" hides the order number line.
					if (type.equals("2")) {
						tvBriefText.setVisibility(View.GONE);
					}
					tvBriefText.setText("订单编号："
							+ msgBean.openParameter);
				} else if (type.equals("3")) {
					convertView = View.inflate(mContext,
							R.layout.quadanix_msg_sys_item, null);
					CustomSelfRoundRectImageView imgSys = (CustomSelfRoundRectImageView) ViewHolder
							.get(convertView, R.id.iv_msg_img);
					String imgSysImg = "";
					imgSysImg = msgBean == null ? "" : (msgBean.img == null ? ""
							: msgBean.img);
			
					if(!"".equals(imgSysImg)){
						Picasso.with(mContext)
						.load(msgBean == null ? ""
								: (msgBean.img == null ? "" : msgBean.img))
						.placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(imgSys);
					}else{
						Picasso.with(mContext).load(R.drawable.default_icon).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(imgSys);
					}
				}
			}

			TextView tvTitle = (TextView) ViewHolder.get(convertView,
					R.id.tv_msg_type_title);
			TextView tvText = (TextView) ViewHolder.get(convertView,
					R.id.tv_msg_text);
			TextView tvTime = (TextView) ViewHolder.get(convertView,
					R.id.tv_msg_time);
			// 处理已读信息
			tvTitle.setTextColor(Color.parseColor("#727272"));
			tvText.setTextColor(Color.parseColor("#9e9e9e"));
			if (!"1".equals(type) && isRead) {
				tvTitle.setTextColor(Color.parseColor("#cdcdcd"));
				tvText.setTextColor(Color.parseColor("#cdcdcd"));
			}
			tvTitle.setText(msgBean.title);
			tvText.setText(msgBean.data);

			// Only hour and minute are shown. A null addTime leaves the time text untouched.
			if (msgBean.addTime != null) {
				tvTime.setText(DateUtil.timeStamp2Date(DateUtil.date2TimeStamp(
						msgBean.addTime, "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
			}
		}

		return convertView;
	}
}
