/*
 * Binds commission order rows into list items and groups them by date. The constructor's type
 * picks the layout: type 1 hides the user name and pairs the order type with a fixed amount label,
 * while any other value shows name, phone and order type. A row shows its date header and both
 * divider views only when its addTime differs from the previous row's. The header reads "今天" when
 * addTime equals the string passed to setNowStr. newList swaps in a new list and clean empties the
 * current one, and both refresh the view.
 */
package com.quadanix.mirinix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.bean.OrderStatisticsBean;
import com.quadanix.mirinix.holder.CommonViewHolder;

import java.util.List;

public class OrderStatisticsAdapter extends CommonAdapter<OrderStatisticsBean.Items.RespCommissionOrdersVO> {

    private Context mContext;
    private String nowStr = "";
    /**
     * This field is the list fillData reads from. The constructor passes it to the superclass, but
     * newList later replaces only this reference.
     */
    private List<OrderStatisticsBean.Items.RespCommissionOrdersVO> listDatas;

    /**
     * Only the value 1 is tested. Every other value, including the default 0, selects the
     * name-and-phone layout.
     */
    private int type = 0;

    public OrderStatisticsAdapter(Context context,
                                  List<OrderStatisticsBean.Items.RespCommissionOrdersVO> listDatas,
                                  int layoutId, int type) {
        super(context, listDatas, layoutId);
        mContext = context;
        this.listDatas = listDatas;
        this.type = type;
    }

    @Override
    protected void fillData(CommonViewHolder holder, int position) {
        TextView tvUserName = (TextView) holder.getView(R.id.tv_user_name);
        TextView tvPhoneType = (TextView) holder.getView(R.id.tv_phone_type);
        TextView tvordermoney = (TextView) holder.getView(R.id.tv_order_money);
        TextView tvOrderTime = (TextView) holder.getView(R.id.tv_order_time);
        View vFgXian = holder.getView(R.id.v_fg_xian);
        View vFgzjXian = holder.getView(R.id.v_fgzj_xian);
        if (type == 1) {
            tvUserName.setVisibility(View.GONE);
            tvPhoneType.setText(listDatas.get(position).orderType + " | " + "加油金额");
            tvordermoney.setText("￥" + listDatas.get(position).orderPrice);
        } else {
            tvUserName.setVisibility(View.VISIBLE);
            tvUserName.setText(listDatas.get(position).name);
            tvPhoneType.setText(listDatas.get(position).tell + " | " + listDatas.get(position).orderType);
            tvordermoney.setText("￥" + listDatas.get(position).orderPrice);
        }
        // The first row has no previous row to compare with, so it always keeps its date and
        // dividers. For position 0 the check below also takes its visible branch.
        if (position == 0) {
            vFgXian.setVisibility(View.VISIBLE);
            vFgzjXian.setVisibility(View.VISIBLE);
        }
        // 与上一条同一天时隐藏日期和分隔线
        if (position > 0 && listDatas.get(position).addTime.equals(listDatas.get(position - 1).addTime)) {
            tvOrderTime.setVisibility(View.GONE);
            vFgXian.setVisibility(View.GONE);
            vFgzjXian.setVisibility(View.GONE);
        } else {
            tvOrderTime.setVisibility(View.VISIBLE);
            vFgXian.setVisibility(View.VISIBLE);
            vFgzjXian.setVisibility(View.VISIBLE);
        }
        // nowStr starts empty, so rows show their raw addTime until setNowStr is given a date
        // string in the same format. For example, rows with addTime A, A, B show a header "A" on
        // row 0, no header on row 1, and "B" on row 2.
        if (nowStr.equals(listDatas.get(position).addTime)) {
            tvOrderTime.setText("今天");
        } else {
            tvOrderTime.setText(listDatas.get(position).addTime);
        }

    }

    public String getNowStr() {
        return nowStr;
    }

    public void setNowStr(String nowStr) {
        this.nowStr = nowStr;
    }

    /**
     * The new list replaces the one fillData reads, and notifyDataSetChanged rebinds the visible
     * rows.
     */
    public void newList(List<OrderStatisticsBean.Items.RespCommissionOrdersVO> listDatas) {
        this.listDatas = listDatas;
        notifyDataSetChanged();
    }
    public void clean(){
        // This clears the held list object in place, so any other holder of the same list also
        // sees it emptied.
        listDatas.clear();
        notifyDataSetChanged();
    }

}
