package cn.jpush.android.d;

import apkmanager.stringen.v1.StringDecoder;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 implements Serializable {

	private static final long serialVersionUID = -942487107643335186L;
	public String a;
	public String b;
	public int c_3 = -1;

	public a_2() {
	}
	public a_2(d_2 msg) {
		a = msg.d_3;
		b = msg.h;
		c_3 = msg.a_3;
	}

	public a_2(String n, String v, int l) {
		a = n;
		b = v;
		c_3 = l;
	}

	public static a_2 a(JSONObject obj) {
		return new a_2(obj.optString(StringDecoder._se_v1("").intern()),
				           obj.optString(StringDecoder._se_v1("").intern()),
				           obj.optInt(StringDecoder._se_v1("").intern(), -1));
	}
	
	private static boolean a(String a, String b) {
		return a == null && b == null || a != null && a.equals(b);
	}
	
	public JSONObject a() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(StringDecoder._se_v1("").intern(), a);
			obj.put(StringDecoder._se_v1("").intern(), b);
			obj.put(StringDecoder._se_v1("").intern(), c_3);
		} catch (JSONException e) {
		}
		return obj;
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof a_2)) {
			return false;
		}
		a_2 r = (a_2)o;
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
