/*
 * Spring Data repository for Message with two derived bulk deletes, each run in its own
 * transaction: one by sender and action together, one by timestamp strictly below a cutoff.
 */
package com.galvanix.lvxin.repository;

import com.galvanix.lvxin.model.Message;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.transaction.annotation.Transactional;

public interface MessageRepository extends JpaRepository<Message, Long>, JpaSpecificationExecutor<Message> {

	@Transactional
	void deleteBySenderAndAction(String sender, String action);

	@Transactional
	void deleteByTimestampLessThan(long timestamp);
}
