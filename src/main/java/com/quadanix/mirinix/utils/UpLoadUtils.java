/*
 * Uploads a file with accompanying form fields as a multipart POST to a fixed account upload
 * address and reports the outcome on the main thread. One shared instance holds one OkHttpClient
 * and a Handler bound to the main looper. startUpload enqueues the call, and both OkHttp
 * callbacks, which run off the main thread, post to that handler. As a result, the
 * onUploadCallback methods always run on the main thread.
 */
package com.quadanix.mirinix.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quadanix.mirinix.config.HttpConfig;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UpLoadUtils {

    private OkHttpClient client;
    private Context mContext;
    private Handler handler;
    private static UpLoadUtils instance;

    /**
     * The context from the first getInstance call is the one kept; contexts passed to later calls
     * are ignored.
     */
    private UpLoadUtils(Context context) {
        client = new OkHttpClient();
        this.mContext = context;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Checks once without locking and again inside the class lock, so only the first caller to get
     * through the lock creates the instance.
     */
    public static UpLoadUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (UpLoadUtils.class) {
                if (instance == null) {
                    instance = new UpLoadUtils(context);
                }
            }
        }
        return instance;
    }

    public void startUpload(String token, String yearMonth, String type, String fileName, File
            file, final onUploadCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("token", token);
        builder.addFormDataPart("yearMonth", yearMonth);
        builder.addFormDataPart("type", type);
        builder.addFormDataPart("fileName", fileName);
        // File part named img, sent with fileName as its filename and no media type.
        builder.addFormDataPart("img", fileName, RequestBody.create(null, file));

        MultipartBody requestBody = builder.build();
        //构建请求
        Request request = new Request.Builder()
                .url(HttpConfig.QUADANIX_ACCOUNT_UP_LOAD)//地址
                .post(requestBody)//添加请求体
                .build();

        // enqueue returns immediately, and OkHttp invokes these methods on a worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result;
                try {
                    // Reads the whole body as text for any HTTP status, so error statuses also
                    // reach onSuccess with their body; a read failure goes to onFailed instead.
                    result = response.body().string();
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e);
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * Receives either the response text or the IO failure, always on the main thread through the
     * handler.
     */
    public interface onUploadCallback {
        void onSuccess(String result);

        void onFailed(IOException e);
    }

}
