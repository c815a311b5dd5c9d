/*
 * Response whose single items object holds a comment's content, labels and score as strings.
 */
package com.quadanix.mirinix.bean;

public class CommentsBean extends BaseBean {
	private static final long serialVersionUID = -7146865128332396977L;
	public Items items;
	public class Items implements java.io.Serializable {
		public String content;
		public String labelContent;
		public String score;
	}
}
