/*
 * Runs one HTTPS POST for a serialized request body and reports the result to
 * UMRemoteConfig.handlerMessage with a type chosen by which of two substrings the URL contains.
 */
package com.umeng.cconfig.network;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import com.umeng.cconfig.UMRemoteConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts the request body and hands the response to UMRemoteConfig.
 */
public final class RemoteConfigTask implements Runnable {

	private String url;
	private String body;

	public RemoteConfigTask(String url, JSONArray body) {
		this.url = url;
		// toString runs here, so a null body throws at construction rather than in run.
		this.body = body.toString();
	}

    public RemoteConfigTask(String url, JSONObject body) {
        this.url = url;
        this.body = body.toString();
    }

	@Override
	public void run() {
		try {
			String response = HttpsClient.post(url, body);
			int type = -1;
			String res = null;
			if (url.contains(H54dd08ac._se_v1("").intern())) {
				type = 1;
				res = response;
			} else if (url.contains(H54dd08ac._se_v1("").intern())) {
				type = 2;
				res = response;
			}
			// A null or empty response passes the original body as the third argument, otherwise
			// it is null; when the URL matches neither substring, type stays -1 and res is null.
			if ((!TextUtils.isEmpty(response))) {
				UMRemoteConfig.getInstance().handlerMessage(type, res, null);
			} else {
				UMRemoteConfig.getInstance().handlerMessage(type, res, body);
			}
		} catch (Exception e) {
		}
	}
}
