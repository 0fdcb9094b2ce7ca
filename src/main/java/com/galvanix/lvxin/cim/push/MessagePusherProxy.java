/*
 * Picks a pusher bean by the message's action, then runs its preHandle and its push on the
 * caller's message.
 */
package com.galvanix.lvxin.cim.push;

import com.galvanix.lvxin.model.Message;

import java.util.HashMap;

import javax.annotation.Resource;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class MessagePusherProxy {

	@Resource
	private ApplicationContext applicationContext;
	/**
	 * Filled once in the static block and only read afterwards; "1" maps to GroupMessagePusher,
	 * and "0" or any unlisted action maps to DefaultMessagePusher.
	 */
	private final static HashMap<String, Class<? extends BaseMessagePusher>> PUSHER_MAP = new HashMap<>();

	static {
		PUSHER_MAP.put("0", DefaultMessagePusher.class);
		PUSHER_MAP.put("1", GroupMessagePusher.class);
	}

	public void push(Message message) {
		BaseMessagePusher pusher = getMessagePusher(message.getAction());
		// preHandle is not async, so a group message is saved before the async push rewrites its
		// sender and action.
		pusher.preHandle(message);
		pusher.push(message);
	}

	private BaseMessagePusher getMessagePusher(String action) {
		Class<? extends BaseMessagePusher> handlerClass = PUSHER_MAP.get(action);
		if (handlerClass == null) {
			handlerClass = DefaultMessagePusher.class;
		}
		return applicationContext.getBean(handlerClass);
	}
}
