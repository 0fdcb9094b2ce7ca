/*
 * Converts between the stored message and the push server's message in both directions, and copies
 * a stored message, all through Spring's property copy.
 */
package com.galvanix.lvxin.util;

import com.galvanix.lvxin.model.Message;

import org.springframework.beans.BeanUtils;

/**
 * Copies between the stored message and the push server's message, which share their field names.
 */
public class MessageUtils {

	private MessageUtils() {
	}

	public static com.galvanix.cim.sdk.server.model.Message transform(Message message) {
		com.galvanix.cim.sdk.server.model.Message target = new com.galvanix.cim.sdk.server.model.Message();
		// Spring copies each readable property to a writable one of the same name and assignable
		// type; any other target property keeps its default.
		BeanUtils.copyProperties(message, target);
		return target;
	}

	public static Message transform(com.galvanix.cim.sdk.server.model.Message message) {
		Message target = new Message();
		BeanUtils.copyProperties(message, target);
		return target;
	}

	/**
	 * The copy is shallow: field values are copied and referenced objects are shared.
	 */
	public static Message clone(Message message) {
		Message target = new Message();
		BeanUtils.copyProperties(message, target);
		return target;
	}
}
