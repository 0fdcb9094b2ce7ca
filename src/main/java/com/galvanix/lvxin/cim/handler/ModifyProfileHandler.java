/*
 * Sets the caller's motto from the request's "motto" field and stores the user. It replaces that
 * account's earlier action "111" notices with a broadcast of account, name and new motto. It then
 * replies with code "200" under the request's key.
 */
package com.galvanix.lvxin.cim.handler;

import com.galvanix.cim.sdk.server.handler.CIMRequestHandler;
import com.galvanix.cim.sdk.server.model.CIMSession;
import com.galvanix.cim.sdk.server.model.ReplyBody;
import com.galvanix.cim.sdk.server.model.SentBody;
import com.galvanix.lvxin.cim.push.BroadcastMessagePusher;
import com.galvanix.lvxin.model.Message;
import com.galvanix.lvxin.model.User;
import com.galvanix.lvxin.model.message.content.ContentAction111;
import com.galvanix.lvxin.service.MessageService;
import com.galvanix.lvxin.service.UserService;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class ModifyProfileHandler implements CIMRequestHandler {

	@Resource
	private MessageService messageService;

	@Resource
	private BroadcastMessagePusher broadcastMessagePusher;

	@Resource
	private UserService userService;

	@Override
	public void process(CIMSession session, SentBody body) {
		ReplyBody reply = new ReplyBody();
		reply.setKey(body.getKey());
		reply.setCode("200");
		reply.setTimestamp(System.currentTimeMillis());

		Object sessionAccount = session.getAttribute("account");
		// A session with no "account" attribute gets no reply, and nothing is changed.
		if (sessionAccount == null) {
			return;
		}
		String account = sessionAccount.toString();
		String motto = body.get("motto");
		// The stored user is loaded and modified, so the broadcast below carries its current name
		// along with the new motto.
		User target = userService.get(account);
		target.setMotto(motto);
		userService.updateQuietly(target);

		// Clears older profile notices from this sender before the broadcast saves one fresh copy
		// for each user.
		messageService.deleteBySenderAndAction(account, "111");
		this.sendBroadcast(target);
		session.write(reply);
	}

	private void sendBroadcast(User user) {
		Message updateMessage = new Message();
		updateMessage.setAction("111");
		updateMessage.setContent(new ContentAction111(user.getAccount(), user.getName(), user.getMotto()).toString());
		updateMessage.setSender(user.getAccount());
		broadcastMessagePusher.push(updateMessage);
	}
}
