/*
 * Sends notices from a micro server account to its subscribers, and push stores one copy for each
 * subscriber of the receiver. The broadcast methods set both sender and receiver to the server's
 * account, so push finds that server's subscribers.
 */
package com.galvanix.lvxin.cim.push;

import com.galvanix.lvxin.model.Message;
import com.galvanix.lvxin.model.MicroServer;
import com.galvanix.lvxin.repository.MessageRepository;
import com.galvanix.lvxin.repository.SubscriberRepository;
import com.galvanix.lvxin.util.JSONUtils;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class MicroServerMessagePusher extends BaseMessagePusher {

	@Resource
	private SubscriberRepository subscriberRepository;

	@Resource
	private MessageRepository messageRepository;

	@Override
	@Async("pushTaskExecutor")
	public void push(final Message message) {
		List<String> accountList = subscriberRepository.findAccountList(message.getReceiver());
		super.push(message, accountList);
	}

	@Async("pushTaskExecutor")
	public void broadcastOnInfoUpdated(MicroServer microServer) {

		// Removing stored "203" notices first leaves only the copies this push saves.
		messageRepository.deleteBySenderAndAction(microServer.getAccount(), "203");

		Message message = new Message();
		message.setSender(microServer.getAccount());
		message.setAction("203");
		message.setContent(JSONUtils.toJSONString(microServer));
		message.setReceiver(microServer.getAccount());
		// push is called on this object rather than through the Spring proxy, so it runs inside
		// the current async task instead of being queued again.
		push(message);
	}

	@Async("pushTaskExecutor")
	public void broadcastOnLogoUpdated(String account) {
		messageRepository.deleteBySenderAndAction(account, "205");

		Message message = new Message();
		message.setSender(account);
		message.setAction("205");
		message.setReceiver(account);
		push(message);
	}

	@Async("pushTaskExecutor")
	public void broadcastOnDelete(String account) {
		Message message = new Message();
		message.setSender(account);
		message.setAction("206");
		message.setReceiver(account);
		push(message);

		// Runs after push, so push's subscriber lookup happens before subscriptions targeting this
		// account are deleted.
		subscriberRepository.deleteByTarget(account);
	}
}
