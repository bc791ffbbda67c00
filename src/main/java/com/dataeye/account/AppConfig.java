package com.dataeye.account;

/**
 * 应用配置
 */
public class AppConfig {

	public static String appKey = ""; // 应用的 app key, 用于区分全局存储的数据
}
