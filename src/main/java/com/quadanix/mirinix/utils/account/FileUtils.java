/*
 * Lists, reads and writes JSON account files, and reports read and write outcomes through the
 * fileCakkBack given to the constructor instead of returning them. getFileList picks the files
 * with 17-character names from a directory, newest name first. readFile hands one file's trimmed
 * text to readSuccess. readFileList parses each path into an AccountItemList, groups it by month
 * through ListUtils.groupBy and delivers all groups in one readListSuccess call. writeFile
 * serializes any object with fastjson into a per-user directory chosen from a shared preference,
 * and each operation echoes the caller's flag back so one callback can tell requests apart.
 */
package com.quadanix.mirinix.utils.account;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quadanix.mirinix.bean.account.AccountGroupBean;
import com.quadanix.mirinix.bean.account.AccountItemList;
import com.quadanix.mirinix.utils.SPUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文件操作，读文件，写文件
 * 
 *
 */
public class FileUtils {

	/**
	 * Receives the outcome of each read and write; it is set once in the constructor and shared by
	 * all operations.
	 */
	private fileCakkBack onFileCallBack;

	public FileUtils(fileCakkBack onFileCallBack) {
		this.onFileCallBack = onFileCallBack;
	}

	/**
	 * 获取文件列表，并排序，时间降序
	 * 
	 * @param file
	 * @return
	 */
	public List<String> getFileList(File file) {
		List<String> mList = new ArrayList<String>();
		List<String> returnList;
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// listFiles returns null when the directory cannot be listed, which gives an empty
			// list; a path that is not a directory also gives an empty list.
			if (null == files) {
				return mList;
			}
			// Only entries whose last path segment is exactly 17 characters long are kept, whether
			// they are files or directories.
			for (int i = 0; i < files.length; i++) {
				String path = files[i].getAbsolutePath();
				String name = path.substring(path.lastIndexOf("/") + 1);
				if (name.length() == 17) {
					mList.add(path);
				}
			}
		}
		// Sorting ascending by full path and then copying backwards gives descending order, for
		// example names a, c, b come back as c, b, a; all paths share the directory prefix, so
		// this is the order of the names.
		Collections.sort(mList);
		returnList = new ArrayList<String>();
		for (int i = mList.size() - 1; i >= 0; i--) {
			returnList.add(mList.get(i));
		}
		return returnList;
	}

	/**
	 * 读取某日期文件,返回字符串
	 * 
	 * @param pathString
	 * @param flag 标志号，用来标志回调
	 */
	public void readFile(String pathString, int flag) {

		File file = new File(pathString);

		FileInputStream inStream = null;
		InputStreamReader inReader = null;
		try {
			inStream = new FileInputStream(file);
			inReader = new InputStreamReader(inStream, "UTF-8");
			char[] input = new char[inStream.available()];
			inReader.read(input);
			inReader.close();
			inStream.close();

			String resultString = new String(input);
			onFileCallBack.readSuccess(resultString.trim(), flag);
		} catch (Exception e) {
			onFileCallBack.failed(flag);
			e.printStackTrace();
		} finally {
			try {
				if (inReader != null)
					inReader.close();
				if (inStream != null)
					inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取多个文件，返回结果数组
	 * 
	 * @param list
	 * @param flag
	 */
	public void readFileList(List<String> list, int flag) {

		List<AccountGroupBean> groupListBeans = new ArrayList<AccountGroupBean>();
		for (String path : list) {
			File file = new File(path);

			FileInputStream inStream = null;
			InputStreamReader inReader = null;
			try {
				inStream = new FileInputStream(file);
				inReader = new InputStreamReader(inStream, "UTF-8");
				char[] input = new char[inStream.available()];
				inReader.read(input);
				inReader.close();
				inStream.close();
				String resultString = new String(input);
				// A JSON parse error or a null item list throws into the catch below; a file whose
				// list is empty adds no group.
				AccountItemList mAccountItemBean = JSON.parseObject(resultString.trim(), AccountItemList.class);
				if (mAccountItemBean.getList().size() > 0){
					AccountGroupBean accountGroupBean = new AccountGroupBean();
					// groupBy sorts this file's items in place and returns only the group for the
					// newest year-month found in the file.
					accountGroupBean = ListUtils.groupBy(mAccountItemBean.getList());
					groupListBeans.add(accountGroupBean);
				}
			} catch (Exception e) {
				// The loop goes on after a failing file, so one request can get several failed
				// calls followed by readListSuccess with the groups that did parse.
				onFileCallBack.failed(flag);
				e.printStackTrace();
			} finally {
				try {
					if (inReader != null)
						inReader.close();
					if (inStream != null)
						inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		onFileCallBack.readListSuccess(groupListBeans, flag);
	}

	/**
	 * 写文件
	 * 
	 * @param context
	 * @param fileName
	 * @param itemBean
	 * @param flag
	 */
	public void writeFile(Context context, String fileName, Object itemBean, int flag) {
		FileOutputStream outStream = null;
		OutputStreamWriter outWriter = null;
		try {

			String path = context.getFilesDir().getAbsolutePath();
			// The user_flag preference value, "0" by default, is appended straight to the files
			// directory path with no separator, so ".../files" plus "0" gives the sibling
			// directory ".../files0".
			File dir = new File(path + SPUtils.getStringSharePerference(context, "user_flag", "0"));
			if (!dir.exists()){
                dir.mkdirs();
            }

			File file = new File(dir.getAbsoluteFile() + "/" + fileName);
			// FileOutputStream truncates an existing file of the same name, so each save replaces
			// the whole file content.
			outStream = new FileOutputStream(file);

			outWriter = new OutputStreamWriter(outStream, "UTF-8");
			String jsonStr = JSON.toJSONString(itemBean).trim();
			outWriter.write(jsonStr);
			outWriter.flush();
			outStream.flush();
			outStream.close();
			outWriter.close();

			// Reached only after the writer has flushed; any exception before this point calls
			// failed instead.
			onFileCallBack.saveSuccess(flag);
		} catch (Exception e) {
			e.printStackTrace();
			onFileCallBack.failed(flag);
		} finally {
			// These closes repeat the ones in the try so that streams opened before an exception
			// are still released; closing an already closed file stream has no effect.
			try {
				if (outWriter != null)
					outWriter.close();
				if (outStream != null)
					outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 文件操作回调
	 * 
	 */
	public interface fileCakkBack {

		/**
		 * Each method receives the flag that was passed to the operation that triggered it.
		 */
		void readSuccess(String str, int flag);

		/**
		 * Holds one AccountGroupBean per file whose item list was non-empty, in the order of the
		 * given paths.
		 */
		void readListSuccess(List<AccountGroupBean> list, int flag);

		void saveSuccess(int flag);

		void failed(int flag);
	}

	/**
	 * Takes a full path; writeFile's per-user directory is not added here.
	 */
	public boolean exists(String path){
        File f = new File(path);
        return f.exists();
    }

}
