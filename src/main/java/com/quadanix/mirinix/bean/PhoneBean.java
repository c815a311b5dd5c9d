/*
 * Response bean whose items carry a single phone number string.
 */
package com.quadanix.mirinix.bean;

import com.quadanix.mirinix.base.BaseBean;

public class PhoneBean extends BaseBean
{
  private static final long serialVersionUID = 1L;
  public Items              items;
  
  public class Items
  {
    public String tel;
  }
}
