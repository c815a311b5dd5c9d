/*
 * Turns account items into summaries: groupBy and getGroupBean sort items by descending
 * createTime, bucket them under the concatenated year+month string, then doGroupBy or doGroupBean
 * total income (type id "1") and expense (type id "0") per bucket. groupByDay buckets by
 * year+month+day without sorting and keeps only the two totals. sortList reorders the caller's
 * list in place, so callers see it sorted afterwards and each bucket keeps descending createTime
 * order.
 */
package com.mirinix.account.utils;

import com.mirinix.account.bean.AccountGroupBean;
import com.mirinix.account.bean.AccountItemBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListUtils {
	/**
	 * Returns only the bucket with the largest numeric key; an empty list makes doGroupBy throw
	 * IndexOutOfBoundsException at get(0).
	 */
	public static AccountGroupBean groupBy(List<AccountItemBean> list){
		//先按时间进行排序
		sortList(list);
		//然后按月份汇总
		Map<String,List<AccountItemBean>> maps = new HashMap<String,List<AccountItemBean>>();
		for (AccountItemBean accountItemBean : list) {
			// The key is plain string concatenation of year then month, later parsed as an int for
			// ordering.
			if(maps.containsKey(accountItemBean.getYear()+accountItemBean.getMonth())){
				List<AccountItemBean> listGroup = maps.get(accountItemBean.getYear()+accountItemBean.getMonth());
				listGroup.add(accountItemBean);
				maps.put(accountItemBean.getYear()+accountItemBean.getMonth(), listGroup);
			}else{
				List<AccountItemBean> listGroup = new ArrayList<AccountItemBean>();
				listGroup.add(accountItemBean);
				maps.put(accountItemBean.getYear()+accountItemBean.getMonth(), listGroup);
			}
		}
		return doGroupBy(maps);
	}
	
	/**
	 * Same bucketing as groupBy, but returns the bucket whose key equals key, which must be built
	 * the same way, year string followed by month string.
	 */
	public static AccountGroupBean getGroupBean(List<AccountItemBean> list,String key){
		//先按时间进行排序
		sortList(list);
		//然后按月份汇总
		Map<String,List<AccountItemBean>> maps = new HashMap<String,List<AccountItemBean>>();
		for (AccountItemBean accountItemBean : list) {
			if(maps.containsKey(accountItemBean.getYear()+accountItemBean.getMonth())){
				List<AccountItemBean> listGroup = maps.get(accountItemBean.getYear()+accountItemBean.getMonth());
				listGroup.add(accountItemBean);
				maps.put(accountItemBean.getYear()+accountItemBean.getMonth(), listGroup);
			}else{
				List<AccountItemBean> listGroup = new ArrayList<AccountItemBean>();
				listGroup.add(accountItemBean);
				maps.put(accountItemBean.getYear()+accountItemBean.getMonth(), listGroup);
			}
		}
		return doGroupBean(maps,key);
	}

	public static AccountGroupBean doGroupBean(
			Map<String, List<AccountItemBean>> maps, String key) {
		// A key with no bucket leaves list null, and a fresh AccountGroupBean with no fields set
		// is returned.
		List<AccountItemBean> list = maps.get(key);
		AccountGroupBean accountGroupBean = new AccountGroupBean();
		double inTotal = 0;
		double outTotal = 0;
		String year = "0";
		String month = "0";
		if(list!=null){
			for (AccountItemBean accountItemBean : list) {
				// Money strings go through Double.valueOf, so a non-numeric amount throws
				// NumberFormatException; type ids other than "1" and "0" count toward neither
				// total.
				if(accountItemBean.getAccountTypeBean().getAccountTypeId().equals("1")){
					inTotal += Double.valueOf(accountItemBean.getAccountTypeBean().getMoney());
				}else if(accountItemBean.getAccountTypeBean().getAccountTypeId().equals("0")){
					outTotal += Double.valueOf(accountItemBean.getAccountTypeBean().getMoney());
				}
				// The "0" sentinel lets only the first item in the bucket supply the group's year
				// and month.
				if(year.equals("0")){
					year = accountItemBean.getYear();
					month = accountItemBean.getMonth();
				}
			}
			// Net balance, e.g. income 100 and expense 30.5 give 69.5.
			double remainTotal = inTotal - outTotal;
			accountGroupBean.setYear(year);
			accountGroupBean.setMonth(month);
			accountGroupBean.setInTotal(inTotal);
			accountGroupBean.setOutTotal(outTotal);
			accountGroupBean.setRemainTotal(remainTotal);
			accountGroupBean.setItems(list);
			
		}

		return accountGroupBean;
	}
	
	//时间倒序 time大的在前
	public static void sortList(List<AccountItemBean> list) {
		
		Collections.sort(list, new Comparator<AccountItemBean>() {
            @Override
            public int compare(AccountItemBean lhs, AccountItemBean rhs) {

                // createTime is parsed as a long, and returning -1 when lhs is larger puts larger
                // times first, e.g. 200 before 100.
                long start = Long.valueOf(lhs.getCreateTime());
                long end = Long.valueOf(rhs.getCreateTime());

                if (start > end) {
                    return -1;
                } else if (start < end) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
	}
	//按照年或者月份从大到小排列
	public static List<String> sortYearAndMonth(Set<String> key){
		// Copies the key set; every key must parse as an int or NumberFormatException is thrown.
		// Numeric comparison puts "310" before "39", which a string sort would reverse.
		List<String> list = new ArrayList<String>(key);
		Collections.sort(list, new Comparator<String>(){
			@Override
			public int compare(String lhs, String rhs) {
				int start = Integer.valueOf(lhs);
                int end = Integer.valueOf(rhs);

                if (start > end) {
                    return -1;
                } else if (start < end) {
                    return 1;
                } else {
                    return 0;
                }
			}
		});
		return list;
	}
	
	public static AccountGroupBean doGroupBy(
			Map<String, List<AccountItemBean>> maps) {
		List<AccountGroupBean> groupList = new ArrayList<AccountGroupBean>();
		// Iterates buckets in descending numeric key order, so the first group built is the
		// largest key.
		for (String key : sortYearAndMonth(maps.keySet())) {
			List<AccountItemBean> list = maps.get(key);
			double inTotal = 0;
			double outTotal = 0;
			String year = "0";
			String month = "0";
			for (AccountItemBean accountItemBean : list) {
				if(accountItemBean.getAccountTypeBean().getAccountTypeId().equals("1")){
					inTotal += Double.valueOf(accountItemBean.getAccountTypeBean().getMoney());
				}else if(accountItemBean.getAccountTypeBean().getAccountTypeId().equals("0")){
					outTotal += Double.valueOf(accountItemBean.getAccountTypeBean().getMoney());
				}
				if(year.equals("0")){
					year = accountItemBean.getYear();
					month = accountItemBean.getMonth();
				}
			}
			double remainTotal = inTotal - outTotal;
			AccountGroupBean accountGroupBean = new AccountGroupBean();
			accountGroupBean.setYear(year);
			accountGroupBean.setMonth(month);
			accountGroupBean.setInTotal(inTotal);
			accountGroupBean.setOutTotal(outTotal);
			accountGroupBean.setRemainTotal(remainTotal);
			accountGroupBean.setItems(list);
			groupList.add(accountGroupBean);
		}
		// Returns the group for the largest key; maps must be non-empty.
		return groupList.get(0);
	}
	/**
	 * 分类，按照天分成组，每组分别存储每天的收入总和与支出总和  存储形式：Map<String,double[]>
	 */
	public static Map<String,double[]> groupByDay(List<AccountItemBean> list){
		//按天汇总
		Map<String,List<AccountItemBean>> maps = new HashMap<String,List<AccountItemBean>>();
		for (AccountItemBean accountItemBean : list) {
			// The key appends day to year and month.
			if(maps.containsKey(accountItemBean.getYear()+accountItemBean.getMonth()+accountItemBean.getDay())){
				List<AccountItemBean> listGroup = maps.get(accountItemBean.getYear()+accountItemBean.getMonth()+accountItemBean.getDay());
				listGroup.add(accountItemBean);
				maps.put(accountItemBean.getYear()+accountItemBean.getMonth()+accountItemBean.getDay(), listGroup);
			}else{
				List<AccountItemBean> listGroup = new ArrayList<AccountItemBean>();
				listGroup.add(accountItemBean);
				maps.put(accountItemBean.getYear()+accountItemBean.getMonth()+accountItemBean.getDay(), listGroup);
			}
		}
		return doGroupByDay(maps);
	}
	
	/**
	 * 根据当前条目的类型汇总每日的总收入和总支出
	 */
	public static Map<String,double[]> doGroupByDay(Map<String, List<AccountItemBean>> maps){
		Map<String,double[]> group = new HashMap<String,double[]>();
		// HashMap iteration gives the returned map no key order, so callers needing chronological
		// order must sort its keys.
		for (String key : maps.keySet()) {
			List<AccountItemBean> list = maps.get(key);
			double inTotal = 0;
			double outTotal = 0;
			for (AccountItemBean accountItemBean : list) {
				if(accountItemBean.getAccountTypeBean().getAccountTypeId().equals("1")){
					inTotal += Double.valueOf(accountItemBean.getAccountTypeBean().getMoney());
				}else if(accountItemBean.getAccountTypeBean().getAccountTypeId().equals("0")){
					outTotal += Double.valueOf(accountItemBean.getAccountTypeBean().getMoney());
				}
			}
			// Index 0 holds income and index 1 holds expense.
			double[] dayAll = new double[]{inTotal,outTotal};
			group.put(key, dayAll);
		}
		return group;
	}
}
