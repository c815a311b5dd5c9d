// Stand-in for Bmob's GetListener (cloud store, not rebuilt): told how a query ended.
package cn.bmob.v3.listener;

public abstract class GetListener<T> {

    public abstract void onSuccess(T object);

    public abstract void onFailure(int code, String msg);
}
