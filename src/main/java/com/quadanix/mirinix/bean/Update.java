/*
 * A Bmob-stored record describing an app release: its version code and name, change content,
 * update URL, a must-update value and app info.
 */
package com.quadanix.mirinix.bean;

import cn.bmob.v3.BmobObject;

public class Update extends BmobObject{
    
    private static final long serialVersionUID = 1L;
    public Integer versionCode;
    public String content;
    public String version;
    public String updateUrl;
    public String mustUpdate;
    public String appInfo;

}
