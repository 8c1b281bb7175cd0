/*
 * Accepts a response only when a_2.a returns true for its decoded body and signature and the
 * status parsed from that body passes ResponseResult.isValidStatus.
 */
package com.umeng.ut.utdid;

import apkmanager.stringen.v1.H54dd08ac;

import com.umeng.ut.a.b.a_2;
import com.umeng.ut.crypto.Logger2;

public class ResponseValidator {
    public static boolean isValidResponse(a_2 response) {
        String json = "";
        try {
            // If decoding throws, json keeps its initial value and is still handed to the check
            // below.
            json = new String(response.data, H54dd08ac._se_v1("").intern());
        } catch (Exception e) {
            Logger2.logDebug("", e);
        }

        boolean valid = false;
        if (a_2.a(json, response.signature)) {
            ResponseResult result = ResponseResult.parse(json);
            valid = ResponseResult.isValidStatus(result.statusCode);
        }
        return valid;
    }
}
