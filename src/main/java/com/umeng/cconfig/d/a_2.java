/*
 * Runs as a background task that reads the newest stored config record and checks whether its
 * newValue equals a fixed marker string. If it matches and the record's uuid text is non-empty,
 * that text is run through DatabaseManager.executeSql, and on success all other records are
 * removed. The boolean outcome goes to the UMRemoteConfig singleton as message 3.
 */
package com.umeng.cconfig.d;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.database.DatabaseManager;
import com.umeng.cconfig.envelope.ConfigRecord;

public final class a_2 implements Runnable {
	
	private Context a;
	
	public a_2(Context context) {
		this.a = context;
	}

	// Applies the stored record when its state matches; returns whether it was applied.
	private boolean a()  {
	    try {
    		// A null record throws at the next line; the catch below turns that into a false
    		// result.
    		ConfigRecord record = DatabaseManager.getInstance(a).getLatestRecord();
    		String signature = record.newValue;
    		// equals is called on the constant, so a null newValue gives false instead of
    		// throwing.
    		if (H54dd08ac._se_v1("").intern().equals(signature)) {
    			String config = record.uuid;
                if (!TextUtils.isEmpty(config)) {
                    boolean success = DatabaseManager.getInstance(a).executeSql(config);
                    if (success) {
                        // Runs only after executeSql succeeds, so a failed run keeps every stored
                        // record.
                        DatabaseManager.getInstance(a).removeExcept(config);
                        return success;
                    }
                }
    		}
            
    	} catch (Exception ex) {
        }
	    return false;
	}

	@Override
	public final void run() {
	    try {
                // The result is reported even when false; exceptions from the handler are
                // swallowed.
                UMRemoteConfig.getInstance().handlerMessage(3, a(), null);
	    } catch (Exception ex) {
        }
	}
}
