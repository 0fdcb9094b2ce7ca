/*
 * Picks the receivers of a moment author's notices by loading every account and dropping the
 * author's own.
 */
package com.galvanix.lvxin.service.impl;

import com.galvanix.lvxin.repository.UserRepository;
import com.galvanix.lvxin.service.MomentRuleService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * A moment's notices go to every other user.
 */
@Service
public class MomentRuleServiceImpl implements MomentRuleService {

	@Resource
	private UserRepository userRepository;

	@Override
	public List<String> queryFilteredList(String account) {
		List<String> accountList = userRepository.findAccountList();
		// Removes the first equal entry in place; accounts are the user key, so there is at most
		// one, and an unknown author leaves the list unchanged.
		accountList.remove(account);
		return accountList;
	}
}
