/*
 * Fixed string tables filled once in the static initializer when the class loads. Only the queue
 * is reachable from outside, through lookup, which passes the index to the queue's get. Indexes 0
 * to 3 are put into it.
 */
package cn.jiguang.codec;

import apkmanager.stringen.v1.H54dd08ac;

public final class StringTable {

  private static NotificationQueue queue = new NotificationQueue(H54dd08ac._se_v1("").intern(), 3);
  private static String[] nameTable = new String[4];
  private static String[] labelTable = new String[4];

  static {
    // Size is set and the queue enabled before any entries are put.
    queue.setSize(3);
    queue.setEnabled(true);

    queue.put(0, H54dd08ac._se_v1("").intern());
    queue.put(1, H54dd08ac._se_v1("").intern());
    queue.put(2, H54dd08ac._se_v1("").intern());
    queue.put(3, H54dd08ac._se_v1("").intern());

    nameTable[0] = H54dd08ac._se_v1("").intern();
    nameTable[1] = H54dd08ac._se_v1("").intern();
    nameTable[2] = H54dd08ac._se_v1("").intern();
    nameTable[3] = H54dd08ac._se_v1("").intern();

    labelTable[0] = H54dd08ac._se_v1("").intern();
    labelTable[1] = H54dd08ac._se_v1("").intern();
    labelTable[2] = H54dd08ac._se_v1("").intern();
    // The last label is shared with the last name.
    labelTable[3] = nameTable[3];
  }

  public static String lookup(int index) {
    return StringTable.queue.get(index);
  }
}
