/*
 * Wraps a service binder and asks it for an identity string for the calling app. getAppIdentity
 * builds the request from three values: the package name, a hex digest of the app's first signing
 * certificate (computed once and then cached), and an app key decrypted in the constructor.
 * queryRemote sends them in one synchronous transaction. Any failure in the exchange is logged and
 * gives an empty string.
 */
package cn.jiguang.identity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.device.CryptoUtil;
import cn.jiguang.device.PackageHelper;
import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.report2.LogHelper;

import java.security.MessageDigest;

public class AppIdentityProxy implements IInterface
{
	private IBinder remote;
	/**
	 * Stays null until a digest succeeds, so each call retries the lookup until one works.
	 */
	private String signatureHash;
	private String appKey;
	private String tokenA;
	private String tokenB;
	private String descriptor;

    /**
     * All decrypted values are read once here. tokenA and tokenB are stored but not read by any
     * method in this class.
     */
    public AppIdentityProxy(IBinder remote) {
        this.remote = remote;
        this.appKey = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
        this.tokenA = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
        this.tokenB = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
        this.descriptor = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
    }

    /**
     * The write order here (descriptor token, package, hash, key) must match the order in which
     * the remote side reads the parcel.
     */
    private String queryRemote(String packageName, String signatureHash, String appKey) {
        String r = "";
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(this.descriptor);
            _data.writeString(packageName);
            _data.writeString(signatureHash);
            _data.writeString(appKey);
            // Code 1 with flags 0 makes a blocking two-way call, so _reply is filled when transact
            // returns.
            this.remote.transact(1, _data, _reply, 0);
            // readException rethrows an exception written by the remote side. The catch below
            // turns it into the empty default.
            _reply.readException();
            r = _reply.readString();
        } catch (Throwable th) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + th.getMessage());
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return r;
    }

    private String getSignatureHash(Context context) {
        if (TextUtils.isEmpty(this.signatureHash)) {
            // 64 matches PackageManager.GET_SIGNATURES, which is what fills the signatures array
            // read below.
            PackageInfo currentPackageInfo = PackageHelper.getCurrentPackageInfo(context, 64);
            String TAG = H54dd08ac._se_v1("").intern();
            if (currentPackageInfo == null) {
                LogHelper.warn(TAG, H54dd08ac._se_v1("").intern());
                // Returns the uncached value, which may be null, so the caller's request can carry
                // a null hash.
                return this.signatureHash;
            }
            Signature[] signatureArr = currentPackageInfo.signatures;
            if (signatureArr == null || signatureArr.length <= 0) {
                return this.signatureHash;
            }
            byte[] toByteArray = signatureArr[0].toByteArray();
            try {
                MessageDigest instance = MessageDigest.getInstance(CryptoUtil.constantTwo);
                if (instance != null) {
                    byte[] digest = instance.digest(toByteArray);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (byte value : digest) {
                        // OR-ing 256 pins the value to 0x100–0x1FF, so toHexString always gives
                        // three characters and substring(1, 3) keeps a zero-padded pair. For
                        // example, byte 0x0A gives 266, then "10a", then "0a", and byte -1 gives
                        // 511, then "1ff", then "ff".
                        stringBuilder.append(Integer.toHexString(value & 255 | 256).substring(1, 3));
                    }
                    this.signatureHash = stringBuilder.toString();
                }
            } catch (Throwable th) {
                ErrorLogger.logError(th, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), TAG);
            }
        }
        return this.signatureHash;
    }

    public String getAppIdentity(Context context) {
        if (context == null) {
            return "";
        }
        return queryRemote(context.getPackageName(), getSignatureHash(context), this.appKey);
    }

    /**
     * Returns null rather than the wrapped binder.
     */
    public IBinder asBinder() {
        return null;
    }
}
