/*
 * Forwards to android.util.Log at debug, error, warn, info and verbose levels, with and without a
 * Throwable, but only when the shared flag enabled is true and the message is non-null. Because
 * enabled starts false, every call is dropped until a caller sets it, and a null message is
 * dropped even then, together with its Throwable, e.g. an exception whose getMessage() returns
 * null.
 */
package alretor.andexplorerpro.util;

import android.util.Log;

/**
 * Wrapper on Android Log.
 */
public class DebugLog
{
	
	/**
	 * Public and static, so one assignment switches logging for all callers at once.
	 */
	public static boolean enabled = false;
	
	public static void debug(String tag, String message)
	{
		if (enabled && message != null)
		{
			Log.d(tag, message);
		}
	}

	public static void debug(String tag, String message, Throwable cause)
	{
		if (enabled && message != null)
		{
			Log.d(tag, message, cause);
		}
	}

	public static void error(String tag, String message)
	{
		if (enabled && message != null)
		{
			Log.e(tag, message);
		}
	}

	public static void error(String tag, String message, Throwable cause)
	{
		if (enabled && message != null)
		{
			Log.e(tag, message, cause);
		}
	}

	public static void warn(String tag, String message)
	{
		if (enabled && message != null)
		{
			Log.w(tag, message);
		}
	}

	public static void warn(String tag, String message, Throwable cause)
	{
		if (enabled && message != null)
		{
			Log.w(tag, message, cause);
		}
	}

	public static void info(String tag, String message)
	{
		if (enabled && message != null)
		{
			Log.i(tag, message);
		}
	}

	public static void info(String tag, String message, Throwable cause)
	{
		if (enabled && message != null)
		{
			Log.i(tag, message, cause);
		}
	}

	public static void verbose(String tag, String message)
	{
		if (enabled && message != null)
		{
			Log.v(tag, message);
		}
	}

	public static void verbose(String tag, String message, Throwable cause)
	{
		if (enabled && message != null)
		{
			Log.v(tag, message, cause);
		}
	}
}
