package com.velvafen.framework.utils;

import android.content.Context;

/**
 * Process-wide settings kept in mutable statics. A setter changes the value for every later
 * reader.
 */
public class FrameworkConfig {
	
	/** 是否是正式版本 */
	public static boolean APP_IS_RELEASE = false;
	/** 广播名称*/
	public static final String Action_Broadcast = "Framework_Action_Broadcast";
	
	/** 框架版本  */ 
    public static final double VERSION = 2.0;  
    public static final String saveFolder = "dd_crash_log";
    /** 系统错误 */ 
    public static final String RECEIVER_ERROR = FrameworkConfig.class.getName()+"org.dd.android.frame.error";
    
    /** 网络不给力 */ 
    public static final String RECEIVER_NOT_NET_WARN = FrameworkConfig.class.getName()+"org.dd.android.frame.notnet";
    
    /** 保存用户配置信息 */ 
    public static String USER_SETTING_FILENAME = "userCofig";
    
    
	/**
	 * Off by default. Every LogUtil log call reads it and, when it is on, writes to logcat instead
	 * of the log file.
	 */
	private static boolean LogEnable = false;
    /**
     * Stays null until setHostUrl is called.
     */
    private static String HOST_URL = null;
    
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    private static long maxImageFileCacheSize = 50 * 1024 * 1024;// default 50*1024*1024
    
    private static int PageSize = 20; // default 20
    
    /** log file cache folder*/       
    public static final String DEFAULT_FOLDER = "dd_log";
    public static final String ONLY_WIFI = "only_wifi";
    
    public static final String SETTING_FILE = "dd_preference";
    
    
    /**
     * 设置图片最大缓存大小，超过此值将清除
     * @param size the maxImageFileCacheSize to set
     */
    public static void setMaxImageFileCacheSize(long size) {
    	maxImageFileCacheSize = size;
    }

    /**
    * @return the maxImageFileCacheSize
     */
    public static long getMaxImageFileCacheSize() {
    	return maxImageFileCacheSize;
    }

    


	/**
     * default 20，分页大小
	 * @param pageSize the PageSize to set
	 */
	public static void setPageSize(int pageSize) {
		// Sizes below 5 are ignored without error, and the previous size is kept.
		if(pageSize >= 5){ // 最小5条
			PageSize = pageSize;
		}
	}

	/**
	 * default 20
	 * @return the PageSize
	 */
	public static int getPageSize() {
		return PageSize;
	}

	/**
	 * 启用或禁用日志输出
	 * @param logEnable the LogEnable to set
	 */
	public static void setLogEnable(boolean logEnable) {
		LogEnable = logEnable;
	}

	/**
	 * @return the LogEnable
	 */
	public static boolean getLogEnable() {
		return LogEnable;
	}
    
	/**
	 * @param host_url the HOST_URL to set
	 */
	public static void setHostUrl(String host_url) {
		HOST_URL = host_url;
	}

	/**
	 * @return the HOST_URL
	 */
	public static String getHostUrl() {
		return HOST_URL;
	}

	public static void initConfig(Context ctx) {
    	
    }
}
