/*
 * Spring Data access to users, keyed by account string.
 */
package com.galvanix.lvxin.repository;

import com.galvanix.lvxin.model.User;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface UserRepository extends JpaRepository<User, String>, JpaSpecificationExecutor<User> {

	/**
	 * Every account, unfiltered; MomentRuleServiceImpl removes the author from this list.
	 */
	@Query("select account from User")
	List<String> findAccountList();
}
