/*
 * Pushes one push-server message to a single device id, the path DeliveryTest exercises for
 * sessions marked for APNs.
 */
package com.galvanix.lvxin.service;

import com.galvanix.cim.sdk.server.model.Message;

public interface ApnsService {

	void push(Message message, String deviceId);
}
