/*
 * Base for the pushers. A subclass picks receiver accounts and calls push with a list, which
 * stores one copy per account and then sends it. The single-message path looks up the receiver's
 * session and picks a route. preHandle is an empty hook a subclass may override.
 */
package com.galvanix.lvxin.cim.push;

import com.galvanix.cim.sdk.server.model.CIMSession;
import com.galvanix.lvxin.feign.IRemoteMessageServiceProxy;
import com.galvanix.lvxin.model.Message;
import com.galvanix.lvxin.service.ApnsService;
import com.galvanix.lvxin.service.CIMSessionService;
import com.galvanix.lvxin.service.IDGenerateService;
import com.galvanix.lvxin.service.MessageService;
import com.galvanix.lvxin.util.MessageUtils;

import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;

public abstract class BaseMessagePusher {
	/**
	 * This server's host, trimmed; it is compared with a session's host to choose between writing
	 * locally and forwarding.
	 */
	@Value("#{'${server.host}'.trim()}")
	private String host;

	@Resource
	private ApnsService apnsService;

	@Resource
	private IRemoteMessageServiceProxy remoteMessageServiceProxy;

	@Resource
	protected MessageService messageService;

	@Resource
	protected CIMSessionService cimSessionService;

	@Resource
	private IDGenerateService snowflakeService;

	protected void preHandle(Message message) {}

	/**
	 * Hook run by MessagePusherDispatcher after push; does nothing by default.
	 */
	protected void postHandle(Message message) {}

	/**
	 * Final, so every subclass routes the same way. An iOS session with APNs open goes to APNs
	 * even when offline, and a connected session on another host is forwarded. A connected local
	 * session is written to directly, and a disconnected session without APNs gets nothing here.
	 */
	public final void push(com.galvanix.cim.sdk.server.model.Message message, CIMSession session) {

		if(session == null) {
			return;
		}

		//通道为IOS且开启了APNs的连接，走APNs推送
		if (session.isIOSChannel() && session.isApnsOpend()) {
			apnsService.push(message, session.getDeviceId());
			return;
		}

		//在线但连接在其他服务器上，转发给该服务器
		if (session.isConnected() && !Objects.equals(host, session.getHost())) {
			remoteMessageServiceProxy.forward(message, session.getHost());
			return;
		}

		//在线状态走内部IM协议传输消息
		if (session.isConnected() && Objects.equals(host, session.getHost())){
			session.write(message);
		}
	}

	public void push(Message message) {
		this.push(MessageUtils.transform(message));
	}

	public void push(com.galvanix.cim.sdk.server.model.Message message) {
		CIMSession session = cimSessionService.get(message.getReceiver());
		this.push(message, session);
	}

	public void push(Message msg,List<String> accountList) {

		// Each account gets a clone with its own snowflake id. The clone is saved before sending,
		// so it is stored even when the route drops it; an empty list does nothing.
		for (String account : accountList) {
			Message message = MessageUtils.clone(msg);
			message.setReceiver(account);
			message.setId(snowflakeService.getLongId());
			messageService.save(message);
			this.push(MessageUtils.transform(message));
		}
	}

}
