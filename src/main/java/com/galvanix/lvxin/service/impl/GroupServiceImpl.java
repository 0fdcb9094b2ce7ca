/*
 * Passes an account's group lookup straight to the group repository's findRelevantList query.
 */
package com.galvanix.lvxin.service.impl;

import com.galvanix.lvxin.model.Group;
import com.galvanix.lvxin.repository.GroupRepository;
import com.galvanix.lvxin.service.GroupService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class GroupServiceImpl implements GroupService {

	@Resource
	private GroupRepository groupRepository;

	@Override
	public List<Group> getRelevantList(String account) {
		return groupRepository.findRelevantList(account);
	}
}
