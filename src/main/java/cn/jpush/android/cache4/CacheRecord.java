/*
 * Holds one cached message row as seven plain fields. CacheDbHelper.fromCursor fills them from
 * cursor columns 1 to 7, with content already passed back through FileUtils.xorString. The
 * accessors do no validation or copying, and toString joins every field with separator strings for
 * the log line that fromCursor writes.
 */
package cn.jpush.android.cache4;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

public class CacheRecord {

	private long msgId;
	private int type;
	private int state;
	private int level;
	private String content;
	private long sendTime;
	private long expireTime;

	/**
	 * Sets every numeric field to 0 and content to an empty string, so a fresh record returns
	 * non-null content until setContent is called.
	 */
	public CacheRecord (){
		msgId = 0;
		type = 0;
		state = 0;
		level = 0;
		content = "";
		sendTime = 0;
		expireTime = 0;
	}

	public long getMsgId (){
		return msgId;
	}

	public void setType (int type){
		this.type = type;
	}

	public void setMsgId (long msgId){
		this.msgId = msgId;
	}

	public void setContent (String content){
		this.content = content;
	}

	public int getType (){
		return type;
	}

	public void setState (int state){
		this.state = state;
	}

	public void setExpireTime (long expireTime){
		this.expireTime = expireTime;
	}

	public int getState (){
		return state;
	}

	public void setLevel (int level){
		this.level = level;
	}

	public void setSendTime (long sendTime){
		this.sendTime = sendTime;
	}

	public String getContent (){
		return content;
	}

	public long getExpireTime (){
		return expireTime;
	}

	public long getSendTime (){
		return sendTime;
	}

	/**
	 * Puts a separator string after each field, including the last, so the output ends with that
	 * separator; content appears as held, after the read-side transform.
	 */
	@Override
	public String toString (){
		StringBuilder sb = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern());
		sb.append(msgId);
		sb.append(StringDecoder._se_v1("").intern());
		sb.append(type);
		sb.append(StringDecoder._se_v1("").intern());
		sb.append(state);
		sb.append(StringDecoder._se_v1("").intern());
		sb.append(level);
		sb.append(StringDecoder._se_v1("").intern());
		sb.append(content);
		sb.append(StringDecoder._se_v1("").intern());
		sb.append(sendTime);
		sb.append(StringDecoder._se_v1("").intern());
		sb.append(expireTime);
		sb.append(StringDecoder._se_v1("").intern());
		return sb.toString();
	}
}
