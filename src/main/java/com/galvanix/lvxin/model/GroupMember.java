/*
 * Holds the group's id as a plain value rather than a mapped relation, so queries such as
 * GroupMemberRepository.getAccountList and GroupRepository.findRelevantList select on groupId
 * directly.
 */
package com.galvanix.lvxin.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One account in one group.
 */
@Entity
@Table(name = "t_group_member")
public class GroupMember {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Matched against Group.id in queries.
	 */
	private Long groupId;

	private String account;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
