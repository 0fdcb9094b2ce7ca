package com.galvanix.lvxin.cim.handler;

import com.galvanix.cim.sdk.server.acceptor.CIMSocketAcceptor;
import com.galvanix.cim.sdk.server.handler.CIMRequestHandler;
import com.galvanix.cim.sdk.server.model.CIMSession;
import com.galvanix.cim.sdk.server.model.ReplyBody;
import com.galvanix.cim.sdk.server.model.SentBody;
import com.galvanix.lvxin.service.CIMSessionService;

import javax.annotation.Resource;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Binds a connection to an account: the session gets the account attribute the other handlers read, and is
 * stored as online on this node. An earlier connection of the account that this node holds is closed quietly, so
 * its close leaves the new binding alone.
 */
@Component
public class BindHandler implements CIMRequestHandler {

	/**
	 * Trimmed so stray whitespace in the property does not end up in the host stored with every
	 * session.
	 */
	@Value("#{'${server.host}'.trim()}")
	private String host;

	@Resource
	private CIMSessionService cimSessionService;

	@Resource
	private CIMSocketAcceptor cimSocketAcceptor;

	@Override
	public void process(CIMSession session, SentBody body) {
		String account = body.get("account");
		CIMSession stored = cimSessionService.get(account);
		// The stored session only gives the nid. A connection is closed only when this node's
		// acceptor returns one for that nid.
		CIMSession earlier = stored == null ? null : cimSocketAcceptor.getSession(stored.getNid());
		// A repeated bind on the same connection must not close that connection.
		if (earlier != null && earlier != session) {
			// Flagged before the close, so its close handling leaves the new binding alone.
			earlier.setAttribute("quietlyClose", true);
			IOUtils.closeQuietly(earlier.getConnection());
		}
		session.setAttribute("account", account);
		session.setAccount(account);
		session.setChannel(body.get("channel"));
		session.setDeviceId(body.get("deviceId"));
		session.setDeviceModel(body.get("deviceModel"));
		session.setClientVersion(body.get("clientVersion"));
		session.setSystemVersion(body.get("systemVersion"));
		session.setHost(host);
		session.setState(CIMSession.STATE_ONLINE);
		session.setBindTime(System.currentTimeMillis());
		// Saved only after every field is set, so the stored record carries this node's host and
		// the bind time.
		cimSessionService.save(session);

		// The reply echoes the request key so the client can match it to its bind.
		ReplyBody reply = new ReplyBody();
		reply.setKey(body.getKey());
		reply.setCode("200");
		reply.setTimestamp(System.currentTimeMillis());
		session.write(reply);
	}
}
