/*
 * Reads and writes JSON account files and reports each outcome through a callback instead of
 * return values. getFileList picks candidate files newest-name first, readFile hands back one
 * file's trimmed text, and readFileList parses each file into an AccountItemList, reduces it to a
 * month group via ListUtils.groupBy and delivers all groups together. writeFile serializes any
 * object to JSON in a per-user directory chosen by the user_flag preference.
 */
package com.mirinix.account.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mirinix.account.bean.AccountGroupBean;
import com.mirinix.account.bean.AccountItemList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * 文件的读、写、信息获取
 */
public class FileUtils {
	// 回调接口
	public interface fileCakkBack {
		/**
		 * Each method receives, unchanged, the int code the caller passed to the operation, so one
		 * listener can tell operations apart.
		 */
		public void saveSuccess(int wp);
		public void readSuccess(String content,int rf);
		public void readListSuccess(List<AccountGroupBean> beans,int rf);
		public void failed(int rorw);
	}
	
	/**
	 * Set once in the constructor and used by every read and write; it must be non-null or the
	 * callback calls throw.
	 */
	private fileCakkBack onFileCallBack;
	
	public FileUtils(fileCakkBack onFileCallBack){
		this.onFileCallBack = onFileCallBack;
	}
	
	/*
	 * 获取文件列表
	 */
	public List<String> getFileList(File mFile){
		List<String> list = new ArrayList<String>();
		if(mFile.isDirectory()){
			File[] files = mFile.listFiles();
			if(files==null){
				return list;
			}else{
				for (int i = 0; i < files.length; i++) {
					String filePath = files[i].getAbsolutePath();
					String fileN = filePath.substring(filePath.lastIndexOf("/")+1);
					// Keeps only entries whose name, the text after the last slash, is exactly 17
					// characters; a non-directory or an unlistable directory yields an empty list.
					if(fileN.length() == 17){  //文件名称长度为17的才保存进List
						list.add(filePath);
					}
				}
			}
		}
		// Ascending string sort followed by a backwards copy gives descending order, so the
		// lexically greatest path comes first.
		Collections.sort(list);
		List<String> mList = new ArrayList<String>();
		for (int i = list.size()-1; i >=0; --i) {
			mList.add(list.get(i));
		}
		
		return mList;
	}
	
	//读取本地文件
	public void readFile(String filePath,int readF){
		File file = new File(filePath);
		FileInputStream fis = null;
		InputStreamReader isr = null;
		try {
			 fis = new FileInputStream(file);
			 isr = new InputStreamReader(fis,"UTF-8");
			 char[] input = new char[fis.available()];
			 isr.read(input);
			 isr.close();
			 fis.close();
			 String result = new String(input);
			 onFileCallBack.readSuccess(result.trim(), readF);
		} catch (Exception e) {
			onFileCallBack.failed(readF);
			e.printStackTrace();
		}finally{
			try {
				if(isr!=null){
					isr.close();
				}
				if(fis!=null){
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	//读取文件列表并组合成分组列表
	public void readFileList(List<String> list,int readF){
		
		List<AccountGroupBean> listBeans = new ArrayList<AccountGroupBean>();
		
		FileInputStream fis = null;
		InputStreamReader isr = null;
		
		for (String fileP : list) {
			File file = new File(fileP);
			try {
				fis = new FileInputStream(file);
				isr = new InputStreamReader(fis,"UTF-8");
				char[] input = new char[fis.available()];
				isr.read(input);
				isr.close();
				fis.close();
				String result = new String(input);	
				AccountItemList mAccountItemBean = JSON.parseObject(result.trim(), AccountItemList.class);
				// Files with an empty item list add no group, and groupBy is only reached with at
				// least one item, which its get(0) needs.
				if(mAccountItemBean.getList().size()>0){
					AccountGroupBean accountGroupBean = new AccountGroupBean();
					accountGroupBean = ListUtils.groupBy(mAccountItemBean.getList());
					listBeans.add(accountGroupBean);
				}
			} catch (Exception e) {
				// An I/O, JSON or money-parsing error reports failed for this file and the loop
				// moves on, so failed can fire several times before readListSuccess.
				onFileCallBack.failed(readF);
				e.printStackTrace();
			}finally{
				try {
					if(isr!=null){
						isr.close();
					}
					if(fis!=null){
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached after the loop even when every file failed, in which case the list passed is
		// empty.
		onFileCallBack.readListSuccess(listBeans, readF);
	}
	
	public void writeFile(Context context,String fileName,Object itemBean,int writeF){
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		try {
			String path = context.getFilesDir().getAbsolutePath();
			// The user_flag value (default "0") is appended to the files-directory path with no
			// separator, so "/x/files" and flag "0" give "/x/files0".
			File dir = new File(path+SharePreferenceUtils.getStringSharePerference(context, "user_flag", "0"));
			if(!dir.exists()){
				dir.mkdirs();
			}
			// FileOutputStream is opened without append, so an existing file of the same name is
			// overwritten.
			File saveFile = new File(dir.getAbsoluteFile() + "/" + fileName);
			fos = new FileOutputStream(saveFile);
			osw = new OutputStreamWriter(fos,"UTF-8");
			String content = JSON.toJSONString(itemBean).trim();
			osw.write(content);
			osw.flush();
			fos.flush();
			fos.close();
			osw.close();
			onFileCallBack.saveSuccess(writeF);

		}catch (Exception e) {
			e.printStackTrace();
			onFileCallBack.failed(writeF);
		}finally{
			try {
				if(osw!=null){
					osw.close();
				}
				if(fos!=null){
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

	public boolean exists(String fileName){
		File file = new File(fileName);
		// Takes a full path, whereas writeFile builds its path itself.
		return file.exists();
	}
}
