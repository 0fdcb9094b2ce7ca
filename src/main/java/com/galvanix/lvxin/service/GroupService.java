package com.galvanix.lvxin.service;

import com.galvanix.lvxin.model.Group;

import java.util.List;

/**
 * Group lookups by member account.
 */
public interface GroupService {

	/**
	 * The groups the account is a member of.
	 */
	List<Group> getRelevantList(String account);
}
