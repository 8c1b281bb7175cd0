/*
 * Binder interface exposing an OAID string and a limit flag.
 */
package cn.jiguang.oaid;

import android.os.IInterface;

public interface IdentifierService extends IInterface {
    String getOaid();

    boolean isLimitEnabled();
}
