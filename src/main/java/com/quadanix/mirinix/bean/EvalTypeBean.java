/*
 * Serializable rating option pairing an id and a star count with its display content, all kept as
 * strings.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;

public class EvalTypeBean implements Serializable{
	private static final long serialVersionUID = -4513173919431624579L;
	
	/**
	 * "id": 2,
	 * "stars": 1,
	 * "content": "1颗星评价"
	 */
	public String id;
	public String stars;
	public String content;
}
