/*
 * Combines the session stored in the database with the live connection this node's socket acceptor
 * holds for it, and reads the online account list from the stored sessions.
 */
package com.galvanix.lvxin.service.impl;

import com.galvanix.cim.sdk.server.acceptor.CIMSocketAcceptor;
import com.galvanix.cim.sdk.server.model.CIMSession;
import com.galvanix.lvxin.repository.SessionRepository;
import com.galvanix.lvxin.service.CIMSessionService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CIMSessionServiceImpl implements CIMSessionService {

	@Resource
	private SessionRepository sessionRepository;

	@Resource
	private CIMSocketAcceptor cimSocketAcceptor;

	@Override
	public CIMSession get(String account) {
		CIMSession session = sessionRepository.findById(account).orElse(null);
		// The acceptor is asked, by the session's nid, only when a stored session exists; if it
		// has none for that nid, the stored session is returned without a connection.
		CIMSession live = session == null ? null : cimSocketAcceptor.getSession(session.getNid());
		if (live != null) {
			session.setConnection(live.getConnection());
		}
		return session;
	}

	@Override
	public void save(CIMSession session) {
		sessionRepository.save(session);
	}

	@Override
	public List<String> getOnlineAccountList() {
		return sessionRepository.findOnlineAccountList();
	}
}
