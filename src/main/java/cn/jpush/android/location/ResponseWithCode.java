/*
 * A JPush response whose body begins with a one-byte result code. The constructor reads that byte
 * through parseBody, and the value is then available from getResultCode and shown in toString.
 */
package cn.jpush.android.location;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.helper.Logger;
import cn.jpush.android.local.JPushResponse;

import java.nio.ByteBuffer;

public class ResponseWithCode extends JPushResponse {
	private int resultCode = 0;

	public ResponseWithCode(int cmd, long sid, long rid, ByteBuffer message) {
		super(cmd, sid, rid, message);
		parseBody();
	}
	
	public ResponseWithCode(JPushResponse jpushResponse) {
		this(jpushResponse.getCmd(), jpushResponse.getRid(), jpushResponse.rquestId, jpushResponse.getBody());
	}

	
	public int getResultCode() {
		return resultCode;
	}



	@Override
	protected void parseBody() {
		String TAG = H54dd08ac._se_v1("").intern();
		try {
			if(body != null){
				// the result code is the first byte of the body
				resultCode = body.get();
				String log = H54dd08ac._se_v1("").intern() + resultCode;
				Logger.ww(TAG, log);

			}
		} catch (Throwable e) {
			// An empty buffer throws BufferUnderflowException here, leaving resultCode at 0.
			Logger.ww(TAG, H54dd08ac._se_v1("").intern());
		}

	}

	@Override
	public String toString() {
		return new StringBuilder(H54dd08ac._se_v1("").intern()).append(resultCode).append(H54dd08ac._se_v1("").intern()).append(super.toString()).toString();
	}

}
