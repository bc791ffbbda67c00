/*
 * Downloads a URL into a file inside a given directory, reports percent progress to a handler, and
 * returns 1 on success and 0 on failure. A path check first rejects names that resolve outside the
 * directory. Then the old file is deleted, the directory is made if missing, and bytes are copied
 * in 256-byte chunks.
 */
package com.solvefen.ane;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownload
{
  public static int downLoadFile(String urlString, String fileName, String dirPath, Handler handler)
  {
    FileOutputStream outputStream = null;
    InputStream inputStream = null;
    HttpURLConnection connection = null;
    Log.d("torvavio", "=========path==========" + dirPath);
    // Rejects a null name, or one that escapes dirPath, before anything is deleted or written.
    if (!isInDir(dirPath, fileName))
      return 0;
    delSDFile(dirPath, fileName);
    File dir = new File(dirPath);
    if (!dir.exists())
      dir.mkdir();
    File file = new File(dirPath + "/" + fileName);
    if (file.exists())
      Log.d("torvavio", "=========下载的文件已经存在==========");
    try
    {
      URL url = new URL(urlString);
      try
      {
        // getInputStream already connects, so the later connect() has no further effect; an HTTP
        // error status makes it throw, which ends in the IOException branch.
        connection = (HttpURLConnection)url.openConnection();
        inputStream = connection.getInputStream();
        outputStream = new FileOutputStream(file);
        byte[] buffer = new byte[256];
        connection.connect();
        int contentLength = connection.getContentLength();
        double downloaded = 0.0D;
        Log.d("down", "length" + contentLength + "bytes");
        if (connection.getResponseCode() >= 400)
        {
          System.out.println("nono");
          return 0;
        }
        while (inputStream != null)
        {
          int read = inputStream.read(buffer);
          downloaded += read;
          // report the progress in percent
          Message message = new Message();
          message.what = 11;
          // For example, 500 of 2000 bytes gives 25. Code 11 is what LocalService.updateProgress
          // handles, and it drops values outside 0 to 100, such as those from an unknown length of
          // -1.
          message.arg1 = (int)(100.0F * ((float)downloaded / contentLength));
          handler.sendMessage(message);
          if (read <= 0)
            break;
          outputStream.write(buffer, 0, read);
        }
        connection.disconnect();
        outputStream.close();
        inputStream.close();
        return 1;
      }
      catch (IOException e)
      {
        e.printStackTrace();
        return 0;
      }
      finally
      {
        // Also runs after the returns above; closing an already closed stream has no effect.
        if (connection != null)
          connection.disconnect();
        if (outputStream != null)
          try
          {
            outputStream.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        if (inputStream != null)
          try
          {
            inputStream.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
      }
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
    }
    return 0;
  }

  public static void delSDFile(String dirPath, String fileName)
  {
    if (!isInDir(dirPath, fileName))
      return;
    File file = new File(dirPath + "/" + fileName);
    if (file.exists())
      file.delete();
  }

  /**
   * Compares canonical paths, so dot segments and links are resolved. For example, dir /sdcard/dl
   * with a.apk finds a parent equal to the base and returns true, while ../a.apk walks past the
   * root to null and returns false.
   */
  private static boolean isInDir(String dirPath, String fileName)
  {
    if (fileName == null)
      return false;
    try
    {
      File base = new File(dirPath + "/").getCanonicalFile();
      File parent = new File(dirPath + "/" + fileName).getCanonicalFile().getParentFile();
      while (parent != null && !parent.equals(base))
        parent = parent.getParentFile();
      return parent != null;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return false;
    }
  }
}
