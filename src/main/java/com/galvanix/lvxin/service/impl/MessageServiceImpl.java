/*
 * Stores messages after filling a missing id from IDGenerateService and a missing timestamp from
 * the clock, and deletes them by sender and action or by age.
 */
package com.galvanix.lvxin.service.impl;

import com.galvanix.lvxin.model.Message;
import com.galvanix.lvxin.repository.MessageRepository;
import com.galvanix.lvxin.service.IDGenerateService;
import com.galvanix.lvxin.service.MessageService;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class MessageServiceImpl implements MessageService {

	@Resource
	private MessageRepository messageRepository;

	@Resource
	private IDGenerateService idGenerateService;

	@Value("${sys.message.retention.days}")
	private long retentionDays;

	@Override
	public void save(Message message) {
		// Zero counts as unset for both fields, so an id or timestamp the caller gave is kept.
		if (message.getId() == 0) {
			message.setId(idGenerateService.getLongId());
		}
		if (message.getTimestamp() == 0) {
			message.setTimestamp(System.currentTimeMillis());
		}
		messageRepository.save(message);
	}

	@Override
	public void deleteBySenderAndAction(String sender, String action) {
		messageRepository.deleteBySenderAndAction(sender, action);
	}

	@Override
	public void deleteObsoleted() {
		// With retentionDays 30 the cutoff is now minus 2,592,000,000 ms, and only messages
		// stamped strictly before it are deleted; with 0 days, everything stamped before now goes.
		messageRepository.deleteByTimestampLessThan(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(retentionDays));
	}
}
