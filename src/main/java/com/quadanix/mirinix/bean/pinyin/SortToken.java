/*
 * Holds a name together with its short and full spelled forms.
 */
package com.quadanix.mirinix.bean.pinyin;

public class SortToken {
	public String simpleSpell;
	public String wholeSpell;
	public String chName;

	/**
	 * Starts all three fields as empty strings rather than null.
	 */
	public SortToken() {
		simpleSpell = "";
		wholeSpell = "";
		chName = "";
	}
}
