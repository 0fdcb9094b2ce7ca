package com.galvanix.lvxin.service;

import com.galvanix.cim.sdk.server.model.CIMSession;

import java.util.List;

public interface CIMSessionService {

	/**
	 * The stored session, with its live connection attached when this node holds it; null when none.
	 */
	CIMSession get(String account);

	/**
	 * Stores the session, replacing one with the same account.
	 */
	void save(CIMSession session);

	List<String> getOnlineAccountList();
}
