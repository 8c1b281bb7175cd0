/*
 * Sends a single analytics event (id 66001) through the UTMini singleton carrying a page name, an
 * argument name, a success flag, an extra value and a fifth entry fixed to a constant. The caller
 * sets the public fields, may convert a numeric result with reportResultCode, then calls commit(),
 * which passes a fixed label to commitOnce. Exceptions thrown while building or sending are caught
 * and written to the debug log along with the commit details.
 */
package com.taobao.accs.ut.commit;

import apkmanager.stringen.v1.StringDecoder;

import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UTMini;

import java.util.HashMap;

public class ReportSender {
    public String   pageName;
    public String   argName;
    public String   extra;
    public boolean  success;
    private final String logTag =StringDecoder._se_v1("" ).intern();
    private boolean committed   = false; 
    
    /*
     * for UT, this method should not called except commit()
     */
    private void commitOnce(String type) {
        // Later calls return here, so the event goes out at most once per instance; the flag is
        // set before sending, so an exception does not allow a retry.
        if (committed) {
            return;
        }
        committed = true;
        HashMap<String, String> map = new HashMap<String, String>();
        String ptodTmp = null;
        String titTmp = null;
        String errCode = null;
        try {
            ptodTmp = pageName;
            titTmp = null;
            errCode = String.valueOf(221);
            map.put(StringDecoder._se_v1("" ).intern(), pageName);
            map.put(StringDecoder._se_v1("" ).intern(), argName);
            map.put(StringDecoder._se_v1("" ).intern(), (success ?StringDecoder._se_v1("" ).intern() :StringDecoder._se_v1("" ).intern()));
            map.put(StringDecoder._se_v1("" ).intern(), extra);
            map.put(StringDecoder._se_v1("" ).intern(), "");
            UTMini.getInstance().commitEvent(66001,type, ptodTmp, titTmp, errCode, map);
        } catch (Throwable e) {
            String str = UTMini.getCommitInfo(66001, ptodTmp, titTmp, errCode, map);
            str += StringDecoder._se_v1("" ).intern() + e.toString();
            ALog.d(StringDecoder._se_v1("" ).intern(), str);
        }
    }
    
    public void commit() {
        commitOnce(StringDecoder._se_v1("" ).intern());
    }
    
    /**
     * Codes -4 to -1 and 300 select fixed strings, 200 returns and leaves extra as it was, and
     * anything else is stored as text; for example, reportResultCode(500) sets extra to "500".
     */
    public void reportResultCode( int code){
        String extra1;
        switch (code) {
            case -4:
                extra1 =StringDecoder._se_v1("" ).intern();
                break;
            case -3:
                extra1 =StringDecoder._se_v1("" ).intern();
                break;
            case -2:
                extra1 =StringDecoder._se_v1("" ).intern();
                break;
            case -1:
                extra1 =StringDecoder._se_v1("" ).intern();
                break;
            case 300:
                extra1 =StringDecoder._se_v1("" ).intern();
                break;
            case 200:
                return;
            default:
                extra1 = String.valueOf(code);
                break;
        }
        setExtra(extra1);
    }
    
    /**
     * @param extra
     *            the extra to set
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }
}
