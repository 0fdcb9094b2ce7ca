/*
 * Stand-in for the push server SDK's reply to a request, which can't be had here.
 */
package com.galvanix.cim.sdk.server.model;

public class ReplyBody {

	private String key;

	private String code;

	private long timestamp;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
