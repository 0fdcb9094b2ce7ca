/*
 * Carries the account, name and motto of a profile notice; toString gives its JSON form, so string
 * concatenation or String.valueOf yields the payload.
 */
package com.galvanix.lvxin.model.message.content;

import com.galvanix.lvxin.util.JSONUtils;

/**
 * Content of a "111" (profile changed) notice.
 */
public class ContentAction111 {

	public String account;
	public String name;
	public String motto;

	public ContentAction111(String account, String name, String motto) {
		this.account = account;
		this.name = name;
		this.motto = motto;
	}

	@Override
	public String toString() {
		return JSONUtils.toJSONString(this);
	}
}
