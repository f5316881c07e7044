package com.brivotor.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * common function for switch activity, switch url, and so forth
 */
public final class CommUtils {

	private enum A5ArrayType {
		BOOLEAN, INTEGER, STRING
	}

	private static final int getRes(String appPackName, String className,
			String resName) {
		// Stays -1 when the class or field is missing, so callers must treat -1 as "not found".
		int rt = -1;
		try {
			// Builds "<package>.R$<type>", e.g. "com.x.R$string", which only resolves if
			// appPackName matches the package of the generated R class.
			Class<?> clazz = Class.forName(new StringBuilder(String.valueOf(appPackName))
					.append(".R$").append(className).toString());
			Field field = clazz.getDeclaredField(resName);
			// Reads the static int constant from the generated R inner class, e.g.
			// R$drawable.icon; the argument is ignored for a static field.
			rt = field.getInt(field.getName());
		} catch (Exception e) {
			Log.e("A5Lib", "Resource " + resName + "is not found");
		}
		return rt;
	}

	public static final int getResString(String appPackName, String resName) {
		return getRes(appPackName, "string", resName);
	}

	public static final int getResArray(String appPackName, String resName) {
		return getRes(appPackName, "array", resName);
	}

	public static final int getResId(String appPackName, String resName) {
		return getRes(appPackName, "id", resName);
	}

	public static final int getResLayout(String appPackName, String resName) {
		return getRes(appPackName, "layout", resName);
	}

	public static final int getResRaw(String appPackName, String resName) {
		return getRes(appPackName, "raw", resName);
	}

	public static final int getResDrawable(String appPackName, String resName) {
		return getRes(appPackName, "drawable", resName);
	}

	/**
	 * goto url
	 * 
	 * @param activity
	 * @param url
	 */
	public static final void gotoUrl(Activity activity, String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

	/**
	 * to switch activity
	 * 
	 * @param activity
	 * @param clazz
	 */
	public static final void gotoActivity(Activity activity, Class<?> clazz) {
		Intent intent = new Intent(activity, clazz);
		activity.startActivity(intent);
	}

	/**
	 * to switch activity
	 * 
	 * @param activity
	 * @param classPath
	 */
	public static final void gotoActivity(Activity activity, String classPath) {
		try {
			Class<?> clazz = Class.forName(classPath);
			gotoActivity(activity, clazz);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * get Array from string with defined format
	 * 
	 * @param source
	 *            separate format string (expample:1##"2"###"3")
	 * @param delimiter
	 *            bincode(expample:##)
	 * @param type
	 *            return array type (expample:A5ArrayType.STRING)
	 */
	private static final Object[] getArrayFromStringFormat(String source,
			String delimiter, A5ArrayType type) {
		Object[] rt = null;

		// Null, empty or blank source returns null rather than an empty array, so the public
		// getters can return null.
		if (StringUtil.isEmptyStr(source)) {
			return rt;
		}

		if (StringUtil.isEmptyStr(delimiter)) {
			delimiter = "##";
		}
		if (type == null) {
			type = A5ArrayType.STRING;
		}
		// The delimiter is used as a regex, so metacharacters such as "|" or "." split differently
		// than a literal; with "##", "1##2###3" yields "1", "2", "#3".
		String[] tmp = source.trim().split(delimiter.trim());
		// trim " symbol
		int count = tmp.length;
		// A type outside the three branches would leave rt null, so every enum constant needs a
		// branch here.
		if (type == A5ArrayType.BOOLEAN) {
			Boolean[] bs = new Boolean[count];
			for (int i = 0; i < count; i++) {
				bs[i] = StringUtil
						.string2Boolean(StringUtil.tickQuatation(tmp[i]));
			}
			rt = bs;
		} else if (type == A5ArrayType.INTEGER) {
			Integer[] is = new Integer[count];
			for (int i = 0; i < count; i++) {
				// Entries that are empty or not numeric become -1, which cannot be told apart from
				// a real -1.
				is[i] = StringUtil.string2Integer(StringUtil.tickQuatation(tmp[i]));
			}
			rt = is;
		} else if (type == A5ArrayType.STRING) {
			String[] ss = new String[count];
			for (int i = 0; i < count; i++) {
				ss[i] = StringUtil.tickQuatation(tmp[i]);
			}
			rt = ss;
		}

		return rt;
	}

	/**
	 * get Boolean[] from string with defined format
	 * 
	 * @param source
	 *            separate format string (expample:1##"2"###"3")
	 * @param delimiter
	 *            (default is "##")
	 * @return Boolean[] object
	 */
	public static final Boolean[] getBooleanArray(String source,
			String delimiter) {
		// The cast holds because the BOOLEAN branch builds a real Boolean[], not an Object[].
		return (Boolean[]) getArrayFromStringFormat(source, delimiter,
				A5ArrayType.BOOLEAN);
	}

	/**
	 * get Integer[] from string with defined format
	 * 
	 * @param source
	 *            separate format string (expample:1##"2"###"3")
	 * @param delimiter
	 *            (default is "##")
	 * @return Integer[] object
	 */
	public static final Integer[] getIntegerArray(String source,
			String delimiter) {
		return (Integer[]) getArrayFromStringFormat(source, delimiter,
				A5ArrayType.INTEGER);
	}

	/**
	 * get String[] from string with defined format
	 * 
	 * @param source
	 *            separate format string (expample:1##"2"###"3")
	 * @param delimiter
	 *            (default is "##")
	 * @return String[] object
	 */
	public static final String[] getStringArray(String source, String delimiter) {
		return (String[]) getArrayFromStringFormat(source, delimiter,
				A5ArrayType.STRING);
	}

	/**
	 * get bitmap object by name in drawable directory
	 * 
	 * @param context
	 * @param name
	 */
	public static final Bitmap getBitmapFromDrawableByName(Context context,
			String name) {
		Bitmap rt = null;
		int id = CommUtils.getResDrawable(context.getPackageName(), name);
		// Skips decoding when reflection found no field; decodeResource can still return null for
		// an undecodable resource.
		if (id != -1) {
			rt = BitmapFactory.decodeResource(context.getResources(), id);
		}
		return rt;
	}

	/**
	 * get bitmap object by name in asset directory
	 * 
	 * @param context
	 * @param name
	 */
	public static final Bitmap getBitmapFromAssetsByName(Context context,
			String name) {
		Bitmap rt = null;
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			// Returns null if the stream is not a decodable image; a missing asset is caught below
			// and also yields null.
			rt = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return rt;
	}

	/**
	 * get phone number
	 * <p>
	 * always returns an empty string
	 * 
	 * @param context
	 */
	public static final String getPhoneNumber(Context context) {
		return "";
	}

	/**
	 * e.g : 720x1280
	 * 
	 * @param context
	 */
	public static final String getDPI(Context context) {

		int realWidth = context.getResources().getDisplayMetrics().widthPixels;
		int realHeight = context.getResources().getDisplayMetrics().heightPixels;
		
		int a = realWidth;
		int b = realHeight;
		
		// Orders the pair so the short side comes first, giving the same string in portrait and
		// landscape, e.g. 1280x720 reported as 720x1280.
		if(realWidth > realHeight){
			a = realHeight;
			b = realWidth;
		}
		
		return new StringBuilder().append(a).append("x").append(b).toString();
	}
}
