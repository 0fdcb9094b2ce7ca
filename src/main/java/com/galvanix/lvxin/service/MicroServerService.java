package com.galvanix.lvxin.service;

import com.galvanix.lvxin.model.MicroServer;

import java.util.List;

/**
 * Micro-server lookups, by account or by subscriber.
 */
public interface MicroServerService {

	/**
	 * The micro-server of this account, from the cache first, then the database.
	 */
	MicroServer queryById(String account);

	/**
	 * The micro-servers the user subscribes to.
	 */
	List<MicroServer> queryListByUserAccount(String account);
}
