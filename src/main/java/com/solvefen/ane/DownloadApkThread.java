/*
 * Downloads one file on a worker thread: run sets the static path to external storage, downloads
 * the static url to fileName there with progress on one handler, then sends the int result to the
 * done handler.
 */
package com.solvefen.ane;

import android.os.Environment;
import android.os.Handler;

public class DownloadApkThread implements Runnable
{
  public static String url;
  public static String fileName;
  public static String path;
  private Handler doneHandler;
  private Handler progressHandler;

  public DownloadApkThread(Handler doneHandler, Handler progressHandler)
  {
    this.doneHandler = doneHandler;
    this.progressHandler = progressHandler;
  }

  @Override
  public void run()
  {
    // the file goes to the external storage directory, where LocalService opens it
    path = Environment.getExternalStorageDirectory().getPath();
    // url and fileName must be set before the thread runs, and because they are static every
    // instance shares them.
    int result = HttpDownload.downLoadFile(url, fileName, path, this.progressHandler);
    this.doneHandler.sendEmptyMessage(result);
  }
}
