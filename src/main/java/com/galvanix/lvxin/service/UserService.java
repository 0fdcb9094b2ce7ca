package com.galvanix.lvxin.service;

import com.galvanix.lvxin.model.User;

/**
 * User lookups by account, the primary key.
 */
public interface UserService {

	/**
	 * Null when there is no such account.
	 */
	User get(String account);

	/**
	 * Saves the user without any notice.
	 */
	void updateQuietly(User user);
}
