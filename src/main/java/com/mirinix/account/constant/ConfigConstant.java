/*
 * Gathers shared string constants: the shared-preferences file name and user-ID key, the base
 * names of the local account, setting and cache files, and key names for results, item data, use
 * type and money type.
 */
package com.mirinix.account.constant;

/**
 * 配置信息
 */
public class ConfigConstant {

	// sharePerference文件名
	public static final String SP_NAME = "ACCOUNT";

	// 本地账单文件名
	public static final String ACCOUNT_FILE_NAME = "accountFile";

	// 本地配置文件
	public static final String SETTING_FILE_NAME = "accountSetting";

	// 本地缓存文件文件名
	public static final String CACHE_FILE_NAME = "accountCache";

	// 本地缓存配置文件
	public static final String SETTING_CACHE_NAME = "settingCache";

	// 用户ID
	public static final String USER_FLAG = "user_flag";

	public static final String DATA_RESULT = "DATA_RESULT";

	// item 数据
	public static final String ITEM_BEAN = "ITEM_BEAN";

	public static final String DATA_USE_TYPE = "DATA_USE_TYPE";

	public static final String DATA_MONEY_TYPE = "DATA_MONEY_TYPE";

}
