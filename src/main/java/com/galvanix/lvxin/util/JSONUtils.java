/*
 * Serializes any object to a JSON string with one shared Jackson mapper.
 */
package com.galvanix.lvxin.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JSONUtils {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private JSONUtils() {
	}

	public static String toJSONString(Object data) {
		try {
			return MAPPER.writeValueAsString(data);
		} catch (JsonProcessingException e) {
			// The checked Jackson exception is rethrown unchecked, so callers need no throws
			// clause.
			throw new IllegalArgumentException(e);
		}
	}
}
