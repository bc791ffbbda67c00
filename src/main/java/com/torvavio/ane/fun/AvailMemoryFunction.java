/*
 * Answers memory queries from ActionScript with a byte count as a string. "remain" reads the
 * system's available memory from ActivityManager, and "total" parses the first line of
 * /proc/meminfo. Any other flag leaves memory null, and String.valueOf turns that into the text
 * "null". The context is kept in a field so that the helper methods can reach the activity.
 */
package com.torvavio.ane.fun;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AvailMemoryFunction implements FREFunction {

	protected FREContext _context;

	public static final String PLATFORM_FUNCTION_AVIAL_MEMORY = "platform_function_avial_memory";

	private long getAvailMemory() {
		Log.d("torvavio", "===getAvailMemory===");
		ActivityManager am = (ActivityManager) _context.getActivity().getSystemService(Context.ACTIVITY_SERVICE);// 获取android当前可用内存大小
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// 当前系统的可用内存
		Log.d("torvavio", "===availMem===" + mi.availMem);
		return mi.availMem;
	}

	private long getTotalMemory() {
		Log.d("torvavio", "===getTotalMemory===");
		try {
			Log.d("torvavio", "===getTotalMemory==try=");
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr, 8192);
			String memoryLine = br.readLine();
			br.close();
			fr.close();
			// Expects text, digits, text. For example, "MemTotal: 2048000 kB" yields the group
			// 2048000, and times 1024 that gives 2097152000 bytes.
			Pattern p = Pattern.compile("\\D+(\\d+)\\D+");
			Matcher m = p.matcher(memoryLine);
			if (m.matches()) {
				Log.d("torvavio", "===availMem=total==" + Integer.valueOf(m.group(1)));
				// Integer.valueOf holds the parsed value to int range, and the long cast before
				// the multiply keeps the byte count from overflowing.
				return Integer.valueOf(m.group(1)) * (long) 1024;
			}
		} catch (IOException e) {
			Log.d("torvavio", "IOException");
		}
		// Reached when the file cannot be read or the line does not match the pattern.
		return 0;
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;
		FREObject result = null;
		try {
			String flag = args[0].getAsString();
			Long memory = null;
			Log.d("torvavio", "===flag===" + flag);
			if (flag.equals("remain")) {
				memory = getAvailMemory();
				Log.d("torvavio", "===remain===" + memory);
			} else if (flag.equals("total")) {
				memory = getTotalMemory();
				Log.d("torvavio", "===total===" + memory);
			} else {
				Log.d("torvavio", "===other===");
			}
			String str = String.valueOf(memory);
			Log.d("torvavio", "===str===" + str);
			result = FREObject.newObject(str);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}

		// Null when one of the caught exceptions was thrown.
		return result;
	}

}
