package com.galvanix.lvxin.service;

/**
 * Keeps the dashboard's manager accounts.
 */
public interface ManagerService {

	/**
	 * Stores the dashboard's default manager when absent.
	 */
	void insertDefaultManager();
}
