/*
 * Checks, once per process, whether each of eight classes can be loaded by name, and caches each
 * answer in a static boolean. The lazily built singleton's constructor runs every probe. Each
 * probe checks and sets its own bit in a shared atomic mask, then tries Class.forName. Queries
 * then read the cached flags: the isOnly methods need exactly one flag set, and isReady accepts
 * either of two. Outcomes are logged through LogHelper.
 */
package cn.jiguang.appinfo2;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.report2.LogHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class ModuleProbe {
	/**
	 * Each flag is true when the probe with the matching bit loaded its class. All of them read
	 * false until the singleton has been constructed.
	 */
	private static boolean flagBit1;
	private static boolean flagBit2;
	private static boolean flagBit4;
	private static boolean flagBit8;
	private static boolean flagBit64;
	private static boolean flagBit128;
	private static boolean flagBit256;
	private static boolean flagBit2048;
	// Bits of the probes that have already run
	private static AtomicInteger probeMask = new AtomicInteger(0);

	/**
	 * Reached through InstanceHolder, so the probes run on the first getInstance call. Static
	 * queries made before that see every flag as false.
	 */
	ModuleProbe() {
		flagBit1 = detectBit1();
		flagBit2 = detectBit2();
		flagBit4 = detectBit4();
		flagBit8 = detectBit8();
		flagBit64 = detectBit64();
		flagBit128 = detectBit128();
		flagBit256 = detectBit256();
		flagBit2048 = detectBit2048();
	}

	/**
	 * The holder class is initialized only on first use, and JVM class initialization builds
	 * exactly one instance, even under concurrent calls.
	 */
	public static ModuleProbe getInstance() {
		return ModuleProbe.InstanceHolder.instance;
	}

	/**
	 * Needs the bit-64 probe to have succeeded and all seven others to have failed. For example,
	 * if flags 64 and 1 are both true, this returns false.
	 */
	public static boolean isOnlyFlag64() {
		return flagBit64 && !flagBit1 && !flagBit2 && !flagBit4 && !flagBit8 && !flagBit128 && !flagBit256 && !flagBit2048;
	}

	public static boolean isOnlyFlagBit1() {
		return flagBit1 && !flagBit64 && !flagBit2 && !flagBit4 && !flagBit8 && !flagBit128 && !flagBit256 && !flagBit2048;
	}

	public static boolean isOnlyFlagBit2048() {
		return flagBit2048 && !flagBit64 && !flagBit2 && !flagBit4 && !flagBit8 && !flagBit128 && !flagBit256 && !flagBit1;
	}

	/**
	 * Mask bits 16, 32, 512 and 1024 are never probed in this class, so the probe bits are 1, 2,
	 * 4, 8, 64, 128, 256 and 2048.
	 */
	private static boolean detectBit1() {
		String errMsg = H54dd08ac._se_v1("").intern();
		String TAG = H54dd08ac._se_v1("").intern();
		boolean flag = false;
		int detectBits = 0;

		try {
			// Once this bit is set, the probe is not repeated and the cached field is returned.
			// During the constructor that field still holds false.
			if ((probeMask.intValue() & 1) != 0) {
				LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
				return flagBit1;
			}

			// The guard has just seen this bit clear, so adding 1 acts like setting it. detectBits
			// receives the whole mask afterwards: if bit 2 was already set, it becomes 3.
			detectBits = probeMask.addAndGet(1);
			// Only whether the class loads matters, and the returned Class is discarded. A loaded
			// class is also initialized. Errors other than ClassNotFoundException are not caught
			// here and propagate out of the constructor.
			Class.forName(H54dd08ac._se_v1("").intern());
			flag = true;
		} catch (ClassNotFoundException ex) {
			// A missing class leaves the flag false, but the mask bit stays set, so the probe is
			// never retried.
			LogHelper.verbose(TAG, ErrorLogger.newBuilder(errMsg).append(ex.getMessage()).toString());
		}

		// Reached only on a fresh probe, so detectBits is the nonzero mask value taken just before
		// the load attempt.
		LogHelper.verbose(TAG, errMsg + flag + H54dd08ac._se_v1("").intern() + detectBits);
		return flag;
	}

	/**
	 * Same steps as detectBit1 but for bit 2. Here the local names are swapped: flag holds the
	 * mask value and detectBits holds the result.
	 */
	private static boolean detectBit2() {
		String errMsg = H54dd08ac._se_v1("").intern();
		String TAG = H54dd08ac._se_v1("").intern();
		boolean detectBits = false;
		int flag = 0;

		try {
			if ((probeMask.intValue() & 2) != 0) {
				LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
				return flagBit2;
			}

			flag = probeMask.addAndGet(2);
			Class.forName(H54dd08ac._se_v1("").intern());
			detectBits = true;
		} catch (ClassNotFoundException ex) {
			LogHelper.verbose(TAG, ErrorLogger.newBuilder(errMsg).append(ex.getMessage()).toString());
		}

		LogHelper.verbose(TAG, errMsg + detectBits + H54dd08ac._se_v1("").intern() + flag);
		return detectBits;
	}

	private static boolean detectBit4() {
		String errMsg = H54dd08ac._se_v1("").intern();
		String TAG = H54dd08ac._se_v1("").intern();
		boolean detectBits = false;
		int flag = 0;

		try {
			if ((probeMask.intValue() & 4) != 0) {
				LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
				return flagBit4;
			}

			flag = probeMask.addAndGet(4);
			Class.forName(H54dd08ac._se_v1("").intern());
			detectBits = true;
		} catch (ClassNotFoundException ex) {
			LogHelper.verbose(TAG, ErrorLogger.newBuilder(errMsg).append(ex.getMessage()).toString());
		}

		LogHelper.verbose(TAG, errMsg + detectBits + H54dd08ac._se_v1("").intern() + flag);
		return detectBits;
	}

	private static boolean detectBit8() {
		String errMsg = H54dd08ac._se_v1("").intern();
		String TAG = H54dd08ac._se_v1("").intern();
		boolean detectBits = false;
		int flag = 0;

		try {
			if ((probeMask.intValue() & 8) != 0) {
				LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
				return flagBit8;
			}

			flag = probeMask.addAndGet(8);
			Class.forName(H54dd08ac._se_v1("").intern());
			detectBits = true;
		} catch (ClassNotFoundException ex) {
			LogHelper.verbose(TAG, ErrorLogger.newBuilder(errMsg).append(ex.getMessage()).toString());
		}

		LogHelper.verbose(TAG, errMsg + detectBits + H54dd08ac._se_v1("").intern() + flag);
		return detectBits;
	}

	/**
	 * Same steps for bit 64, whose result isOnlyFlag64 inspects.
	 */
	private static boolean detectBit64() {
		String errMsg = H54dd08ac._se_v1("").intern();
		String TAG = H54dd08ac._se_v1("").intern();
		boolean detectBits = false;
		int flag = 0;

		try {
			if ((probeMask.intValue() & 64) != 0) {
				LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
				return flagBit64;
			}

			flag = probeMask.addAndGet(64);
			Class.forName(H54dd08ac._se_v1("").intern());
			detectBits = true;
		} catch (ClassNotFoundException ex) {
			LogHelper.verbose(TAG, ErrorLogger.newBuilder(errMsg).append(ex.getMessage()).toString());
		}

		LogHelper.verbose(TAG, errMsg + detectBits + H54dd08ac._se_v1("").intern() + flag);
		return detectBits;
	}

	private static boolean detectBit128() {
		String errMsg = H54dd08ac._se_v1("").intern();
		String TAG = H54dd08ac._se_v1("").intern();
		boolean detectBits = false;
		int flag = 0;

		try {
			if ((probeMask.intValue() & 128) != 0) {
				LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
				return flagBit128;
			}

			flag = probeMask.addAndGet(128);
			Class.forName(H54dd08ac._se_v1("").intern());
			detectBits = true;
		} catch (ClassNotFoundException ex) {
			LogHelper.verbose(TAG, ErrorLogger.newBuilder(errMsg).append(ex.getMessage()).toString());
		}

		LogHelper.verbose(TAG, errMsg + detectBits + H54dd08ac._se_v1("").intern() + flag);
		return detectBits;
	}

	private static boolean detectBit256() {
		String errMsg = H54dd08ac._se_v1("").intern();
		String TAG = H54dd08ac._se_v1("").intern();
		boolean detectBits = false;
		int flag = 0;

		try {
			if ((probeMask.intValue() & 256) != 0) {
				LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
				return flagBit256;
			}

			flag = probeMask.addAndGet(256);
			Class.forName(H54dd08ac._se_v1("").intern());
			detectBits = true;
		} catch (ClassNotFoundException ex) {
			LogHelper.verbose(TAG, ErrorLogger.newBuilder(errMsg).append(ex.getMessage()).toString());
		}

		LogHelper.verbose(TAG, errMsg + detectBits + H54dd08ac._se_v1("").intern() + flag);
		return detectBits;
	}

	/**
	 * Same steps for bit 2048, the highest bit probed and the one isOnlyFlag2048 inspects.
	 */
	private static boolean detectBit2048() {
		String errMsg = H54dd08ac._se_v1("").intern();
		String TAG = H54dd08ac._se_v1("").intern();
		boolean detectBits = false;
		int flag = 0;

		try {
			if ((probeMask.intValue() & 2048) != 0) {
				LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
				return flagBit2048;
			}

			flag = probeMask.addAndGet(2048);
			Class.forName(H54dd08ac._se_v1("").intern());
			detectBits = true;
		} catch (ClassNotFoundException ex) {
			LogHelper.verbose(TAG, ErrorLogger.newBuilder(errMsg).append(ex.getMessage()).toString());
		}

		LogHelper.verbose(TAG, errMsg + detectBits + H54dd08ac._se_v1("").intern() + flag);
		return detectBits;
	}

	/**
	 * The context argument is not read. The result is true when the bit-1 or the bit-2 class was
	 * found.
	 */
	public boolean isReady(Context context) {
		boolean ready = flagBit2 || flagBit1;
		String message = H54dd08ac._se_v1("").intern() + ready;
		LogHelper.debug(H54dd08ac._se_v1("").intern(), message);
		return ready;
	}

	/**
	 * An instance method that reads static state, so every caller sees the same value the
	 * constructor assigned.
	 */
	public boolean getFlagBit2() {
		return flagBit2;
	}

	public boolean getFlagBit1() {
		return flagBit1;
	}

	static class InstanceHolder {
		static final ModuleProbe instance = new ModuleProbe();
	}
}
