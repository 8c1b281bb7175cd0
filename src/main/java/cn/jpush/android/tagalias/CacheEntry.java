/*
 * Holds one action kept by ActionCache. The constructor stores an operation kind in op, a result
 * code in type, an id, optional tags, map and alias, and then sets ready to 1. PushStatus reads
 * the type field of an entry taken back from the cache as the result of a status query. toString
 * joins all the fields into one text closed by a brace.
 */
package cn.jpush.android.tagalias;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CacheEntry {
	public int type;
	public int hits;
	public int limit;
	public ArrayList tags;
	final ActionCache mCache;
	public Map map;
	public int mark;
	public int ready;
	public long id;
	public String alias;
	public int op;

	public CacheEntry(ActionCache cache, int type, int code, long time, ArrayList list, Map map, String text) {
		super();
		this.mCache = cache;
		// Every new entry starts with mark and limit at -1 and hits at 0.
		this.mark = -1;
		this.limit = -1;
		this.hits = 0;
		this.ready = 0;
		// The argument named type goes into op and the code argument goes into type. The
		// empty-collection defaults below test that argument, so they follow op: op 1 gets a list
		// and op 3 gets a map.
		this.op = type;
		this.type = code;
		this.id = time;
		this.tags = list;
		if(type == 1 && list == null) {
			this.tags = new ArrayList();
		}

		this.map = map;
		if(type == 3 && map == null) {
			this.map = new HashMap();
		}

		this.alias = text;
		this.ready = 1;
		return;
	}

	@Override
	public String toString() {
		StringBuilder builder = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern());
		builder.append(this.op);
		builder.append(H54dd08ac._se_v1("").intern());
		builder.append(this.type);
		builder.append(H54dd08ac._se_v1("").intern());
		builder.append(this.id);
		builder.append(H54dd08ac._se_v1("").intern());
		builder.append(this.tags);
		builder.append(H54dd08ac._se_v1("").intern());
		builder.append(this.map);
		builder.append(H54dd08ac._se_v1("").intern());
		ErrorLogger.appendQuoted(builder, this.alias, '\'', H54dd08ac._se_v1("").intern());
		return builder.append(this.mark).append(H54dd08ac._se_v1("").intern()).append(this.limit).append(H54dd08ac._se_v1("").intern()).append(this.hits).append('}').toString();
	}
}
