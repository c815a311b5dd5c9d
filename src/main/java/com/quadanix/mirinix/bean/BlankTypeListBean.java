/*
 * Response with a num count string and an items wrapper whose blanks list gives each type's typeId
 * and name.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;
import java.util.List;

public class BlankTypeListBean extends BaseBean {
	private static final long serialVersionUID = 1266875104838173262L;

	public Items items;
	public String num;


	public class Items implements Serializable {

		public List<BlankTypeBean> blanks;
		public class BlankTypeBean implements Serializable{
			private static final long serialVersionUID = -3365917570672854069L;
			public String typeId;
			public String name;
		}
	}
}
