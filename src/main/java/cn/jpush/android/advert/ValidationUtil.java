package cn.jpush.android.advert;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.api.JPushInterface;

import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtil {

	public static final Pattern tagPattern = Pattern
			.compile(H54dd08ac._se_v1("").intern());
	public static final Pattern aliasPattern = Pattern
			.compile(H54dd08ac._se_v1("").intern());
	public static final Pattern mobileNumberPattern = Pattern.compile(H54dd08ac._se_v1("").intern());
	public static final Pattern tagOrAliasPattern = Pattern
			.compile(H54dd08ac._se_v1("").intern() + tagPattern + H54dd08ac._se_v1("").intern() + mobileNumberPattern + H54dd08ac._se_v1("").intern());
	public static final Pattern reservedPattern = Pattern.compile(H54dd08ac._se_v1("").intern());
	public static final Pattern secondReservedPattern = Pattern.compile(H54dd08ac._se_v1("").intern());
	

	/**
	 * validate application side parameter tags
	 * 
	 * @param tags - tags to be set
	 * @return error code
	 */
	public static int validateTags(Set tags) {
		if (tags == null || tags.isEmpty()) {
			return 0;
		}
		if (tags.size() > 1000)
			return JPushInterface.ErrorCode.TOO_MANY_TAGS;

		for (Iterator iterator = tags.iterator(); iterator.hasNext();) {
			String tag = (String) iterator.next();
			if (tag == null)
				return JPushInterface.ErrorCode.INVALID_TAGS;
			if (tag.getBytes().length > 40)
				return JPushInterface.ErrorCode.TOO_LONG_TAGS;
			Pattern p = Pattern.compile(H54dd08ac._se_v1("").intern());
			Matcher m = p.matcher(tag);
			if (!m.matches())
				return JPushInterface.ErrorCode.INVALID_TAGS;
		}

		return 0;
	}

	/**
	 * validate the name of tag whether satisfying specification
	 * @param tag - tags to be set
	 * @return true if the name of tag conforms to specification
	 */
	public static boolean isValidTag(String tag) {
		if (tag == null) {
			return false;
		}
		Pattern p = Pattern.compile(H54dd08ac._se_v1("").intern());
		Matcher m = p.matcher(tag);
		if (!m.matches()) {
			return false;
		}
		return true;
	}

	/**
	 * validate common parameter 'alias' 
	 * @param alias - alias to be set
	 * @return error code
	 */
	public static int validateAlias(String alias) {
		if (alias == null || TextUtils.isEmpty(alias))
			return 0;

		if (alias.getBytes().length > 40)
			return JPushInterface.ErrorCode.TOO_LONG_ALIAS;

		Pattern p = Pattern.compile(H54dd08ac._se_v1("").intern());
		Matcher m = p.matcher(alias);
		if (!m.matches())
			return JPushInterface.ErrorCode.INVALID_ALIAS;

		return 0;
	}

	/**
	 * validate common parameter 'mobileNumber'
	 * @param number - mobileNumber to be set
	 * @return error code
	 */
	public static int validateMobileNumber(String number) {
		if(TextUtils.isEmpty(number)) {
			return 0;
		}
		Pattern p = Pattern.compile(H54dd08ac._se_v1("").intern());
		Matcher m = p.matcher(number);
		if (!m.matches()) {
			return JPushInterface.ErrorCode.ERROR_CODE_INVALID_MOBILENUMBER;
		}
		return 0;
	}

	
}
