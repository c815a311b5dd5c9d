/*
 * Lists oil types by name, painting the one at index clickTemp dark and the rest light grey.
 * clickTemp starts at 0 when the list has items, and at -1, which matches no row, when it is
 * empty.
 */
package com.quadanix.mirinix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.bean.OilBean;

import java.util.ArrayList;

@SuppressLint({"ViewHolder","InflateParams"})
public class GbAdapter extends BaseAdapter {
	private ArrayList<OilBean.Item.Oil> list;
	private Context context;
	private int clickTemp = -1;

	  public GbAdapter(Context context, ArrayList<OilBean.Item.Oil> list) {
	        this.context = context;
	        this.list = list;
			if (list.size()>0) {
				this.clickTemp =0;
			}
	    }
	public int getClickTemp() {
		return clickTemp;
	}

	// setClickTemp and setSeclection only store the index and neither one redraws, so the caller
	// must call notifyDataSetChanged to show the new highlight.
	public void setClickTemp(int clickTemp) {
		this.clickTemp = clickTemp;
	}
	  public void setSeclection(int position){
		  clickTemp = position;
	  }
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
 // A fresh row is inflated on every call and convertView is not reused, so each row is built from
 // scratch.
 View view =  LayoutInflater.from(context).inflate(R.layout.gblist_item, null);
 TextView tv = (TextView) view.findViewById(R.id.tv_listitem);
 tv.setText(list.get(position).oilType);
 if (clickTemp == position) {  
		 tv.setTextColor(Color.parseColor("#555555"));
 }else {
	 tv.setTextColor(Color.parseColor("#cecece"));
 }
		return  view;
			
	}

}
