/*
 * Binds account entries into list rows and groups consecutive entries of the same day under one
 * header, which shows the day, its week value and the day's totals. The header views are shown on
 * row 0 and on any row whose day differs from the row above, and hidden otherwise. Day totals come
 * from the dayAll map built by ListUtils.groupByDay, which both row 0 and refresh rebuild. Each
 * row then fills its amount, colour, use type, time, remark and icon from its own bean.
 */
package com.mirinix.account.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinix.account.R;
import com.mirinix.account.bean.AccountItemBean;
import com.mirinix.account.utils.ListUtils;
import com.mirinix.account.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class RecentDetailAdapter extends CommonAdapter<AccountItemBean> {
	/**
	 * Maps a day key to a two-value array; the first value is shown after the 收 label and the
	 * second after the 支 label.
	 */
	private Map<String, double[]> dayAll;

	public RecentDetailAdapter(Context context, List<AccountItemBean> listDatas,
			int layoutId) {
		super(context, listDatas, layoutId);
	}
	@Override
	protected void fillData(CommonViewHolder holder, int position) {
		if (position==0) {
			holder.getView(R.id.tv_account_day).setVisibility(View.VISIBLE);
			holder.getView(R.id.tv_account_total).setVisibility(View.VISIBLE);
			holder.getView(R.id.tv_account_week).setVisibility(View.VISIBLE);
			holder.getView(R.id.v_divider).setVisibility(View.VISIBLE);
			// Day totals are rebuilt when row 0 is bound and on refresh; every other row reads the map left
			// from that pass, so it must exist before they bind.
			dayAll = ListUtils.groupByDay(listDatas);
		}else{
			// Only the day values are compared, so a row hides its header whenever its day equals
			// the day of the row just above it.
			if (listDatas.get(position - 1).getDay().equals(listDatas.get(position).getDay())) {
				holder.getView(R.id.tv_account_day).setVisibility(View.GONE);
				holder.getView(R.id.tv_account_total).setVisibility(View.GONE);
				holder.getView(R.id.tv_account_week).setVisibility(View.GONE);
				holder.getView(R.id.v_divider).setVisibility(View.GONE);
			}else{
				holder.getView(R.id.tv_account_day).setVisibility(View.VISIBLE);
				holder.getView(R.id.tv_account_total).setVisibility(View.VISIBLE);
				holder.getView(R.id.tv_account_week).setVisibility(View.VISIBLE);
				holder.getView(R.id.v_divider).setVisibility(View.VISIBLE);
			}
		}
		AccountItemBean itemBean = listDatas.get(position);
		((TextView)holder.getView(R.id.tv_account_week)).setText(itemBean.getWeek() + "");
		((TextView)holder.getView(R.id.tv_account_day)).setText(itemBean.getDay() + "");
		// The key joins year, month and day as strings with no separator, so a lookup finds an
		// entry only if groupByDay builds its keys the same way.
		double[] dayTotal = dayAll.get(itemBean.getYear()+""+itemBean.getMonth()+itemBean.getDay());
		((TextView)holder.getView(R.id.tv_account_total)).setText("收:"+StringUtils.change(dayTotal[0] + "")+" "+"支:"+StringUtils.change(dayTotal[1] + ""));
		((TextView)holder.getView(R.id.tv_account_use)).setText(itemBean.getAccountUseTypeBean().getUseTypeName() + "");
		
		// Account type id "1" colours the amount green; every other id colours it red.
		if(itemBean.getAccountTypeBean().getAccountTypeId().equals("1")){
			((TextView)holder.getView(R.id.tv_account_user_money)).setTextColor(context.getResources().getColor(R.color.text_green));
		}else{
			((TextView)holder.getView(R.id.tv_account_user_money)).setTextColor(context.getResources().getColor(R.color.text_red));
		}
		
		((TextView)holder.getView(R.id.tv_account_user_money)).setText(StringUtils.change(itemBean.getAccountTypeBean().getMoney()) + "");
		((TextView)holder.getView(R.id.tv_account_time)).setText(itemBean.getTime() + "");
		((TextView)holder.getView(R.id.tv_account_mark)).setText(itemBean.getRemark() + "");
		//sync img
		syncIcon((ImageView)holder.getView(R.id.iv_account_type), itemBean.getAccountUseTypeBean().getUseTypeId());
		
	}
	/**
	 * 根据类型id同步图标
	 * @param iView
	 * @param id
	 */
	public void syncIcon(ImageView iView,String id){
		// An id longer than one character picks an out_ icon by its first character alone, so "12"
		// and "15" both show out_1. Single-character ids "1" to "4" pick in_ icons and "5" picks
		// the other icon. Any id that neither branch matches leaves the image as it was set
		// before.
		if(id.length()>1){
			String prefix = id.substring(0, 1);
			if(prefix.equals("1")){
				iView.setImageResource(R.drawable.out_1);
			}else if(prefix.equals("2")){
				iView.setImageResource(R.drawable.out_2);
			}else if(prefix.equals("3")){
				iView.setImageResource(R.drawable.out_3);
			}
		}else{
			if(id.equals("1")){
				iView.setImageResource(R.drawable.in_1);
			}else if(id.equals("2")){
				iView.setImageResource(R.drawable.in_2);
			}else if(id.equals("3")){
				iView.setImageResource(R.drawable.in_3);
			}else if(id.equals("4")){
				iView.setImageResource(R.drawable.in_4);
			}else if(id.equals("5")){
				iView.setImageResource(R.drawable.other);
			}
		}
	}
	/**
	 * Replaces the list as given and rebuilds the day totals for it.
	 */
	public void refresh(List<AccountItemBean> list){
		// The map is rebuilt here as well as on row 0, so rows bound after this call read totals
		// for the new list.
		this.listDatas = list;
		dayAll = ListUtils.groupByDay(list);
		notifyDataSetChanged();
	}
}
