/*
 * Each public call starts its own daemon thread that runs fetch and save in turn with the shared
 * OkHttpClient and reports through DownLoadCallBack from that thread, so callers must switch
 * threads themselves before touching views. Any failing step surfaces as IOException and ends the
 * work with failed().
 */
package com.quadanix.mirinix.utils;

import android.content.Context;

import com.mirinix.account.utils.SharePreferenceUtils;
import com.quadanix.mirinix.bean.account.DownLoadParams;
import com.quadanix.mirinix.config.HttpConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记账文件下载：在后台线程里逐个下载，存进用户目录（files 目录后接 user_flag，与 FileUtils 写文件的位置相同），
 * 回调也在这个后台线程里执行。相对地址按服务器地址（HttpConfig.WEB_BASE_URL）补全。
 */
public class DownLoadUtils {

	private OkHttpClient client = new OkHttpClient();

	/** 下载多个文件，全部存好后回调 success(flag)，有一个失败就回调 failed() */
	public void startDownLoad(final List<DownLoadParams> list, final Context context,
			final DownLoadCallBack callBack, final int flag) {
		start(new Runnable() {
			@Override
			public void run() {
				try {
					// Files are fetched one after another; a failure stops the loop, so earlier
					// files stay saved and later ones are skipped.
					for (DownLoadParams params : list) {
						save(context, params, fetch(params.getFileUrl()));
					}
				} catch (IOException e) {
					e.printStackTrace();
					callBack.failed();
					return;
				}
				callBack.success(flag);
			}
		});
	}

	/** 下载一个文件，存好后把文件内容交给 readWebSuccess，失败回调 failed() */
	public void readDownLoad(final DownLoadParams params, final Context context,
			final DownLoadCallBack callBack, int flag) {
		start(new Runnable() {
			@Override
			public void run() {
				String content;
				try {
					byte[] data = fetch(params.getFileUrl());
					save(context, params, data);
					// Decodes the very bytes that were saved, so the callback gets the contents
					// without reading the file back.
					content = new String(data, "UTF-8");
				} catch (IOException e) {
					e.printStackTrace();
					callBack.failed();
					return;
				}
				callBack.readWebSuccess(content);
			}
		});
	}

	private static void start(Runnable work) {
		Thread thread = new Thread(work, "DownLoadUtils");
		// Daemon, so a pending download does not by itself keep the JVM from exiting.
		thread.setDaemon(true);
		thread.start();
	}

	private byte[] fetch(String fileUrl) throws IOException {
		// resolve keeps absolute URLs and joins relative ones to the base, e.g. a base ending in
		// "/a/" plus "f.txt" ends in "/a/f.txt"; null means the text is not a usable URL.
		HttpUrl url = HttpUrl.parse(HttpConfig.WEB_BASE_URL).resolve(fileUrl);
		if (url == null) {
			throw new IOException("bad url " + fileUrl);
		}
		Response response = client.newCall(new Request.Builder().url(url).build()).execute();
		try {
			if (!response.isSuccessful()) {
				throw new IOException(response.code() + " " + url);
			}
			// The whole body is read into memory, so each file must fit in the heap.
			return response.body().bytes();
		} finally {
			// Closing in finally releases the connection both on success and when a non-2xx code
			// throws.
			response.close();
		}
	}

	private static void save(Context context, DownLoadParams params, byte[] data) throws IOException {
		// user_flag is appended to the files path with no separator, e.g. ".../files" and "12"
		// give ".../files12"; "0" is used when none is stored.
		File dir = new File(context.getFilesDir().getAbsolutePath()
				+ SharePreferenceUtils.getStringSharePerference(context, "user_flag", "0"));
		if (!dir.exists()) {
			// If the directory cannot be created, opening the stream below throws and the caller
			// gets failed().
			dir.mkdirs();
		}
		// An existing file with the same name is overwritten.
		FileOutputStream out = new FileOutputStream(new File(dir, params.getFileName()));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/** 下载结果回调，在下载线程里执行 */
	public interface DownLoadCallBack {
		void success(int flag);

		void failed();

		void readWebSuccess(String bean);
	}
}
