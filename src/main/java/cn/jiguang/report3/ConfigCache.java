package cn.jiguang.report3;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.device.DateUtil;
import cn.jiguang.report2.LogHelper;
import common.util.log.helper.ErrorLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCache {

	public static ConfigCache getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private Map       rules    = new HashMap();
	private long      lastFetchTime;

	public Integer getStatus() {
		return null;
	}

	ConfigCache() {

	}

	// Maps an alias to its canonical type; anything else falls back to the default unless rules exist for it
	public String normalize(String n) {
		String r = H54dd08ac._se_v1("").intern();
		if (TextUtils.isEmpty(n)) {
			return r;
		} else {
			String mainType = H54dd08ac._se_v1("").intern();
			String soleType = H54dd08ac._se_v1("").intern();
			String altType = H54dd08ac._se_v1("").intern();
			String otherType = H54dd08ac._se_v1("").intern();
			if (n.equals(H54dd08ac._se_v1("").intern())
					|| n.equals(altType)
					|| n.equals(H54dd08ac._se_v1("").intern())) {
				return altType;
			}
			if (n.equals(otherType)
					|| n.equals(H54dd08ac._se_v1("").intern())
					|| n.equals(H54dd08ac._se_v1("").intern())) {
				return otherType;
			}
			if (n.equals(H54dd08ac._se_v1("").intern())
					|| n.equals(H54dd08ac._se_v1("").intern())
					|| n.equals(H54dd08ac._se_v1("").intern())
					|| n.equals(H54dd08ac._se_v1("").intern())
					|| n.equals(H54dd08ac._se_v1("").intern())
					|| n.equals(mainType)
					|| n.equals(H54dd08ac._se_v1("").intern())) {
				return mainType;
			}
			if (n.equals(r)) {
				return r;
			}
			if (n.equals(soleType)) {
				return soleType;
			}
			return rules.containsKey(n) ? n : r;
		}
	}

	public String resolveUnique(Set keys) {
		String r = H54dd08ac._se_v1("").intern();

		try {
			if (keys != null && !keys.isEmpty()) {
				String r1 = null;
				Iterator i = keys.iterator();

				while (i.hasNext()) {
					String k = (String) i.next();
					k = normalize(k);
					if (r1 == null) {
						r1 = k;
					} else if (!r1.equals(k)) {
						LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
						return r;
					}
				}

				return r1;
			} else {
				return r;
			}
		} catch (Throwable ignored) {
			return r;
		}
	}

	// Intersects the rules of all keys; falls back to the default rules when a key has none or nothing is shared
	public Set findRules(Set keys) {
		String r = H54dd08ac._se_v1("").intern();
		if (keys != null && !keys.isEmpty()) {
			Set matched = null;
			Set nextRules = null;
			Iterator i = keys.iterator();

			while (true) {
				if (!i.hasNext()) {
					return matched;
				}
				String k = (String) i.next();
				k = this.normalize(k);
				nextRules = (Set) this.rules.get(k);
				if (nextRules == null || nextRules.isEmpty()) {
					break;
				}

				if (matched == null) {
					matched = new LinkedHashSet(nextRules);
				} else {
					matched.retainAll(nextRules);
				}

				if (matched.isEmpty()) {
					break;
				}
			}
		}

		return (Set) this.rules.get(r);
	}

	public void refresh(Context c) {
		ReportHelper.triggerReport(c, false);
	}

	public void update(Context c, JSONObject js) {
		JSONArray aiBa = js.optJSONArray(H54dd08ac._se_v1("").intern());
		long rInterval = 3600000L;

		try {
			rInterval = js.getLong(H54dd08ac._se_v1("").intern());
			if (rInterval < 0L) {
				rInterval = 3600000L;
			}
		} catch (JSONException ignored) {
		}

		JSONObject ruleObj = js.optJSONObject(H54dd08ac._se_v1("").intern());
		PrefsStore.putValues(c, ConfigEntry.newEmptyActiveC().setValue(aiBa != null ? aiBa.toString() : ""), ConfigEntry.newHourLong().setValue(rInterval * 1000L), ConfigEntry.newZeroLongPlainC().setValue(System.currentTimeMillis()), ConfigEntry.newEmptyActiveB().setValue(ruleObj != null ? ruleObj.toString() : ""));
		this.parseRules(ruleObj);
	}

	private void parseRules(JSONObject ruleObj) {
		if (ruleObj != null && ruleObj.length() != 0) {
			try {
				HashMap parsed = new HashMap();
				Iterator keys = ruleObj.keys();

				while (keys.hasNext()) {
					String type = (String) keys.next();
					JSONArray nts = ruleObj.optJSONArray(type);
					Object nextRules = new LinkedHashSet();
					if (nts != null) {
						for (int i = 0; i < nts.length(); ++i) {
							((Set) nextRules).add(nts.getString(i));
						}
					}

					parsed.put(type, nextRules);
				}

				if (!parsed.isEmpty()) {
					this.rules = parsed;
				}
			} catch (JSONException ignored) {
			}

		}
	}

	public ConfigCache load(Context c) {
		try {
			long savedTime = (Long) PrefsStore.getValue(c, ConfigEntry.newZeroLongPlainC());
			if (this.lastFetchTime == 0L || this.lastFetchTime != savedTime) {
				this.lastFetchTime = savedTime;
				String prefs = (String) PrefsStore.getValue(c, ConfigEntry.newEmptyActiveB());
				if (!TextUtils.isEmpty(prefs)) {
					try {
						JSONObject ruleObj = new JSONObject(prefs);
						this.parseRules(ruleObj);
					} catch (JSONException ignored) {
					}
				}
			}
		} catch (Throwable ignored) {
		}

		return this;
	}

	public ConfigCache refreshIfExpired(Context c) {
		String TAG = H54dd08ac._se_v1("").intern();

		try {
			long now = System.currentTimeMillis();
			this.load(c);
			long interval = (Long) PrefsStore.getValue(c, ConfigEntry.newHourLong());
			if (interval < 0L) {
				interval = 3600000L;
			} else if (interval < 60000L) {
				interval = 60000L;
			}

			if (interval > 604800000L) {
				interval = 604800000L;
			}

			SimpleDateFormat format = DateUtil.getFormatter(H54dd08ac._se_v1("").intern());
			LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + format.format(new Date(this.lastFetchTime)) + H54dd08ac._se_v1("").intern() + format.format(new Date(now)) + H54dd08ac._se_v1("").intern() + interval / 1000L);
			if (this.lastFetchTime == 0L || this.lastFetchTime + interval < now) {
				LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
				boolean needReport = this.rules == null || this.rules.isEmpty();
				ReportHelper.triggerReport(c, needReport);
			}
		} catch (Throwable e) {
			ErrorLogger.e(H54dd08ac._se_v1("").intern(), e, TAG);
		}

		return this;
	}
}
