/*
 * Downloads a file over HTTP into the root of external storage and reports the byte count to a
 * ProgressDialog as it goes. getFileFromServer stores the file name in a static field, and
 * delSDFile reads that field, so delSDFile removes the copy named by the most recent download.
 * Called before any download, that name is null. A new download replaces any earlier file of the
 * same name.
 */
package com.torvavio.ane;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadManager {
	private static String _apkName;

	public static boolean delSDFile() {// 删除SD中原有的文件
		boolean del = false;
		File fileTemp = new File(Environment.getExternalStorageDirectory() + "/" + _apkName);
		if (fileTemp != null && fileTemp.exists() && !fileTemp.isDirectory()) {
			fileTemp.delete();
			del = true;
		}
		return del;

	}

	public static File getFileFromServer(String path, String apkName, ProgressDialog pd) throws Exception {
		_apkName = apkName;
		// Plain concatenation, so path must end with a slash unless apkName begins with one.
		URL url = new URL(path + apkName);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(6 * 1000);
		// getContentLength is -1 when the server sends no length, and then the progress count
		// passes the maximum.
		pd.setMax(conn.getContentLength());
		InputStream inputStream = conn.getInputStream();
		delSDFile();
		File file = new File(Environment.getExternalStorageDirectory(), "/" + _apkName);
		FileOutputStream fos = new FileOutputStream(file);
		BufferedInputStream bis = new BufferedInputStream(inputStream);
		byte[] buffer = new byte[1024];
		int len;
		int total = 0;
		try {
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;

				pd.setProgress(total);
			}
		} finally {
			// closed whether the download ends or fails
			fos.close();
			bis.close();
			inputStream.close();
			conn.disconnect();
		}
		return file;
	}
}
