/*
 * Maps each user to one row of t_user in user.db: account first as the key, then name, motto,
 * email and telephone.
 */
package com.galvanix.lvxin.repository;

import com.galvanix.lvxin.model.User;

import org.springframework.stereotype.Repository;

/**
 * The contacts' SQLite copy; it holds no password.
 */
@Repository
public class SQLiteUserRepository extends SQLiteRepository<User> {

	@Override
	protected String getFileName() {
		return "user.db";
	}

	@Override
	protected String getTable() {
		return "t_user";
	}

	@Override
	protected String[] getColumns() {
		// Must match getValues position by position.
		return new String[] {"account", "name", "motto", "email", "telephone"};
	}

	@Override
	protected Object[] getValues(User user) {
		return new Object[] {user.getAccount(), user.getName(), user.getMotto(), user.getEmail(), user.getTelephone()};
	}
}
