/*
 * Spring Data repository for Group with specification queries; findRelevantList uses a subquery on
 * GroupMember, so an account with no memberships gets an empty list.
 */
package com.galvanix.lvxin.repository;

import com.galvanix.lvxin.model.Group;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface GroupRepository extends JpaRepository<Group, Long>, JpaSpecificationExecutor<Group> {

	/**
	 * The groups the account is a member of.
	 */
	@Query("select g from Group g where g.id in (select m.groupId from GroupMember m where m.account = ?1)")
	List<Group> findRelevantList(String account);
}
