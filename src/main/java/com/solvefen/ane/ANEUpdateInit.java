/*
 * Native-extension function that asks the player whether to update. It reads download and version
 * details from its arguments, builds an intent carrying them, and shows a confirm dialog.
 * Confirming creates the shared progress dialog, starts the service the intent targets, and sends
 * a status event to the extension context; declining only sends a cancel event. It returns null,
 * so callers learn the choice only through those events.
 */
package com.solvefen.ane;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ANEUpdateInit
  implements FREFunction
{
  private FREContext _context = null;
  private Intent intent = null;
  /**
   * Neither version is reset at the start of call, unlike the title, so a call without them shows
   * the previous call's values.
   */
  private String nowVersion = "1.0.0";
  private String newVersion = "1.0.1";
  public static final String PLATFORM_FUNCTION_UPGRADE_APK = "platform_function_upgrade_apk";
  private String titleName = "商战新世纪";
  /**
   * Static so the download service's handlers can update and close it; it is assigned only when
   * the user confirms.
   */
  public static ProgressDialog progressDialog;

  @Override
  public FREObject call(final FREContext freContext, FREObject[] args)
  {
    this._context = freContext;
    String url = "http://download.example/androidTest.apk";
    String fileName = "test.apk";
    this.titleName = "商战新世纪";
    String messageText = "已经下载";
    try
    {
      // Arguments are read in order. For example, with three arguments the URL, file name and
      // title are taken, and the message text and versions keep their defaults.
      url = args[0].getAsString();
      fileName = args[1].getAsString();
      this.titleName = args[2].getAsString();
      messageText = args[3].getAsString();
      this.nowVersion = args[4].getAsString();
      this.newVersion = args[5].getAsString();
    }
    catch (Exception e)
    {
      // missing arguments keep their defaults
    }
    // LocalService starts a download only for style 1, and reads the url and fileName extras.
    this.intent = new Intent("com.updategame.service");
    Bundle bundle = new Bundle();
    bundle.putInt("style", 1);
    bundle.putString("url", url);
    bundle.putString("fileName", fileName);
    bundle.putString("titleName", this.titleName);
    bundle.putString("messageTxt", messageText);
    this.intent.putExtras(bundle);
    StringBuffer message = new StringBuffer();
    message.append("当前版本:").append(this.nowVersion).append(", 发现新版本:").append(this.newVersion).append(", 是否更新?");
    new AlertDialog.Builder(this._context.getActivity()).setTitle(this.titleName).setMessage(message.toString()).setPositiveButton("更新", new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        Log.d("torvavio", "开始更新");
        // Created before the service starts, because the service's handlers dereference this
        // field.
        ANEUpdateInit.progressDialog = new ProgressDialog(freContext.getActivity());
        ANEUpdateInit.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        ANEUpdateInit.progressDialog.setTitle("提示");
        ANEUpdateInit.progressDialog.setMessage("正在下载中，请稍后...");
        ANEUpdateInit.progressDialog.setIndeterminate(false);
        ANEUpdateInit.progressDialog.setCancelable(false);
        ANEUpdateInit.progressDialog.setMax(100);
        ANEUpdateInit.progressDialog.setProgress(0);
        ANEUpdateInit.progressDialog.setSecondaryProgress(1000);
        ANEUpdateInit.progressDialog.show();
        ANEUpdateInit.this._context.getActivity().startService(ANEUpdateInit.this.intent);
        ANEUpdateInit.this._context.dispatchStatusEventAsync("UPDATE_ANE_SURE", "sucess");
      }
    }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        ANEUpdateInit.this._context.dispatchStatusEventAsync("UPDATE_ANE_CANCEL", "sucess");
      }
    })
    .create()
    .show();
    return null;
  }
}
