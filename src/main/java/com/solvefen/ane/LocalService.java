/*
 * Background service that runs one APK download at a time from start intents and reacts to its
 * results on the main thread. Start extras with style 1 set the URL and file name on
 * DownloadApkThread and, unless a download is running, start that thread with two handlers. One
 * handler turns percent messages into progress on the shared dialog. The other closes the dialog,
 * clears the running flag and, on success, opens the package installer for the downloaded file.
 */
package com.solvefen.ane;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.File;

public class LocalService extends Service
{
  /**
   * Static state shared by all instances: isDown blocks a second thread until the result handler
   * clears it, and currentFrame holds the last percent shown.
   */
  private static boolean isDown = false;
  private static int currentFrame = 0;
  private Notification notification = null;
  private final IBinder mBinder = new LocalBinder();
  public Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message message)
    {
      super.handleMessage(message);
      // the download is over, whatever its end: close its progress dialog and let the next one start
      ANEUpdateInit.progressDialog.dismiss();
      LocalService.isDown = false;
      LocalService.currentFrame = 0;
      // Code 1 means success; any other code is only logged as a failure.
      if (message.what == 1)
      {
        // download finished: open the package installer
        Log.e("torvavio", "down success");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(DownloadApkThread.path, DownloadApkThread.fileName)), "application/vnd.android.package-archive");
        LocalService.this.startActivity(intent);
      }
      else
      {
        Log.e("test", "down failed");
      }
    }
  };
  public Handler updateProgress = new Handler()
  {
    @Override
    public void handleMessage(Message message)
    {
      super.handleMessage(message);
      if (message.what == 11)
      {
        int progress = message.arg1;
        // Only new percents within 0 to 100 are shown. For example, 40 then 55 moves the bar to
        // 55, while -1 or a repeated 55 is ignored. Once the bar is at 100, a later different
        // value closes the dialog instead.
        if (LocalService.currentFrame != progress && progress <= 100 && progress >= 0)
        {
          if (LocalService.currentFrame != 100)
            LocalService.currentFrame = progress;
          else
            ANEUpdateInit.progressDialog.dismiss();
          ANEUpdateInit.progressDialog.setProgress(LocalService.currentFrame);
          Log.d("torvavio", "load=" + LocalService.currentFrame + "%");
        }
      }
    }
  };

  @Override
  public IBinder onBind(Intent intent)
  {
    return this.mBinder;
  }

  @Override
  public void onCreate()
  {
  }

  @Override
  public void onDestroy()
  {
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    Log.d("LocalService", "Received start id " + startId + ": " + intent);
    // The null check covers a sticky restart, where the system may restart the service with a null
    // intent.
    if (intent != null)
    {
      Bundle extras = intent.getExtras();
      if (extras != null)
      {
        int style = extras.getInt("style");
        Log.d("torvavio", "======style=========" + style);
        switch (style)
        {
        case 1:
          String url = extras.getString("url");
          String fileName = DownloadApkThread.fileName = extras.getString("fileName");
          DownloadApkThread.url = url;
          Log.e("torvavio", "====url=======" + url + ";" + fileName);
          Log.e("torvavio", "===DownloadApkThread.url===" + DownloadApkThread.url);
          // start only one download at a time; the done handler allows the next
          if (!isDown)
          {
            isDown = true;
            new Thread(new DownloadApkThread(this.handler, this.updateProgress)).start();
          }
          break;
        default:
          break;
        }
      }
    }
    return START_STICKY;
  }

  public class LocalBinder extends Binder
  {
    LocalService getService()
    {
      return LocalService.this;
    }
  }
}
