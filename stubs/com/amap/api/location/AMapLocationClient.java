// Stand-in for the AMap Location SDK's AMapLocationClient (a device reporting a set position).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Each startLocation() reports, on the main looper, the position set by the System properties amap.lat /
 * amap.lng (default: central Shanghai) with amap.province, amap.city, amap.district, amap.address, and
 * amap.error (the error code; 0 = a fix).
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(readFix());
                }
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation readFix() {
        AMapLocation fix = new AMapLocation();
        fix.errorCode = Integer.parseInt(System.getProperty("amap.error", "0"));
        fix.errorInfo = fix.errorCode == 0 ? "success" : "location failed";
        if (fix.errorCode == 0) {
            fix.setLatitude(Double.parseDouble(System.getProperty("amap.lat", "31.2304")));
            fix.setLongitude(Double.parseDouble(System.getProperty("amap.lng", "121.4737")));
            boolean address = option.needAddress;
            fix.province = address ? System.getProperty("amap.province", "上海市") : "";
            fix.city = address ? System.getProperty("amap.city", "上海市") : "";
            fix.district = address ? System.getProperty("amap.district", "黄浦区") : "";
            fix.address = address ? System.getProperty("amap.address", "上海市黄浦区人民大道200号") : "";
        } else {
            fix.province = fix.city = fix.district = fix.address = "";
        }
        return fix;
    }
}
