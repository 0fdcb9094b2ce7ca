/*
 * Spring Data repository for GroupMember rows; getAccountList returns only the account column of a
 * group's rows, and an empty list for an unknown group.
 */
package com.galvanix.lvxin.repository;

import com.galvanix.lvxin.model.GroupMember;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface GroupMemberRepository extends JpaRepository<GroupMember, Long> {

	@Query("select account from GroupMember where groupId = ?1")
	List<String> getAccountList(Long groupId);
}
