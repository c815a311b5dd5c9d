// Stand-in for the WeChat SDK BaseResp (billing service, not rebuilt): WeChat's answer, 0 paid, -1 failed, -2 cancelled.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public static final int TYPE_PAY = 5;

    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
