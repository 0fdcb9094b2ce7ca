/*
 * Stand-in for the push server SDK's request handler interface, which can't be had here.
 */
package com.galvanix.cim.sdk.server.handler;

import com.galvanix.cim.sdk.server.model.CIMSession;
import com.galvanix.cim.sdk.server.model.SentBody;

public interface CIMRequestHandler {

	void process(CIMSession session, SentBody body);
}
