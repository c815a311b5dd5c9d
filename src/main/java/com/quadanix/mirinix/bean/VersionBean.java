package com.quadanix.mirinix.bean;

/**
 * 服务器上的版本信息，字段同 Bmob 的 Update
 */
public class VersionBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    public Items items;

    public class Items {
        public Integer versionCode; // 最新版本号
        public String updateUrl; // 新版下载地址
        public String mustUpdate; // 是否强制更新
        public String content; // 更新说明，"|" 分行
    }
}
