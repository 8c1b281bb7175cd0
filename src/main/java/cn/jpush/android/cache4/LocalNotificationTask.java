/*
 * Runnable that loads one record by messageId from CacheDbHelper and acts on its state and type; a
 * missing record does nothing. A state-1 record is only written back with fixed values. A type-1
 * record whose send time has passed has its content handed to the owner's runAction and is then
 * written back with i as 0. A type above 1 is written back with i set to type minus one, so type 3
 * gives 2. Type 0 or below ends without a write, and any exception is logged.
 */
package cn.jpush.android.cache4;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.helper.Logger;
import common.util.log.helper.ErrorLogger;

// Fires a stored local notification when its time has come; a repeating one counts a repetition down.
class LocalNotificationTask implements Runnable
{
  
  @Override
  public void run()
  {
    String tag = H54dd08ac._se_v1("").intern();
    CacheRecord record;
    String content;
    long msgId;
    long sendTime;
    int i = 0;
    
    try
    {
      CacheDbHelper dbHelper = CacheDbHelper.getInstance(owner.context);
      
      record = dbHelper.getRecord(messageId, 0);
      if(record == null){
        return;
      }
      
      int state = record.getState();
      if(state == 1){
        Logger.d(tag, H54dd08ac._se_v1("").intern());
        msgId = record.getMsgId();
        content = record.getContent();
        sendTime = record.getSendTime();
        dbHelper.updateRecord(msgId, 0, 1, 0, content, sendTime, record.getExpireTime());
        return;
      }
      
      int type = record.getType();
      String waitMessage = H54dd08ac._se_v1("").intern();
      // A type-1 record whose send time is still in the future returns without a write.
      if(type <= 1) {
        if(record.getType() == 1) {
          Logger.d(tag, H54dd08ac._se_v1("").intern());
          long now = System.currentTimeMillis();
          if(record.getSendTime() > now){
            Logger.d(tag, waitMessage);
            return;
          }
          owner.runAction(owner.context, record.getContent());
        } else {
          Logger.d(tag, H54dd08ac._se_v1("").intern());
          return;
        }
      } else {
        Logger.d(tag, waitMessage);
        // one repetition is used up
        i = record.getType() - 1;
      }
      
      msgId = record.getMsgId();
      content = record.getContent();
      sendTime = record.getSendTime();
      dbHelper.updateRecord(msgId, i, 0, 0, content, sendTime, record.getExpireTime());
    } catch (Exception e) {
      Logger.e(tag, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString());
    }
  }
  
  LocalNotificationTask(LocalNotificationManager owner, long messageId) {
    this.owner = owner;
    this.messageId = messageId;
  }
  
  final LocalNotificationManager owner;
  final long messageId;

}
