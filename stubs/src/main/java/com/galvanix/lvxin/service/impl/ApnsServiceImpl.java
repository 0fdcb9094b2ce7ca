/*
 * Stand-in for the APNs push (Apple's push server can't be reached from here): it only logs the device id and
 * the message.
 */
package com.galvanix.lvxin.service.impl;

import com.galvanix.cim.sdk.server.model.Message;
import com.galvanix.lvxin.service.ApnsService;
import com.galvanix.lvxin.util.JSONUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ApnsServiceImpl implements ApnsService {

	private static final Logger LOGGER = LoggerFactory.getLogger(ApnsServiceImpl.class);

	@Override
	public void push(Message message, String deviceId) {
		LOGGER.info("APNs push to device {}: {}", deviceId, JSONUtils.toJSONString(message));
	}
}
