/*
 * Sends six caller-set string fields once as a single analytics event with id 66001 through the
 * UTMini singleton. commit() builds a map of the fields and sends it along with pageName, null and
 * the code 221 as the three positional values. If anything throws, commit() catches it and writes
 * the same commit details plus the exception text to the debug log instead of propagating it.
 */
package com.taobao.accs.ut.commit;

import apkmanager.stringen.v1.StringDecoder;

import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UTMini;

import java.util.HashMap;

public class BasicReporter {
    public String   pageName;
    public String   argName;
    public String   argValue;
    public String   argExtra;
    public String   detail;
    public String   sourceInfo;
    private final String logTag = StringDecoder._se_v1("" ).intern();
    /**
     * Set before any work in commit(), so a second call returns at once, even when the first
     * attempt threw.
     */
    private boolean committed = false;
    
    public void commit() {
        if ( committed ) {
            return;
        }
        committed = true;
        HashMap<String, String> map = new HashMap<String, String>();
        String ptodTmp = null;
        String titTmp = null;
        String errCode = null;
        try{
        	ptodTmp = pageName;
            titTmp = null;
            errCode = String.valueOf(221);
            map.put(StringDecoder._se_v1("" ).intern(), pageName);
            map.put(StringDecoder._se_v1("" ).intern(), argName);
            map.put(StringDecoder._se_v1("" ).intern(), argValue);
            map.put(StringDecoder._se_v1("" ).intern(), argExtra);
            map.put(StringDecoder._se_v1("" ).intern(), detail);
            map.put(StringDecoder._se_v1("" ).intern(), sourceInfo);
            UTMini.getInstance().commitEvent(66001,StringDecoder._se_v1("" ).intern(),ptodTmp, titTmp, errCode, map);
        } catch (Throwable e) {
            String str = UTMini.getCommitInfo(66001, ptodTmp, titTmp, errCode, map);
            str += StringDecoder._se_v1("" ).intern() + e.toString();
            ALog.d(StringDecoder._se_v1("" ).intern(), str);
        }
    }
}
