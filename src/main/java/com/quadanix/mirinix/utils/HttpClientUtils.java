/*
 * Sends form-encoded POST requests whose single field jsonData carries the caller's body
 * parameters as one JSON object, and routes the outcome to a YdRequestCallback, an optional
 * UpDateViewImp and an optional Handler. Both send methods first take the tip and loading dialogs
 * from a BaseActivity context. If the device is offline and a tip dialog exists, they show a
 * network-error tip instead of sending. Otherwise they build headers that include a digest and the
 * length of the JSON text. A successful HTTP response goes through checkResult, which branches on
 * the JSON "result" field, while transport failures go through screeningError and then
 * requestError. The one shared instance keeps the last context and dialogs in fields, so the
 * asynchronous handlers use whatever the most recent send stored.
 */
package com.quadanix.mirinix.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.UpDateViewImp;
import com.quadanix.mirinix.imp.YdRequestCallback;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientUtils {

    /**
     * Context of the latest send call; screeningError reads string resources from it when a
     * failure arrives later.
     */
    private Context mContext;
    private LoadingDialog loadingDialog;
    private TipDialog tipDialog;
    /**
     * Optional listener; checkResult passes it the raw body only on a success result and skips it
     * while null.
     */
    private UpDateViewImp dateViewImp;
    /**
     * Optional handler; when non-null it receives a Message with what set to SUCCESS, FAIL or
     * ERROR for each finished request.
     */
    private Handler mHandler;

    private static HttpClientUtils mHttpClientUtils;

    private HttpClientUtils() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so all
     * callers share its context and dialog fields.
     */
    public static HttpClientUtils getInstance() {
        if (mHttpClientUtils == null) {
            mHttpClientUtils = new HttpClientUtils();
        }
        return mHttpClientUtils;
    }

    /**
     * Message.what codes: SUCCESS carries the raw body, FAIL the server's errMsg value, ERROR the
     * failure text from the HTTP layer.
     */
    public static final int SUCCESS = 8;
    public static final int ERROR = 9;
    public static final int FAIL = 10;

    //http发送post请求方法
    public void sendHttpRequest2(Context mContext, String path, RequestParams params, final
    YdRequestCallback ydRequestCallback, final long flag) {
        // Stored on the shared instance so the asynchronous failure handler can reach strings and
        // dialogs after this method has returned.
        this.mContext = mContext;
        // Only BaseActivity screens supply dialogs; any other context runs with no tips and no
        // loading dismissal.
        if (mContext instanceof BaseActivity) {
            this.tipDialog = ((BaseActivity) mContext).tipDialog;
            this.loadingDialog = ((BaseActivity) mContext).loadingDialog;
        } else {
            this.tipDialog = null;
            this.loadingDialog = null;
        }
        // These three screens, matched by simple class name, never get the tip dialog, so neither
        // the offline tip nor the failure tip appears on them.
        if (mContext.getClass().getSimpleName().equals("SearchActivity") || mContext.getClass()
                .getSimpleName().equals("SeeOilActivity") || mContext.getClass()
                .getSimpleName().equals("OrderDetailsActivity")) {
            tipDialog = null;
        }
        // The offline short-circuit needs a tip dialog; without one the request is sent even when
        // the network type reports no network.
        if (AppUtil.GetNetworkType(mContext).equals("NoNetWork") && tipDialog != null) {
            tipDialog.setTipText(mContext.getString(R.string.quadanix_global_network_error));
            tipDialog.setCancleVisibility(View.GONE);
            tipDialog.setCommitButtonText(mContext.getString(R.string.quadanix_global_tip_konw));
            tipDialog.show();
            // The caller still learns of the offline case through requestError, with the same
            // localized text the dialog shows.
            ydRequestCallback.requestError(mContext.getString(R.string.quadanix_global_network_error));
        } else {
            String JSONObjects = "";
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            // With no body parameters the JSON text stays empty, so jsonData is sent empty, the
            // digest input is empty and oilAppCode is 0.
            if (params.getBodyParams() != null && !params.getBodyParams().isEmpty()) {
                for (int i = 0; i < params.getBodyParams().size(); i++) {
                    try {
                        // A parameter name that repeats overwrites its earlier value, so only the
                        // last value for a name reaches the JSON.
                        jsonObject.put(params.getBodyParams().get(i).getName(), params
                                .getBodyParams().get(i).getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONObjects = jsonObject.toString();
            }
            System.out.println(JSONObjects);
            String MD5Auth = "";
            try {
                // If the encoding is unsupported the exception is only logged and the
                // authorization header is sent as an empty string.
                MD5Auth = AppUtil.getMd5String(JSONObjects);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // 10000 ms connection timeout; the cache expiry applies to this HttpUtils instance
            // only.
            HttpUtils httpUtils = new HttpUtils(10000);
            httpUtils.configCurrentHttpCacheExpiry(2000);
            RequestParams requestParams = new RequestParams();
            // The server receives the parameters only through this JSON rendering, not as separate
            // form fields.
            requestParams.addBodyParameter("jsonData", JSONObjects);
            requestParams.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            requestParams.addHeader("phone_agent", "en-en/ZTEX850/android2.1/320X480/11111111111111");
            requestParams.addHeader("MSISDN", "447700900123");
            requestParams.addHeader("version", "1.0");
            requestParams.addHeader("innerVersion", "1.0.1");
            requestParams.addHeader("netMode", "WIFI");
            // The digest and the length header below are both computed from the exact JSON text,
            // so any change in how it is serialized changes both headers.
            requestParams.addHeader("authorization", MD5Auth);
            // Length of the JSON text as a decimal string; for example, {"a":"1"} is 9 characters
            // and gives "9".
            requestParams.addHeader("oilAppCode", JSONObjects.length() + "");
            httpUtils.send(HttpRequest.HttpMethod.POST, path, requestParams, new RequestCallBack<String>
                    () {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        // A body that is not a JSON object, or that lacks a key checkResult reads,
                        // throws JSONException here and is reported through requestError with its
                        // message.
                        checkResult(ydRequestCallback, flag, responseInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (null != ydRequestCallback) {
                            ydRequestCallback.requestError(e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Shows the status-specific tip first, then notifies the handler and the
                    // callback.
                    screeningError(e);
                    Message message = new Message();
                    message.obj = s;
                    message.what = ERROR;
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                    if (null != ydRequestCallback) {
                        ydRequestCallback.requestError(s);
                    }
                }
            });
        }
    }

    //http发送post请求方法
    public void sendHttpRequest(Context mContext, String path, RequestParams params, final
    YdRequestCallback ydRequestCallback, final long flag) {
        this.mContext = mContext;
        if (mContext instanceof BaseActivity) {
            this.tipDialog = ((BaseActivity) mContext).tipDialog;
            this.loadingDialog = ((BaseActivity) mContext).loadingDialog;
        } else {
            this.tipDialog = null;
            this.loadingDialog = null;
        }
        if (mContext.getClass().getSimpleName().equals("SearchActivity") || mContext.getClass()
                .getSimpleName().equals("SeeOilActivity") || mContext.getClass()
                .getSimpleName().equals("OrderDetailsActivity")) {
            tipDialog = null;
        }
        if (AppUtil.GetNetworkType(mContext).equals("NoNetWork") && tipDialog != null) {
            tipDialog.setTipText(mContext.getString(R.string.quadanix_global_network_error));
            tipDialog.setCancleVisibility(View.GONE);
            tipDialog.setCommitButtonText(mContext.getString(R.string.quadanix_global_tip_konw));
            tipDialog.show();
            ydRequestCallback.requestError(mContext.getString(R.string.quadanix_global_network_error));
        } else {
            String JSONObjects = "";
            // Same flow as sendHttpRequest2, except the parameters are gathered into a HashMap and
            // rendered with fastjson; a repeated name again keeps its last value.
            if (params.getBodyParams() != null && !params.getBodyParams().isEmpty()) {
                Map<String, String> cif = new HashMap<String, String>();
                for (int i = 0; i < params.getBodyParams().size(); i++) {
                    cif.put(params.getBodyParams().get(i).getName(), params.getBodyParams().get(i).getValue());
                }
                JSONObjects = JSON.toJSONString(cif);
            }
            System.out.println(JSONObjects);
            String MD5Auth = "";
            try {
                MD5Auth = AppUtil.getMd5String(JSONObjects);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            HttpUtils httpUtils = new HttpUtils(10000);
            httpUtils.configCurrentHttpCacheExpiry(2000);
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("jsonData", JSONObjects);
            requestParams.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            requestParams.addHeader("phone_agent", "en-en/ZTEX850/android2.1/320X480/11111111111111");
            requestParams.addHeader("MSISDN", "447700900123");
            requestParams.addHeader("version", "1.0");
            requestParams.addHeader("innerVersion", "1.0.1");
            requestParams.addHeader("netMode", "WIFI");
            requestParams.addHeader("authorization", MD5Auth);
            requestParams.addHeader("oilAppCode", JSONObjects.length() + "");
            httpUtils.send(HttpRequest.HttpMethod.POST, path, requestParams, new RequestCallBack<String>
                    () {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        checkResult(ydRequestCallback, flag, responseInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (null != ydRequestCallback) {
                            ydRequestCallback.requestError(e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    screeningError(e);
                    Message message = new Message();
                    message.obj = s;
                    message.what = ERROR;
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                    if (null != ydRequestCallback) {
                        ydRequestCallback.requestError(s);
                    }
                }
            });
        }
    }

    private void checkResult(final YdRequestCallback ydRequestCallback, final long flag, ResponseInfo<String>
            responseInfo) throws JSONException {
        // Parses the raw body; text that is not a JSON object throws JSONException back to
        // onSuccess.
        JSONObject json = new JSONObject(responseInfo.result.toString());
        Message message = new Message();

        // Only a String value exactly equal to "success" counts; any other value, including one of
        // another type, takes the failure branch.
        if (json.get("result").equals("success")) {
            message.what = SUCCESS;
            message.obj = responseInfo.result.toString();
            if (dateViewImp != null) {
                dateViewImp.upDateView(responseInfo.result.toString());
            }
            if (null != ydRequestCallback) {
                ydRequestCallback.requestSuccess(responseInfo.result.toString(), flag);
            }
        } else {
            message.what = FAIL;
            // errMsg and errorCode must both be present here; if either is missing, get throws and
            // the caller receives requestError instead of requestFail.
            message.obj = json.get("errMsg");
            if (null != ydRequestCallback) {
                ydRequestCallback.requestFail(json.get("errMsg").toString(), json.get("errorCode")
                        .toString(), flag);
            }
        }
        if (mHandler != null) { //发消息刷新主线程返回数据
            mHandler.sendMessage(message);
        }
    }


    //网络请求异常筛选异常
    private void screeningError(HttpException e) {
        // A tip appears only when a dialog was captured for the latest context; otherwise the
        // error reaches the callback alone.
        if (tipDialog != null) {
            tipDialog.setTipImag(R.drawable.dialog_tip_cry_imag);
            tipDialog.setCancleVisibility(View.GONE);
            tipDialog.setCommitButtonText(mContext.getString(R.string.quadanix_global_tip_konw));
            // Maps the HTTP status to a message and appends the numeric code. 404 uses the
            // not-found text, 503 its own text, and 403, 500, 504 and every other code the
            // no-response text; for example, 500 shows the no-response text followed by 500.
            switch (e.getExceptionCode()) {
                case 404:
                    tipDialog.setTipText(mContext.getString(R.string.quadanix_global_notfound) + e
                            .getExceptionCode());
                    break;
                case 403:
                    tipDialog.setTipText(mContext.getString(R.string.quadanix_global_noresponse) + e
                            .getExceptionCode());
                    break;
                case 504:
                    tipDialog.setTipText(mContext.getString(R.string.quadanix_global_noresponse) + e
                            .getExceptionCode());
                    break;
                case 500:
                    tipDialog.setTipText(mContext.getString(R.string.quadanix_global_noresponse) + e
                            .getExceptionCode());
                    break;
                case 503:
                    tipDialog.setTipText(mContext.getString(R.string.quadanix_global_fivezf) + e
                            .getExceptionCode());
                    break;
                default:
                    tipDialog.setTipText(mContext.getString(R.string.quadanix_global_noresponse) + e
                            .getExceptionCode());
                    break;
            }
            // Resets the shared dialog's tip callback to null so a callback set by an earlier use
            // is not kept.
            tipDialog.setTipCallBack(null);
            tipDialog.show();
            // Dismisses the loading dialog taken from the same BaseActivity as the tip dialog.
            loadingDialog.dismiss();
        }
    }
}
