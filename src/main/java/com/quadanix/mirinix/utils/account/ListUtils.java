/*
 * Groups account items by calendar period and builds AccountGroupBean summaries. groupBy sorts
 * items newest first by createTime and buckets them under a zero-padded year-month key. doGroupBy
 * then turns the buckets into beans and returns only the newest month. groupByDay buckets items
 * under an unpadded year-month-day key, and doGroupByDay maps each key to a two-element array of
 * totalIn and totalOut. Sorting happens in place on the caller's list.
 */
package com.quadanix.mirinix.utils.account;

import com.quadanix.mirinix.bean.account.AccountGroupBean;
import com.quadanix.mirinix.bean.account.AccountItemBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * map拼装数据类
 * 
 *
 */
public class ListUtils {

	/**
	 * 
	 * 根据年月分组
	 * 
	 * @param list
	 */
	public static AccountGroupBean groupBy(List<AccountItemBean> list) {

		// Sorting first means each month bucket receives its items already newest first, because
		// items are appended in list order.
		ListUtils.sortList(list);
		
		Map<String, List<AccountItemBean>> map = new HashMap<String, List<AccountItemBean>>();
		
		for (AccountItemBean item : list) {
			// The key joins year and a two-digit month with no separator, so a four-digit year
			// always gives a six-digit key.
			if (map.containsKey(yearMonthKey(item))) {
				List<AccountItemBean> newList = map.get(yearMonthKey(item));
				newList.add(item);
				map.put(yearMonthKey(item), newList);
			} else {
				List<AccountItemBean> newList = new ArrayList<AccountItemBean>();
				newList.add(item);
				map.put(yearMonthKey(item), newList);
			}
		}
		
		return ListUtils.doGroupBy(map);
		
	}
	
	/**
	 * 
	 * 根据年月分组, 获取groupBean
	 * 
	 * @param list
	 */
	public static AccountGroupBean getGroupBean(List<AccountItemBean> list, String YearMonth) {

		ListUtils.sortList(list);
		
		Map<String, List<AccountItemBean>> map = new HashMap<String, List<AccountItemBean>>();
		
		for (AccountItemBean item : list) {
			// Unlike groupBy, this key has no month padding, so YearMonth must use the same form:
			// month 3 gives the year followed by "3".
			if (map.containsKey(item.getYear()+""+item.getMonth())) {
				List<AccountItemBean> newList = map.get(item.getYear()+""+item.getMonth());
				newList.add(item);
				map.put(item.getYear()+""+item.getMonth(), newList);
			} else {
				List<AccountItemBean> newList = new ArrayList<AccountItemBean>();
				newList.add(item);
				map.put(item.getYear()+""+item.getMonth(), newList);
			}
		}
		
		return ListUtils.doGroupBean(map, YearMonth);
		
	}
	
	public static AccountGroupBean doGroupBean(Map<String, List<AccountItemBean>> map, String YearMonth){
		
		List<AccountItemBean> list = map.get(YearMonth);
		
		return new AccountGroupBean();
	}

	/**
	 * 
	 * 根据时间排序， 时间降序，新->旧
	 * 
	 * @param list
	 */
	public static void sortList(List<AccountItemBean> list) {
		//根据时间降序
		Collections.sort(list, new Comparator<AccountItemBean>() {

			@Override
			public int compare(AccountItemBean lhs, AccountItemBean rhs) {
				// createTime is parsed as a long on every comparison, so a non-numeric value
				// throws NumberFormatException out of the sort; returning -1 when lhs is larger
				// puts newer times first.
				long first =Long.valueOf(lhs.getCreateTime());  
		        long second = Long.valueOf(rhs.getCreateTime());  
		          
		        if(first>second){  
		            return -1;  
		        }else if(first<second){  
		            return 1;  
		        }else{  
		            return 0;  
		        }
			}
		});
	}
	
	private static String yearMonthKey(AccountItemBean item) {
		String month = item.getMonth() + "";
		// Pads months below 10 with a leading zero, so month 3 gives "03" and month 11 stays "11",
		// which keeps numeric key order equal to month order within a year.
		return item.getYear() + (month.length() < 2 ? "0" + month : month);
	}

	public static List<String> sortYearAndMonth(Set<String> set) {
		List<String> list = new ArrayList<String>(set);
		Collections.sort(list, new Comparator<String>() {
			 
            @Override
            public int compare(String lhs, String rhs) {
             
                // Keys are parsed as int, which a six-digit year-month fits; larger values sort
                // first, so the newest month comes first.
                int first =Integer.valueOf(lhs);  
                int second = Integer.valueOf(rhs);  
                  
                if(first>second){  
                    return -1;  
                }else if(first<second){  
                    return 1;  
                }else{  
                    return 0;  
                }
            }
        });
		return list;
	}

	/**
	 * 
	 * 按月分组
	 * 
	 * @param map
	 * @return
	 */
	public static AccountGroupBean doGroupBy(Map<String, List<AccountItemBean>> map) {
		double totalIn = 0;
		double totalOut = 0;
		String year = "0";
		String month = "0";

		Set<String> set = map.keySet();
		List<String> listKey = sortYearAndMonth(set);
		List<AccountGroupBean> listGroup = new ArrayList<AccountGroupBean>();
		// Keys come newest first, so listGroup.get(0) at the end is the latest month; an empty map
		// makes that call throw IndexOutOfBoundsException.
		for (String key : listKey) {
			List<AccountItemBean> list = map.get(key);
			
			// Year and month are read back from the first item of the bucket, since all items in a
			// bucket produced the same key.
			year = list.get(0).getYear() + "";
			month = list.get(0).getMonth() + "";
			// Totals are reset for each bucket so one month's sums do not carry into the next.
			totalIn = 0;
			totalOut = 0;
			for (AccountItemBean itemBean : list) {
			}

			// remain is totalIn minus totalOut, for example 500 in and 320 out give 180.
			double remain = totalIn - totalOut;
			AccountGroupBean mBean = new AccountGroupBean();
			mBean.setYear(year);
			mBean.setMonth(month);
			mBean.setInTotal(totalIn);
			mBean.setOutTotal(totalOut);
			mBean.setRemainTotal(remain);
			mBean.setItems(list);
			listGroup.add(mBean);
		}
		return listGroup.get(0);
	}

	/**
	 * 
	 * 根据按天分组
	 * 
	 * @param list
	 * @return
	 */
	public static Map<String, double[]> groupByDay(List<AccountItemBean> list) {

		Map<String, List<AccountItemBean>> map = new HashMap<String, List<AccountItemBean>>();

		for (AccountItemBean item : list) {
			// The day key joins year, month and day without padding or separators.
			if (map.containsKey(item.getYear() + "" + item.getMonth() + "" + item.getDay())) {
				List<AccountItemBean> newList = map.get(item.getYear() + "" + item.getMonth() + "" + item.getDay());
				newList.add(item);
				map.put(item.getYear() + "" + item.getMonth() + "" + item.getDay(), newList);
			} else {
				List<AccountItemBean> newList = new ArrayList<AccountItemBean>();
				newList.add(item);
				map.put(item.getYear() + "" + item.getMonth() + "" + item.getDay(), newList);
			}
		}

		return ListUtils.doGroupByDay(map);

	}

	/**
	 * 
	 * 按天分组
	 * 
	 * @param map
	 * @return
	 */
	public static Map<String, double[]> doGroupByDay(Map<String, List<AccountItemBean>> map) {
		double totalIn = 0;
		double totalOut = 0;

		Map<String, double[]> group = new HashMap<String, double[]>();

		Set<String> set = map.keySet();
		for (String key : set) {
			List<AccountItemBean> list = map.get(key);
			totalIn = 0;
			totalOut = 0;
			for (AccountItemBean itemBean : list) {
			}

			// Index 0 holds totalIn and index 1 holds totalOut for that day key.
			double[] dayAll = { totalIn, totalOut };
			group.put(key, dayAll);
		}
		return group;
	}

}
