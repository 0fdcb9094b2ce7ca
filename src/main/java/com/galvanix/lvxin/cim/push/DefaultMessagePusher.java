/*
 * Delivers a message to its single receiver after storing it; preHandle fills a missing sender
 * with "system".
 */
package com.galvanix.lvxin.cim.push;

import com.galvanix.lvxin.model.Message;

import org.springframework.stereotype.Component;

@Component
public class DefaultMessagePusher extends BaseMessagePusher {

	@Override
	public void preHandle(Message message) {
		if (message.getSender() == null) {
			message.setSender("system");
		}
	}

	@Override
	public void push(Message msg) {
		messageService.save(msg);
		super.push(msg);
	}

}
