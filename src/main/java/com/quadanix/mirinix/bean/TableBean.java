/*
 * Wraps two label lists split by level threshold. Each entry holds content text and a level
 * string, and both nested classes are non-static.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

/**
 *@ClassName: TableBean
 */
public class TableBean extends BaseBean {
	private static final long serialVersionUID = 1L;
    public Label items;

    public class Label {

        public List<LableData> listMoreThanTwo ;// 等级大于2的集合
        public List<LableData> listMoreThanThree;// 等级大于3的集合

        public class LableData   {
            public String content;
            public String level;

        }

    }
}
