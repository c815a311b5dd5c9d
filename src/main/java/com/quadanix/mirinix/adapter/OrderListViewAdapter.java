/*
 * Renders orders as rows of address, amount, time span, a type label and an action button whose
 * text decides what a tap does. The data lives in the public datas list, which setdatas replaces
 * before triggering a redraw. getView reuses rows through OrderViewHolder, resets the button to
 * its layout text, and then rewrites the label and button from the order's description and
 * orderPeople. A tap reads the button text back and either opens a payment screen or shows a call
 * dialog.
 */
package com.quadanix.mirinix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.PayActivity;
import com.quadanix.mirinix.activity.VipConfirmActivity;
import com.quadanix.mirinix.bean.OrderData;
import com.quadanix.mirinix.bean.PerfectBean;
import com.quadanix.mirinix.dialog.CallPhoneDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams", "ResourceAsColor" })
public class OrderListViewAdapter extends BaseAdapter {

	// Caches the row's text views in the row tag, so findViewById runs only when a row is first
	// inflated.
	class OrderViewHolder {
		public TextView mItemType;
		TextView mItemAddress;
		TextView mItemAmount;
		TextView mItemTime;
		TextView mItemCommit;
		TextView mItemStatus;
	}

	private LayoutInflater inflater;
	// getItemViewType returns this value for every row, so it must lie in 0 to 3, the range that
	// getViewTypeCount allows.
	private int itemType;
	private Context context;
	public OrderListViewAdapter(LayoutInflater inflater, int itemType,
			Context context) {
		this.inflater = inflater;
		this.itemType = itemType;
		this.context = context;
	}

	public List<OrderData> datas= new ArrayList<OrderData>();

	@Override
	public int getCount() {
		return getdatas().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		return itemType;

	}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderViewHolder orderViewHolder;
		if (convertView == null) {
			orderViewHolder = new OrderViewHolder();
			convertView = inflater.inflate(R.layout.mirinix_all_order_item, null);
			orderViewHolder.mItemAddress= (TextView) convertView.findViewById(R.id.mirinix_order_item_address);
			orderViewHolder.mItemAmount= (TextView) convertView	.findViewById(R.id.mirinix_order_item_amount);
			orderViewHolder.mItemCommit= (TextView) convertView.findViewById(R.id.mirinix_order_item_commit);
			// The button's layout text is stored in its tag as the default label.
			orderViewHolder.mItemCommit.setTag(orderViewHolder.mItemCommit.getText());
			orderViewHolder.mItemStatus= (TextView) convertView.findViewById(R.id.mirinix_order_item_status);
			orderViewHolder.mItemTime= (TextView) convertView.findViewById(R.id.mirinix_order_item_time);
			orderViewHolder.mItemType= (TextView) convertView.findViewById(R.id.mirinix_order_item_type);
			convertView.setTag(orderViewHolder);
		} else {
			orderViewHolder = (OrderViewHolder) convertView.getTag();
		}
		
		// Resetting to that default first stops a recycled row from keeping pay or remind text
		// that was set for another order.
		orderViewHolder.mItemCommit.setText((CharSequence) orderViewHolder.mItemCommit.getTag());
		// The description chooses the type label. A paid order also changes the button:
		// orderPeople "1" gives the remind-to-pay text and anything else gives the pay text.
		// Descriptions that match nothing hide the label.
		if (getdatas().get(position).description.equals(context.getString(R.string.quadanix_order_fillup))){
			orderViewHolder.mItemType.setVisibility(View.VISIBLE);
			orderViewHolder.mItemType.setText(context.getString(R.string.quadanix_order_fillup));
		}else if(getdatas().get(position).description.equals(context.getString(R.string.quadanix_order_fillup))){
			orderViewHolder.mItemType.setVisibility(View.VISIBLE);
			orderViewHolder.mItemType.setText(context.getString(R.string.quadanix_order_fillup));
		}else if(getdatas().get(position).description.equals(context.getString(R.string.quadanix_paid))){
			orderViewHolder.mItemType.setVisibility(View.VISIBLE);
			orderViewHolder.mItemType.setText(context.getString(R.string.quadanix_paid));
			if(getdatas().get(position).orderPeople.equals("1")){
				orderViewHolder.mItemCommit.setText(context.getString(R.string.quadanix_order_remaind_pay));
			}else{
				orderViewHolder.mItemCommit.setText(context.getString(R.string.quadanix_pay_order));
			}
		}else{
			orderViewHolder.mItemType.setVisibility(View.GONE);		
		}
		orderViewHolder.mItemAddress.setText(getdatas().get(position).address);
		orderViewHolder.mItemAmount.setText("￥"+getdatas().get(position).total);
		// The time span is shown as the start, a hyphen, then the end, each as stored.
		orderViewHolder.mItemTime.setText(getdatas().get(position).startTime+"-"+getdatas().get(position).endDate);
		final boolean reservation = getdatas().get(position).reservation;
		final OrderViewHolder holder = orderViewHolder;
			// The listener looks up the order by position in the current datas at click time, not
			// in a copy captured at bind time.
			orderViewHolder.mItemCommit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


					// The action follows the button's current text, as getView last set it,
					// compared against the string resources.
					String btnStr = holder.mItemCommit.getText().toString();
					if(btnStr.equals(context.getString(R.string.quadanix_pay_order))){
						// Reservation orders go to VipConfirmActivity with a PerfectBean built
						// from the order's fields. Other orders go to PayActivity with the whole
						// order, its id and its total.
						if(getdatas().get(position).reservation){
							Intent payIntent = new Intent(context, VipConfirmActivity.class);
							PerfectBean perfectBean = new PerfectBean();
							PerfectBean.Item items = perfectBean.new Item();
							items.address = getdatas().get(position).address;
							items.stratDate = getdatas().get(position).startTime;
							items.endDate = getdatas().get(position).endDate;
							items.total = getdatas().get(position).total;
							items.tel = getdatas().get(position).uTel;
							items.orderId = getdatas().get(position).orderId;
							System.out.println(items.orderId);
							perfectBean.items = items;
							payIntent.putExtra("OrderDetails", perfectBean);
							context.startActivity(payIntent);
						}else{
						Intent payIntent = new Intent(context, PayActivity.class);
						payIntent.putExtra("itemData", (Serializable) getdatas().get(position));
						payIntent.putExtra("orderId", getdatas().get(position).orderId);
						payIntent.putExtra("discount", getdatas().get(position).total);

						// is_close_df is true only when orderPeople is non-empty and not "1";
						// null, empty and "1" all give false.
						if(getdatas().get(position).orderPeople!=null&&!getdatas().get(position).orderPeople.equals("")){
							if(getdatas().get(position).orderPeople.equals("1")){
								payIntent.putExtra("is_close_df", false);
							}else{
								payIntent.putExtra("is_close_df", true);
							}
						}else{
							payIntent.putExtra("is_close_df", false);
						}
						context.startActivity(payIntent);
						}
					}
					// The remind text opens a call dialog preset with the order's draweeTel number
					// and a reminder tip.
					if(btnStr.equals(context.getString(R.string.quadanix_order_remaind_pay))){
						CallPhoneDialog mPhoneDialog = new CallPhoneDialog(context);
						mPhoneDialog.setPhoneText(getdatas().get(position).draweeTel);
						mPhoneDialog.setTipText(context.getString(R.string.quadanix_order_remaind));
						mPhoneDialog.show();
					}
				}
			});
		return convertView;
	}

	public List<OrderData> getdatas() {
		return datas;
	}

	// Stores the caller's list reference rather than a copy, so later changes to that list show up
	// after the next notify.
	public void setdatas(List<OrderData> datas) {
		this.datas = datas;
		System.out.println(this.datas.size());
		notifyDataSetChanged();
	}

}
