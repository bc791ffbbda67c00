/*
 * Writes data to a path through DeviceUtils.writeFile, where a failure is only logged.
 */
package com.dataeye.account;

/**
 * 文件备份
 */
public class FileStore {

	public static void save(String path, String data) {
		DeviceUtils.writeFile(path, data);
	}
}
