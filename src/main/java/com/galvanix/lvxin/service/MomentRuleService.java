package com.galvanix.lvxin.service;

import java.util.List;

/**
 * Decides who is told about a new moment.
 */
public interface MomentRuleService {

	/**
	 * The accounts that the notices of this author's moments go to.
	 */
	List<String> queryFilteredList(String account);
}
