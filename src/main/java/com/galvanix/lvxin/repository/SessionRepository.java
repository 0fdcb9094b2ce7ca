/*
 * Spring Data access to the push server's stored sessions, keyed by account string.
 */
package com.galvanix.lvxin.repository;

import com.galvanix.cim.sdk.server.model.CIMSession;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface SessionRepository extends JpaRepository<CIMSession, String>, JpaSpecificationExecutor<CIMSession> {

	/**
	 * The state constant is joined into the query text as a compile-time constant, so only
	 * accounts whose stored state equals CIMSession.STATE_ONLINE come back.
	 */
	@Query("select account from CIMSession where state = " + CIMSession.STATE_ONLINE)
	List<String> findOnlineAccountList();
}
