/*
 * Parses a JSON server reply into a ResponseResult holding its integer status code, and as a side
 * effect saves any id and expiry found in a nested data object through UtdidStore. isValidStatus
 * then decides whether that code counts as success; ResponseValidator runs parse and isValidStatus
 * in that order after its own check.
 */
package com.umeng.ut.utdid;

import apkmanager.stringen.v1.H54dd08ac;

import com.umeng.ut.core.ContextHolder;
import com.umeng.ut.crypto.Logger2;

import org.json.JSONObject;

class ResponseResult {
    /**
     * Stays -1 when the reply has no code key or parsing fails before it, and isValidStatus
     * rejects every negative code.
     */
    int statusCode = -1;

    static ResponseResult parse(String jsonString) {
        String expiryKey = H54dd08ac._se_v1("").intern();
        String utdidKey = H54dd08ac._se_v1("").intern();
        String dataKey = H54dd08ac._se_v1("").intern();
        String codeKey = H54dd08ac._se_v1("").intern();

        ResponseResult response = new ResponseResult();

        try {
            JSONObject root = new JSONObject(jsonString);

            if (root.has(codeKey)) {
                response.statusCode = root.getInt(codeKey);
            }

            if (root.has(dataKey)) {
                JSONObject dataObj = root.getJSONObject(dataKey);
                // Both the id and the expiry must be present; a data object carrying only one of
                // them is skipped and nothing is saved.
                if (dataObj != null && dataObj.has(utdidKey) && dataObj.has(expiryKey)) {
                    String utdid = dataObj.getString(utdidKey);
                    long expireTime = dataObj.getLong(expiryKey);
                    UtdidStore store = UtdidStore.getInstance(ContextHolder.getInstance().getContext());
                    store.saveUtdidAndExpiry(utdid, expireTime);
                }
            }

            Logger2.logDebug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), jsonString);
        } catch (Throwable e) {
            // Any parse or storage failure is logged and swallowed, so callers always get a
            // result, keeping -1 or whatever code was read before the failure.
            Logger2.logDebug("", e.toString());
        }

        return response;
    }

    /**
     * Accepts zero and positive codes except 10012; for example 0 and 200 pass, while -1 and 10012
     * fail.
     */
    static boolean isValidStatus(int code) {
        return (code >= 0) && (code != 10012);
    }
}
