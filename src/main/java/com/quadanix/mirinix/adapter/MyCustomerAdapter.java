/*
 * Shows customers as name and phone rows through CommonAdapter, which calls fillData for each
 * position. The adapter keeps its own reference to the list and reads rows from it, so newList and
 * clean change what fillData sees and then ask the view to redraw.
 */
package com.quadanix.mirinix.adapter;

import android.content.Context;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.bean.OrderStatisticsBean;
import com.quadanix.mirinix.holder.CommonViewHolder;

import java.util.List;

public class MyCustomerAdapter extends CommonAdapter<OrderStatisticsBean.Items.RespCommissionOrdersVO> {

    private Context mContext;

    private List<OrderStatisticsBean.Items.RespCommissionOrdersVO> listDatas;

    public MyCustomerAdapter(Context context, List<OrderStatisticsBean.Items.RespCommissionOrdersVO> listDatas, int layoutId) {
        super(context, listDatas, layoutId);
        this.mContext = context;
        this.listDatas = listDatas;
    }

    @Override
    protected void fillData(CommonViewHolder holder, int position) {
        TextView tvUserName = (TextView) holder.getView(R.id.tv_user_name);
        TextView tvUserNhone = (TextView) holder.getView(R.id.tv_user_phone);
        // Rows come from this class's listDatas by position, so the name and tell fields must be
        // present on each item.
        tvUserName.setText(listDatas.get(position).name);
        tvUserNhone.setText(listDatas.get(position).tell);
    }

    public void newList(List<OrderStatisticsBean.Items.RespCommissionOrdersVO> listDatas) {
        this.listDatas = listDatas;
        notifyDataSetChanged();
    }

    public void clean() {
        // Empties the held list object in place, which is the caller's own list unless newList has
        // swapped it.
        this.listDatas.clear();
        notifyDataSetChanged();
    }
}
