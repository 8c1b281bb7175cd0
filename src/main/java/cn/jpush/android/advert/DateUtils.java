/*
 * Parses date strings to epoch milliseconds with one SimpleDateFormat per pattern per thread, as
 * SimpleDateFormat itself is not thread-safe.
 */
package cn.jpush.android.advert;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.concurrent.ConcurrentHashMap;

public class DateUtils
{
	private static final Object lock = new Object();
	
	private static ConcurrentHashMap formatCache = new ConcurrentHashMap();
	
	public static SimpleDateFormat getFormat(String pattern)
	{
		// Lock-free fast path; the lock is taken only on the first request for a pattern.
		ThreadLocal format = (ThreadLocal)formatCache.get(pattern);
		if (format == null) 
		{
			synchronized (lock) 
			{				
				// Checked again under the lock so two racing threads cannot install two
				// ThreadLocals for the same pattern.
				format = (ThreadLocal)formatCache.get(pattern);
				if (format == null)
				{
					format = new DateFormatLocal(pattern);
					formatCache.put(pattern, format);
				}
			}
		}
		return (SimpleDateFormat)format.get();
	}
	
	public static long parseToMillis(String date)
	{
		if (TextUtils.isEmpty(date))
		{
			// Empty or unparsable input gives -1; only ParseException is mapped, so other
			// exceptions reach the caller.
			return -1;
		}
		else
		{
			try
			{
				String p = StringDecryptor._se_v1("").intern();
				SimpleDateFormat f = getFormat(p);
				return f.parse(date).getTime();
			}
			catch (ParseException e)
			{
				return -1;
			}
		}
	}
}
