/*
 * Handles a logo change for the session's account. It removes that sender's stored action "110"
 * notices and broadcasts a new one to every user. It then replies with code "200" under the
 * request's key.
 */
package com.galvanix.lvxin.cim.handler;

import com.galvanix.cim.sdk.server.handler.CIMRequestHandler;
import com.galvanix.cim.sdk.server.model.CIMSession;
import com.galvanix.cim.sdk.server.model.ReplyBody;
import com.galvanix.cim.sdk.server.model.SentBody;
import com.galvanix.lvxin.cim.push.BroadcastMessagePusher;
import com.galvanix.lvxin.model.Message;
import com.galvanix.lvxin.service.MessageService;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class ModifyLogoHandler implements CIMRequestHandler {

	@Resource
	private MessageService messageService;

	@Resource
	private BroadcastMessagePusher broadcastMessagePusher;

	@Override
	public void process(CIMSession session, SentBody body) {
		ReplyBody reply = new ReplyBody();
		reply.setKey(body.getKey());
		reply.setCode("200");
		reply.setTimestamp(System.currentTimeMillis());
		// Without an "account" attribute the method returns before the reply is written, so the
		// client gets no acknowledgement.
		Object sessionAccount = session.getAttribute("account");
		if (sessionAccount == null) {
			return;
		}
		String account = sessionAccount.toString();
		// The delete runs before the broadcast is started, so it cannot remove the copies the
		// broadcast saves for each user.
		messageService.deleteBySenderAndAction(account, "110");
		this.sendBroadcast(account);
		session.write(reply);
	}

	private void sendBroadcast(String account) {
		// Content carries only the account; BroadcastMessagePusher turns this one message into a
		// stored copy per user, each with its own id.
		Message updateMessage = new Message();
		updateMessage.setAction("110");
		updateMessage.setContent(account);
		updateMessage.setSender(account);
		broadcastMessagePusher.push(updateMessage);
	}
}
