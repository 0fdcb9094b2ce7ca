package com.galvanix.lvxin.service;

import com.galvanix.lvxin.model.Message;

public interface MessageService {

	/**
	 * A message without id gets a new one, a message without timestamp the current time.
	 */
	void save(Message message);

	/**
	 * Deletes every stored message with this sender and this action.
	 */
	void deleteBySenderAndAction(String sender, String action);

	/**
	 * Deletes the messages older than the retention period.
	 */
	void deleteObsoleted();
}
