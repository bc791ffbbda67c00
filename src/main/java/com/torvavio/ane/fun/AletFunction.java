/*
 * Shows a modal dialog with the message from the first argument and reports the choice to
 * ActionScript as an "alert" status event: "1" for the positive button, "0" for the negative. The
 * dialog is not cancelable, so closing it takes a button press. The call returns null at once, and
 * the answer arrives later.
 */
package com.torvavio.ane.fun;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.torvavio.ane.PlatformContext;

public class AletFunction implements FREFunction {

	public static final String PLATFORM_FUNCTION_ALERT = "platform_function_alert";
	private FREContext _context;
	
	@Override
	public FREObject call(final FREContext context, final FREObject[] args) {
		_context = context;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(_context.getActivity());
			builder.setMessage(args[0].getAsString());
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Uses the captured parameter rather than _context, so a later call that
					// overwrites the field does not redirect this dialog's event.
					context.dispatchStatusEventAsync(PlatformContext.ALERT,"1");
				}
			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					context.dispatchStatusEventAsync(PlatformContext.ALERT,"0");
				}
			});

			builder.setCancelable(false);
			builder.show();

		} catch (Exception e) {
		}
		return null;
	}
}
