/*
 * Backs an expandable list in which each group is one month of entries and each child is one
 * entry. A group row shows the year, the month and the income, expense and remaining totals, plus
 * two bars whose widths compare income with expense. A child row shows the entry and, only where a
 * new day starts, a header with that day's totals. refresh swaps in new groups and redraws.
 * syncIcon picks an entry's icon from the format of its use-type id.
 */
package com.mirinix.account.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinix.account.R;
import com.mirinix.account.bean.AccountGroupBean;
import com.mirinix.account.bean.AccountItemBean;
import com.mirinix.account.utils.ListUtils;
import com.mirinix.account.utils.StringUtils;
import com.mirinix.account.utils.WindowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * refresh copies the given groups in here, so adding to or removing from the caller's list
     * later has no effect until the next refresh.
     */
    private List<AccountGroupBean> mList = new ArrayList<AccountGroupBean>();
    /**
     * Day totals for the group being bound. They are replaced on every child bind, keyed by year,
     * month and day, and each array is read as index 0 for income and index 1 for expense.
     */
    private Map<String, double[]> dayAll = new HashMap<String, double[]>();

    public int getGroupCount() {
        return mList == null ? 0 : mList.size();
    }

    public int getChildrenCount(int groupPosition) {
        return mList == null ? 0 : mList.get(groupPosition).getItems().size();
    }

    public Object getGroup(int groupPosition) {
        return null;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Clear, then addAll, then notify: the list is replaced in place, and the view redraws once
     * with the new data.
     */
    public void refresh(List<AccountGroupBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }


    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        CommonViewHolder commonViewHolder = new CommonViewHolder(parent.getContext(), parent, R.layout.item_group_account);
        // 初始化和赋值
        initGroupView(mList.get(groupPosition), parent.getContext(), isExpanded, commonViewHolder, groupPosition);
        return commonViewHolder.getMConvertView();
    }

    /**
     * group view
     */
    public void initGroupView(AccountGroupBean bean, Context context, boolean isExpanded, CommonViewHolder holder, int position) {
        // 设置group条目指示器
        if (isExpanded) {
            ((ImageView) holder.getView(R.id.iv_indicator)).setImageResource(R.drawable.arrow_up);
        } else {
            ((ImageView) holder.getView(R.id.iv_indicator)).setImageResource(R.drawable.arrow_down);
        }
        // 设置值
        ((TextView) holder.getView(R.id.tv_account_month)).setText(bean.getMonth() + "");
        ((TextView) holder.getView(R.id.tv_account_year)).setText(bean.getYear() + "");
        ((TextView) holder.getView(R.id.tv_account_in)).getPaint().setFakeBoldText(true);
        ((TextView) holder.getView(R.id.tv_account_out)).getPaint().setFakeBoldText(true);
        ((TextView) holder.getView(R.id.tv_account_in)).setText(StringUtils.change(bean.getInTotal() + "") + "");
        ((TextView) holder.getView(R.id.tv_account_out)).setText(StringUtils.change(bean.getOutTotal() + "") + "");
        ((TextView) holder.getView(R.id.tv_account_remain)).setText(StringUtils.change(bean.getRemainTotal() + "") + "");
        // 重新设置图表的长度
        int width = (WindowUtils.getWindowWidthPx(context) / 7) * 3 - 50;
        // getLayoutParams returns the view's own params object, so the width assignments below
        // resize the bars without calling setLayoutParams.
        View tvAccountIn = holder.getView(R.id.v_account_in);
        ViewGroup.LayoutParams layoutParamsIn = tvAccountIn.getLayoutParams();

        View tvAccountOut = holder.getView(R.id.v_account_out);
        ViewGroup.LayoutParams layoutParamsOut = tvAccountOut.getLayoutParams();
        // The larger total gets the full bar (width + 50) and the smaller gets its share of width
        // plus 50. Example: a 1080 px screen gives 1080/7 = 154, then *3 = 462, then -50 = 412.
        // Income 300 and expense 150 give an income bar of 462 and an expense bar of 0.5*412+50 =
        // 256. When both totals are 0, the else branch runs and 0/0 is NaN, which casts to 0, so
        // the income bar is 50 and the expense bar is 462.
        if (bean.getInTotal() > bean.getOutTotal()) {
            // 收入大于支出
            layoutParamsIn.width = width + 50;
            layoutParamsOut.width = (int) (bean.getOutTotal() / bean.getInTotal() * width) + 50;
        } else {
            layoutParamsOut.width = width + 50;
            layoutParamsIn.width = (int) (bean.getInTotal() / bean.getOutTotal() * width) + 50;
        }
    }

    /**
     * 初始化child view
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CommonViewHolder commonViewHolder = new CommonViewHolder(parent.getContext(), parent, R.layout.item_account);
        // 初始化和赋值
        initChildView(mList.get(groupPosition), parent.getContext(), commonViewHolder, childPosition);
        return commonViewHolder.getMConvertView();
    }

    /**
     * child view
     */
    public void initChildView(AccountGroupBean bean, Context context, CommonViewHolder holder, int position) {
        // The whole group's day totals are recomputed from its items on every child bind and
        // stored in the shared dayAll field.
        dayAll = ListUtils.groupByDay(bean.getItems());
        // The day header shows on the first child and whenever an item's day differs from the one
        // before it. The items must therefore be ordered so that entries of the same day are next
        // to each other.
        if (position == 0) {
            // 第一个时显示布局
            holder.getView(R.id.tv_account_day).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_account_total).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_account_week).setVisibility(View.VISIBLE);
            holder.getView(R.id.v_divider).setVisibility(View.VISIBLE);
        } else {
            // 判断与前一个是否同一天
            if (bean.getItems().get(position - 1).getDay()
                    .equals(bean.getItems().get(position).getDay())) {
                holder.getView(R.id.tv_account_day).setVisibility(View.GONE);
                holder.getView(R.id.tv_account_total).setVisibility(View.GONE);
                holder.getView(R.id.tv_account_week).setVisibility(View.GONE);
                holder.getView(R.id.v_divider).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_account_day).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_account_total).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_account_week).setVisibility(View.VISIBLE);
                holder.getView(R.id.v_divider).setVisibility(View.VISIBLE);
            }
        }
        // The day-total lookup below joins year, month and day with no separator. It finds an
        // entry only if ListUtils.groupByDay builds its keys the same way; otherwise dayTotal is
        // null.
        final AccountItemBean itemBean = bean.getItems().get(position);
        ((TextView) holder.getView(R.id.tv_account_week)).setText(itemBean.getWeek() + "");
        ((TextView) holder.getView(R.id.tv_account_day)).setText(itemBean.getDay() + "");
        // 取得当天总额
        double[] dayTotal = dayAll.get(itemBean.getYear() + "" + itemBean.getMonth() + itemBean.getDay());
        ((TextView) holder.getView(R.id.tv_account_total)).setText("收:"
                + StringUtils.change(dayTotal[0] + "") + " 支:"
                + StringUtils.change(dayTotal[1] + ""));
        ((TextView) holder.getView(R.id.tv_account_use)).setText(itemBean
                .getAccountUseTypeBean().getUseTypeName()
                + "");
        // An account type id of "1" colors the amount green; every other id colors it red.
        if (itemBean.getAccountTypeBean().getAccountTypeId()
                .equals("1")) {
            ((TextView) holder.getView(R.id.tv_account_user_money))
                    .setTextColor(context.getResources().getColor(
                            R.color.text_green));
        } else {
            ((TextView) holder.getView(R.id.tv_account_user_money))
                    .setTextColor(context.getResources().getColor(
                            R.color.text_red));
        }
        ((TextView) holder.getView(R.id.tv_account_user_money)).setText(StringUtils
                .change(itemBean.getAccountTypeBean()
                        .getMoney())
                + "");
        ((TextView) holder.getView(R.id.tv_account_time)).setText(itemBean.getTime() + "");
        ((TextView) holder.getView(R.id.tv_account_mark)).setText(itemBean.getRemark() + "");
        // 用图片表示类型
        syncIcon((ImageView) holder.getView(R.id.iv_account_type), bean.getItems()
                .get(position).getAccountUseTypeBean().getUseTypeId());

    }

    /**
     * 同步类型图标
     *
     * @param iView
     * @param id
     */
    public void syncIcon(ImageView iView, String id) {
        // Ids longer than one character are expense ids made of a group digit plus a child
        // position, and the icon is chosen from the first digit: "24" gives "2" and then out_2.
        // Single-character ids are the income ids "1" to "5". An id matching no branch leaves the
        // ImageView's current image unchanged.
        if (id.length() > 1) {
            String s = id.substring(0, 1);
            if (s.equals("1")) {
                iView.setImageResource(R.drawable.out_1);
            } else if (s.equals("2")) {
                iView.setImageResource(R.drawable.out_2);
            } else if (s.equals("3")) {
                iView.setImageResource(R.drawable.out_3);
            }
        } else {
            if (id.equals("1")) {
                iView.setImageResource(R.drawable.in_1);
            } else if (id.equals("2")) {
                iView.setImageResource(R.drawable.in_2);
            } else if (id.equals("3")) {
                iView.setImageResource(R.drawable.in_3);
            } else if (id.equals("4")) {
                iView.setImageResource(R.drawable.in_4);
            } else if (id.equals("5")) {
                iView.setImageResource(R.drawable.other);
            }
        }
    }

    /**
     * Returning true lets child taps reach the list's child click listener.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
