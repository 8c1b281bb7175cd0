package cn.jiguang.appinfo2;

import android.content.Context;
import android.os.Bundle;

import apkmanager.stringen.v1.H54dd08ac;

import java.util.concurrent.atomic.AtomicLong;

public class IdGenerator {

	// 单例实例
	private static volatile IdGenerator instance;

	// 原子计数器，保证高并发下的线程安全
	private final AtomicLong counter = new AtomicLong(0L);

	// 持久化的启动计数
	private long baseId;

	/**
	 * 私有构造函数，初始化时从持久化存储读取启动计数
	 * @param context 应用上下文
	 */
	private IdGenerator(Context context) {
		if(context == null) {
			throw new IllegalArgumentException(H54dd08ac._se_v1("").intern());
		}

		// 从 SharedPreferences 加载启动计数
		this.baseId = loadBaseId(context);
	}

	/**
	 * 获取单例实例
	 * @param context 应用上下文
	 * @return IdGenerator 实例
	 */
	public static IdGenerator getInstance(Context context) {
		if(instance == null) {
			synchronized(IdGenerator.class) {
				if(instance == null) {
					instance = new IdGenerator(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 递增并持久化启动计数
	 * @param context 应用上下文
	 * @return 新的启动计数（超过 2147483647 时归零）
	 */
	private long loadBaseId(Context context) {
		android.content.SharedPreferences prefs = context.getSharedPreferences(H54dd08ac._se_v1("").intern(), Context.MODE_PRIVATE);
		String key = H54dd08ac._se_v1("").intern();

		long launchCount = 0L;
		long next = prefs.getLong(key, 0L) + 1L;

		// 超过 int 上限时归零
		if(next <= 2147483647L) {
			launchCount = next;
		}

		prefs.edit().putLong(key, launchCount).commit();

		return launchCount;
	}

	/**
	 * 生成下一个ID（达到上限后从 101 重新计数）
	 * @return 唯一的 ID
	 */
	public synchronized long nextId() {
		long nextId = counter.incrementAndGet();
		if(nextId >= 9223372036854774807L) {
			counter.set(100L);
			nextId = counter.incrementAndGet();
		}
		return nextId;
	}

	/**
	 * 向 Bundle 中写入自增 ID 和启动计数（bundle 为 null 时新建）
	 * @param bundle 输入的 Bundle
	 * @return 写入 ID 后的 Bundle
	 */
	public Bundle fillIds(Bundle bundle) {
		if(bundle == null) {
			bundle = new Bundle();
		}

		// 添加自增 ID 到 bundle
		long generatedId = nextId();
		bundle.putLong(H54dd08ac._se_v1("").intern(), generatedId);

		// 添加启动计数到 bundle
		bundle.putLong(H54dd08ac._se_v1("").intern(), this.baseId);

		return bundle;
	}
}
