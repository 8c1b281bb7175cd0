/*
 * Mutable record of a named string value with an int type and a long timestamp. Its setters return
 * this, so they can be chained, for example new DataInfo().setName(n).setValue(v).setType(t).
 * toString renders all four fields in one string.
 */
package cn.jiguang.store;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

public class DataInfo {
   private String name;
   private String value;
   private int type;
   private long timestamp;

   public DataInfo setType(int value) {
      type = value;
      return this;
   }

   public DataInfo setTimestamp(long value) {
      timestamp = value;
      return this;
   }

   public DataInfo setName(String value) {
      name = value;
      return this;
   }

   public String getName() {
      return name;
   }

   public DataInfo setValue(String value) {
      this.value = value;
      return this;
   }

   public String getValue() {
      return value;
   }

   public int getType() {
      return type;
   }

   public long getTimestamp() {
      return timestamp;
   }

   @Override
   public String toString() {
      StringBuilder quality;
      quality = ErrorLogger.newStringBuilder(H54dd08ac._se_v1("").intern());
      ErrorLogger.appendField(quality, name, '\'', H54dd08ac._se_v1("").intern());
      ErrorLogger.appendField(quality, value, '\'', H54dd08ac._se_v1("").intern());
      quality.append(type);
      quality.append(H54dd08ac._se_v1("").intern());
      quality.append(timestamp);
      quality.append(H54dd08ac._se_v1("").intern()).append('}');
      return quality.toString();
   }
}
