/*
 * Fans a group message out to the group's members. preHandle stores the message as sent. push then
 * makes the group id the sender, moves the original sender to extra, and sends a stored copy to
 * each member but that sender.
 */
package com.galvanix.lvxin.cim.push;

import com.galvanix.lvxin.model.Message;
import com.galvanix.lvxin.repository.GroupMemberRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class GroupMessagePusher extends BaseMessagePusher {

	@Resource
	private GroupMemberRepository groupMemberRepository;

	@Override
	public void preHandle(Message message) {
		messageService.save(message);
	}

	@Override
	@Async("pushTaskExecutor")
	public void push(final Message message) {
		String sender =  message.getSender();
		String groupId = message.getReceiver();
		message.setExtra(sender);
		message.setAction("3");
		message.setSender(groupId);
		List<String> accountList = groupMemberRepository.getAccountList(Long.valueOf(groupId));
		accountList.remove(sender);
		super.push(message, accountList);
	}

	@Async("pushTaskExecutor")
	public void pushEvent(final Message msg) {
		List<String> accountList = groupMemberRepository.getAccountList(Long.valueOf(msg.getSender()));
		super.push(msg, accountList);
	}

	@Async("pushTaskExecutor")
	public void pushEvent(final Message msg,final List<String> accountList) {
		super.push(msg, accountList);
	}

}
