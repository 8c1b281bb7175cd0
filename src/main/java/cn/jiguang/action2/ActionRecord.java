package cn.jiguang.action2;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

public class ActionRecord {

  public long id;
  public String tag;
  int type;
  int flags;
  long createdAt;
  long ttl;
  boolean hasTtl;
  long sentAt;
  byte[] payload;
  int count;

  public ActionRecord(long id, String tag, int type, int flags, long createdAt, long ttl, byte[] payload) {
    this.count = 0;
    this.id = id;
    this.tag = tag;
    this.type = type;
    this.flags = flags;
    this.createdAt = createdAt;
    this.ttl = ttl;
    this.payload = payload;
    if (ttl > 0) {
      this.hasTtl = true;
    }
  }

  public void increment() {
    this.count++;
  }

  @Override
  public String toString() {
    StringBuilder sb = ErrorLogger.withPrefix(
        H54dd08ac._se_v1("").intern()
    );
    sb.append(this.count);

    sb.append(H54dd08ac._se_v1("").intern());
    sb.append(this.id);

    sb.append(H54dd08ac._se_v1("").intern());
    ErrorLogger.appendQuoted(sb, this.tag, '\'',
        H54dd08ac._se_v1("").intern());

    return sb.append(this.type)

        .append(H54dd08ac._se_v1("").intern()).append(this.flags)

        .append(H54dd08ac._se_v1("").intern()).append(this.createdAt)

        .append(H54dd08ac._se_v1("").intern()).append(this.sentAt)

        .append(H54dd08ac._se_v1("").intern()).append(this.ttl)

        .append('}')

        .toString();
  }
}
