/*
 * Entry holding three ints and a nested NotificationIdStore, read from and written to the byte
 * stream in one fixed order: first, second, third, then the nested store.
 */
package cn.jiguang.codec;

import apkmanager.stringen.v1.H54dd08ac;

public class ExtendedEntry extends BaseEntry {

  private int first;
  private int second;
  private int third;
  private NotificationIdStore nested;

  ExtendedEntry() {
  }

  @Override
  void read(ByteReader reader) {
    this.first = reader.readInt();
    this.second = reader.readInt();
    this.third = reader.readInt();
    this.nested = new NotificationIdStore(reader);
  }

  @Override
  void write(ByteWriter writer, WriteOption option, boolean hasNeg) {
    writer.writeInt(this.first);
    writer.writeInt(this.second);
    writer.writeInt(this.third);
    // The nested store is written with a null option whatever option this call received, while
    // hasNeg is passed through.
    this.nested.write(writer, null, hasNeg);
  }

  @Override
  String describe() {
    StringBuffer buf = new StringBuffer();
    int firstValue = this.first;
    String separator = H54dd08ac._se_v1("").intern();
    // A separator follows each int, and the nested store is appended through its string form.
    buf.append(firstValue + separator);
    buf.append(this.second + separator);
    buf.append(this.third + separator);
    buf.append(this.nested);
    return buf.toString();
  }

  public int getThird() {
    return third;
  }

  public NotificationIdStore getNested() {
    return nested;
  }
}
