/*
 * Lists one subordinate's order prices as rows of add time and amount, using the orderPrices list
 * held here. newList replaces that list and clean empties it in place, and each then triggers a
 * redraw so fillData reads the current list.
 */
package com.quadanix.mirinix.adapter;

import android.content.Context;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.bean.MySuperiorBean;
import com.quadanix.mirinix.holder.CommonViewHolder;

import java.util.List;

public class MySuperiorDetailAdapter extends CommonAdapter<MySuperiorBean.Items.SurperiorSubordinate.OrderPrices> {

    private Context mContext;
    private List<MySuperiorBean.Items.SurperiorSubordinate.OrderPrices> orderPrices;

    public MySuperiorDetailAdapter(Context context, List<MySuperiorBean.Items.SurperiorSubordinate.OrderPrices> listDatas, int layoutId) {
        super(context, listDatas, layoutId);
        this.mContext = context;
        this.orderPrices = listDatas;
    }

    @Override
    protected void fillData(CommonViewHolder holder, int position) {
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvAllMoney = (TextView) holder.getView(R.id.tv_all_money);
        tvTime.setText(orderPrices.get(position).addTime);
        // A yuan sign is prefixed and orderPrice is concatenated as is, with no rounding or number
        // formatting.
        tvAllMoney.setText("￥"+orderPrices.get(position).orderPrice);
    }

    public void newList(List<MySuperiorBean.Items.SurperiorSubordinate.OrderPrices> listDatas){
        this.orderPrices = listDatas;
        notifyDataSetChanged();
    }

    public  void clean(){
        // clear empties the same list object the caller supplied, so whoever owns it sees it
        // emptied too.
        this.orderPrices.clear();
        notifyDataSetChanged();
    }
}
