// Stand-in for Umeng share's SHARE_MEDIA (share service, not rebuilt): the share targets.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
