/*
 * Holds a message's id, source id and type, and converts them to and from a JSONObject under three
 * fixed keys; equals compares them using null-safe string checks.
 */
package cn.jpush.android.cache2;

import apkmanager.stringen.v1.StringDecoder;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

// Dedupe record of a message (RecordCache): id, source and kind; kind -1 matches any.
public class PushTag implements Serializable {

	private static final long serialVersionUID = -942487107643335186L;
	public String a;
	public String b;
	public int c_3 = -1;

	public PushTag() {
	}
	public PushTag(PushMessage msg) {
		a = msg.msgId;
		b = msg.appId;
		c_3 = msg.msgType;
	}

	public PushTag(String n, String v, int l) {
		a = n;
		b = v;
		c_3 = l;
	}

	/**
	 * A missing id or source reads as an empty string through optString, and a missing type reads
	 * as -1, so the resulting tag matches any type.
	 */
	public static PushTag fromJson(JSONObject obj) {
		return new PushTag(obj.optString(StringDecoder._se_v1("").intern()),
				           obj.optString(StringDecoder._se_v1("").intern()),
				           obj.optInt(StringDecoder._se_v1("").intern(), -1));
	}
	
	/**
	 * Two nulls count as equal, while null against a non-null string does not.
	 */
	private static boolean a(String a, String b) {
		return a == null && b == null || a != null && a.equals(b);
	}
	
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(StringDecoder._se_v1("").intern(), a);
			obj.put(StringDecoder._se_v1("").intern(), b);
			obj.put(StringDecoder._se_v1("").intern(), c_3);
		} catch (JSONException e) {
		}
		return obj;
	}
	
	/**
	 * Only this object's -1 acts as a wildcard, so with equal id and source tag(-1).equals(tag(5))
	 * is true but tag(5).equals(tag(-1)) is false.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PushTag)) {
			return false;
		}
		PushTag r = (PushTag)o;
		if (!a(a, r.a)) {
			return false;
		}
		// -1 means any level matches
		if (c_3 != -1) {
			if (c_3 != r.c_3) {
				return false;
			}
		}
		if (!a(b, r.b)) {
			return false;
		}
		return true;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(StringDecoder._se_v1("").intern());
		builder.append(a).append('\'')
		 .append(StringDecoder._se_v1("").intern())
		 .append(b).append('\'')
		 .append(StringDecoder._se_v1("").intern())
		 .append(c_3)
		 .append('}');
		
		return builder.toString();
	}
}
