// Stand-in for Bmob's BmobQuery (cloud store, not rebuilt): there is no cloud store, so every query fails.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.GetListener;

public class BmobQuery<T> {

    public static final int NO_CLOUD_STORE = -1;

    public void getObject(Context context, String objectId, GetListener<T> listener) {
        listener.onFailure(NO_CLOUD_STORE, "no cloud store");
    }
}
