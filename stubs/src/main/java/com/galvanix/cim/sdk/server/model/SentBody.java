/*
 * Stand-in for the push server SDK's request body (a key and its string data), which can't be had here.
 */
package com.galvanix.cim.sdk.server.model;

import java.util.HashMap;
import java.util.Map;

public class SentBody {

	private String key;

	private Map<String, String> data = new HashMap<>();

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Map<String, String> getData() {
		return data;
	}

	public void setData(Map<String, String> data) {
		this.data = data;
	}

	public String get(String name) {
		return data.get(name);
	}
}
