/*
 * When a connection closes, marks the account's stored session as state 1 with no nid. This is
 * skipped when the close was flagged quiet, when no account is bound, or when the stored session
 * has APNs open.
 */
package com.galvanix.lvxin.cim.handler;

import com.galvanix.cim.sdk.server.handler.CIMRequestHandler;
import com.galvanix.cim.sdk.server.model.CIMSession;
import com.galvanix.cim.sdk.server.model.SentBody;
import com.galvanix.lvxin.service.CIMSessionService;

import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class SessionClosedHandler implements CIMRequestHandler {

	@Resource
	private CIMSessionService cimSessionService;


	@Override
	public void process(CIMSession session, SentBody message) {

		Object quietly = session.getAttribute("quietlyClose");
		//静默关闭的连接不处理
		if(Objects.equals(quietly, true)) {
			return ;
		}

		Object account = session.getAttribute("account");
		if(account == null) {
			return;
		}
		// 处理session在数据库中的状态数据
		CIMSession oldSession = cimSessionService.get(account.toString());
		// Sessions with APNs open keep their stored state, so BaseMessagePusher can still route to
		// them through APNs.
		if(oldSession != null && !oldSession.isApnsOpend()) {
			oldSession.setState(1);
			oldSession.setNid(null);
			cimSessionService.save(oldSession);
		}
	}

}
