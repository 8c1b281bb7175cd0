/*
 * Checked exception carrying a numeric code with its message; toString joins a fixed prefix, the
 * code, a separator and the localized message.
 */
package cn.jiguang.action2;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

public class ConnectionException extends Exception {

  public final int code;

  public ConnectionException(int code, String message) {
    super(message);
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  @Override
  public String toString() {
    return ErrorLogger.withPrefix(
            H54dd08ac._se_v1("").intern()
        )
        .append(this.code)
        .append(H54dd08ac._se_v1("").intern())
        .append(this.getLocalizedMessage())
        .toString();
  }
}
