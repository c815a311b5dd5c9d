/*
 * Response bean whose items carry the user's phone number and nickname.
 */
package com.quadanix.mirinix.bean;

import com.quadanix.mirinix.base.BaseBean;

public class PersonInfoBean extends BaseBean
{
  private static final long serialVersionUID = 1L;
  public Item               items;
  
  public class Item
  {
    public String tel;
    public String nickName;
  }
}
