/*
 * Spring Data access to subscriptions, each row linking a subscribing account to a target account,
 * such as a micro-server's.
 */
package com.galvanix.lvxin.repository;

import com.galvanix.lvxin.model.Subscriber;
import com.galvanix.lvxin.model.User;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface SubscriberRepository extends JpaRepository<Subscriber, Long> {

	/**
	 * Parameters run target first, then account, which is the reverse of delete below.
	 */
	@Query("select count(s) > 0 from Subscriber s where s.target = ?1 and s.account = ?2")
	boolean exists(String target, String account);

	@Transactional
	@Modifying
	@Query("delete from Subscriber where account = ?1 and target = ?2")
	void delete(String account, String target);

	@Query("select u from User u where u.account in (select s.account from Subscriber s where s.target = ?1)")
	List<User> findUserList(String target);

	@Query("select account from Subscriber where target = ?1")
	List<String> findAccountList(String target);

	/**
	 * Derived delete of every subscription to this target, run in its own transaction.
	 */
	@Transactional
	void deleteByTarget(String target);
}
