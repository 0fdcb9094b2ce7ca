/*
 * Sends one message to many accounts on the push task executor. push targets every account from
 * the user repository, and pushOnline only those the session service lists as online. Both store
 * one copy per account through the base class.
 */
package com.galvanix.lvxin.cim.push;

import com.galvanix.lvxin.model.Message;
import com.galvanix.lvxin.repository.UserRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class BroadcastMessagePusher extends BaseMessagePusher {

	@Resource
	private UserRepository userRepository;

	@Override
	@Async("pushTaskExecutor")
	public void push(Message message) {
		List<String> accounts = userRepository.findAccountList();
		super.push(message, accounts);
	}

	@Async("pushTaskExecutor")
	public void pushOnline(Message message) {
		List<String> accountList = cimSessionService.getOnlineAccountList();
		super.push(message, accountList);
	}
}
