package cn.jpush.android.tagalias;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CacheEntry {
	public int code;
	public int hits;
	public int limit;
	public ArrayList list;
	final ActionCache mCache;
	public Map map;
	public int mark;
	public int ready;
	public long time;
	public String text;
	public int type;

	public CacheEntry(ActionCache cache, int type, int code, long time, ArrayList list, Map map, String text) {
		super();
		this.mCache = cache;
		this.mark = -1;
		this.limit = -1;
		this.hits = 0;
		this.ready = 0;
		this.type = type;
		this.code = code;
		this.time = time;
		this.list = list;
		if(type == 1 && list == null) {
			this.list = new ArrayList();
		}

		this.map = map;
		if(type == 3 && map == null) {
			this.map = new HashMap();
		}

		this.text = text;
		this.ready = 1;
		return;
	}

	@Override
	public String toString() {
		StringBuilder builder = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern());
		builder.append(this.type);
		builder.append(H54dd08ac._se_v1("").intern());
		builder.append(this.code);
		builder.append(H54dd08ac._se_v1("").intern());
		builder.append(this.time);
		builder.append(H54dd08ac._se_v1("").intern());
		builder.append(this.list);
		builder.append(H54dd08ac._se_v1("").intern());
		builder.append(this.map);
		builder.append(H54dd08ac._se_v1("").intern());
		ErrorLogger.appendQuoted(builder, this.text, '\'', H54dd08ac._se_v1("").intern());
		return builder.append(this.mark).append(H54dd08ac._se_v1("").intern()).append(this.limit).append(H54dd08ac._se_v1("").intern()).append(this.hits).append('}').toString();
	}
}
