// Stand-in for xUtils 2 HttpUtils: sends the request through okhttp3 and answers on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;

public class HttpUtils {

    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private final OkHttpClient client;

    public HttpUtils() {
        this(15000);
    }

    /** timeout: connect, read and write timeout in milliseconds. */
    public HttpUtils(int timeout) {
        client = BASE_CLIENT.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /** Only GET answers are cached; the callers send POST only, so nothing is kept. */
    public void configCurrentHttpCacheExpiry(long expiry) {
    }

    /**
     * Returns nothing, where xUtils gives back an HttpHandler for cancelling; only onSuccess or
     * onFailure is ever called, never the onStart or onLoading progress calls that xUtils makes.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url).method(method.name(), body(params));
            for (NameValuePair header : params.getHeaders()) {
                // header() keeps only the last value of a repeated name, while xUtils' addHeader
                // sends every one.
                builder.header(header.getName(), header.getValue());
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            fail(callBack, 0, e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, 0, e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String text = response.body().string();
                    if (!response.isSuccessful()) {
                        fail(callBack, response.code(), response.code() + " " + response.message());
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(text));
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Form-encoded fields, or a multipart form when files are attached. */
    private static RequestBody body(RequestParams params) {
        if (params.getFileParams().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (NameValuePair pair : params.getBodyParams()) {
                form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (NameValuePair pair : params.getBodyParams()) {
            multipart.addFormDataPart(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
        }
        for (Map.Entry<String, File> file : params.getFileParams().entrySet()) {
            multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                    RequestBody.create(FILE_TYPE, file.getValue()));
        }
        return multipart.build();
    }

    private static void fail(final RequestCallBack<String> callBack, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(new HttpException(code, msg), msg);
            }
        });
    }
}
