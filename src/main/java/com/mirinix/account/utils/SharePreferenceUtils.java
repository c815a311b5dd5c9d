/*
 * Static accessors over one SharedPreferences file named ACCOUNT, opened with mode 0 (private),
 * for string, int, boolean and string-set values. Each setter opens an editor, writes one key and
 * calls commit(), which writes synchronously and whose boolean result is ignored. Each getter
 * returns the stored value or the given default. FileUtils.writeFile reads the user_flag string
 * through getStringSharePerference.
 */
package com.mirinix.account.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharePreferenceUtils {
	/** 
	 * 存储String类型变量的SharePerference 
	 * @param key 
	 * @param value 
	 */  
    public static void setStringSharePerference(Context context,String key,String value){  
        // Every accessor reopens the same ACCOUNT file by name, so a value written by one method
        // is read back by its matching getter under the same key.
        SharedPreferences sharedata = context.getSharedPreferences("ACCOUNT", 0);   
        SharedPreferences.Editor editor = sharedata.edit();  
        editor.putString(key, value);   
        editor.commit();  
    }  
      
    /** 
     * 获取String类型变量的SharePerference 
     * @param key 
     * @param defaultValue 
     * @return 
     */  
    public static String getStringSharePerference(Context context,String key,String defaultValue){  
        SharedPreferences sharedata = context.getSharedPreferences("ACCOUNT", 0);   
        // If the key was stored with another type, getString throws ClassCastException instead of
        // returning the default.
        return sharedata.getString(key, defaultValue);  
    }  
      
    public static void setIntSharePerference(Context context,String key,int value){  
        SharedPreferences sharedata = context.getSharedPreferences("ACCOUNT", 0);   
        SharedPreferences.Editor editor = sharedata.edit();  
        editor.putInt(key, value);  
        editor.commit();  
    }  
      
  
    public static int getIntSharePerference(Context context,String key,int defaultValue){  
        SharedPreferences sharedata = context.getSharedPreferences("ACCOUNT", 0);   
        // Same ACCOUNT file; a key stored as a non-int makes getInt throw ClassCastException
        // rather than return defaultValue.
        return sharedata.getInt(key, defaultValue); 
    }  
      
    public static void setBooleanSharePerference(Context context,String key,boolean value){  
        SharedPreferences sharedata = context.getSharedPreferences("ACCOUNT", 0);   
        SharedPreferences.Editor editor = sharedata.edit();  
        editor.putBoolean(key, value);  
        editor.commit();  
    }  
      
    public static boolean getBooleanSharePerference(Context context,String key,boolean defaultValue){  
        SharedPreferences sharedata = context.getSharedPreferences("ACCOUNT", 0);   
        return sharedata.getBoolean(key, defaultValue);  
    }  
      
	/**
	 * Set方法只能在sdk>=11以上才有
	 */
    
    @SuppressLint("NewApi")
	public static void setArraySharePreference(Context context,String key,Set<String> set){
    	SharedPreferences sharedata = context.getSharedPreferences("ACCOUNT", 0);   
        SharedPreferences.Editor editor = sharedata.edit();
        editor.putStringSet(key, set);
        editor.commit();
		
	}
	
	@SuppressLint("NewApi")
	public static Set<String> getArraySharePreference(Context context,String key,Set<String> def){
		SharedPreferences sharedata = context.getSharedPreferences("ACCOUNT", 0);   
        // Returns def when the key is absent.
        return sharedata.getStringSet(key, def);
	}
}
