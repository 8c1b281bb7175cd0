/*
 * Sends a periodic analytics summary (event id 66001) built from counters and flags held in public
 * fields, but only when enough time has passed. commitIfDue() logs the elapsed times first. It
 * sends only if more than 20 minutes have passed since its last successful commit and more than 60
 * seconds since lastSendTime, which this class only reads. retryCount and errorCount go out as the
 * two leading positional values, and the rest go into the map as strings.
 */
package com.taobao.accs.ut.commit;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UTMini;

import java.util.HashMap;

public class ThrottledReporter {
    public String   pageName;
    public String   extra;
    public boolean  isSuccess;
    public boolean  isRetry;
    public int      totalCount;
    public int      failCount;
    public long     lastSendTime;
    /**
     * Starting at 0 lets the first call clear the 20-minute check; it advances only after
     * commitEvent returns, so a send that throws is tried again on the next due call.
     */
    private long   lastCommitTime = 0;
    public boolean  enabled = false;
    public int      retryCount = 0;
    public int      errorCount = 0;

    public void commitIfDue( ) {
        // The debug line, both time checks and the map's time entry all use this one timestamp.
        // For example, with the last commit 25 minutes ago and the last send 30 seconds ago, the
        // 20-minute test passes but the 60-second test fails, so nothing is sent.
        long currentTime = System.currentTimeMillis();
        boolean loger = ALog.isPrintLog();
        String tag = StringDecoder._se_v1("" ).intern();
        if(loger){
	    	ALog.d(tag, ErrorLogger.newBuilder(StringDecoder._se_v1("" ).intern()).append((currentTime - lastCommitTime)).append(StringDecoder._se_v1("" ).intern()).append((currentTime - lastSendTime)).toString());
	    }
        // commit at most once every 20 minutes and only 60 seconds after the last send
        if (currentTime - lastCommitTime > 1200000L
                && currentTime - lastSendTime > 60000L) { 
        	String ptodTmp = null;
            String titTmp = null;
            String errCode = null;
            HashMap<String, String> map = new HashMap<String, String>();
            try{
            	ptodTmp = String.valueOf(retryCount);
        		titTmp = String.valueOf(errorCount);
        		errCode = String.valueOf(221);
		        map.put(StringDecoder._se_v1("" ).intern(), String.valueOf(totalCount));
		        map.put(StringDecoder._se_v1("" ).intern(),
		                String.valueOf(failCount));
		        map.put(StringDecoder._se_v1("" ).intern(), String.valueOf(enabled));
		        // String.valueOf turns a null pageName into the text "null", whereas extra is put
		        // as is and may be null.
		        map.put(StringDecoder._se_v1("" ).intern(), String.valueOf(pageName));
		        map.put(StringDecoder._se_v1("" ).intern(), String.valueOf(lastSendTime));
		        map.put(StringDecoder._se_v1("" ).intern(), String.valueOf(currentTime));
		        map.put(StringDecoder._se_v1("" ).intern(),
		                String.valueOf(isSuccess));
		        map.put(StringDecoder._se_v1("" ).intern(),
		                String.valueOf(isRetry));
		        map.put(StringDecoder._se_v1("" ).intern(), extra);
		        if(ALog.isPrintLog(ALog.Level.D)){
	            	ALog.d(tag, UTMini.getCommitInfo(66001, ptodTmp, titTmp, errCode, map));
	            }
		        UTMini.getInstance().commitEvent(66001,StringDecoder._se_v1("" ).intern(), ptodTmp, titTmp, errCode, map);
		        lastCommitTime = currentTime;
            }catch(Throwable t){
            	ALog.d( tag, UTMini.getCommitInfo(66001,ptodTmp, titTmp, errCode, map) +StringDecoder._se_v1("" ).intern() +t.toString()); 
            }
        } 
    }
}
