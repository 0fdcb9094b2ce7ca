package com.galvanix.lvxin.service;

import java.io.File;

/**
 * Keeps a SQLite copy of a table for clients to download.
 */
public interface SQLiteDatabaseService<T, ID> {

	/**
	 * Names the file and fills it; must run before the rest.
	 */
	void initDatabase();

	void add(T model);

	void update(T model);

	void delete(ID id);

	void createDatabaseQuietly();

	void createDatabaseNotify();

	boolean isDbFileReady();

	File getDatabaseFile();
}
