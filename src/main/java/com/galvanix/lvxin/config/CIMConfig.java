/*
 * Wires the socket push server to the Spring context. The acceptor is created with this class as
 * its request handler, bound to its port once the application has started, and destroyed when the
 * context begins to close. Each incoming request is routed by its key through a static table to a
 * handler bean that is fetched from the context on every call, so handlers are ordinary beans with
 * their own injected dependencies.
 */
package com.galvanix.lvxin.config;

import com.galvanix.cim.sdk.server.acceptor.CIMSocketAcceptor;
import com.galvanix.cim.sdk.server.handler.CIMRequestHandler;
import com.galvanix.cim.sdk.server.model.CIMSession;
import com.galvanix.cim.sdk.server.model.SentBody;
import com.galvanix.lvxin.cim.handler.BindHandler;
import com.galvanix.lvxin.cim.handler.ModifyLogoHandler;
import com.galvanix.lvxin.cim.handler.ModifyProfileHandler;
import com.galvanix.lvxin.cim.handler.SessionClosedHandler;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.event.ApplicationStartedEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.lang.NonNull;

/**
 * Starts the push server once the application has started, and hands each request to the handler of its key.
 */
@Configuration
public class CIMConfig implements CIMRequestHandler, ApplicationListener<ApplicationStartedEvent> {

	/**
	 * Maps a request key to its handler class; it is filled once in the static block and only read
	 * afterwards.
	 */
	private static final HashMap<String, Class<? extends CIMRequestHandler>> HANDLER_MAP = new HashMap<>();

	static {
		HANDLER_MAP.put("bind", BindHandler.class);
		HANDLER_MAP.put("profile", ModifyProfileHandler.class);
		HANDLER_MAP.put("logo", ModifyLogoHandler.class);
		// The acceptor's KEY_CLOSED key is dispatched like any client key, to
		// SessionClosedHandler.
		HANDLER_MAP.put(CIMSocketAcceptor.KEY_CLOSED, SessionClosedHandler.class);
	}

	@Resource
	private ApplicationContext applicationContext;

	/**
	 * The empty destroyMethod turns off Spring's inferred close or shutdown call for this bean;
	 * destroyAcceptor closes the acceptor on the context-closed event instead.
	 */
	@Bean(destroyMethod = "")
	public CIMSocketAcceptor cimSocketAcceptor(@Value("${cim.app.port}") int port) {
		return new CIMSocketAcceptor(port, this);
	}

	@Override
	public void process(CIMSession session, SentBody body) {
		Class<? extends CIMRequestHandler> handlerClass = HANDLER_MAP.get(body.getKey());
		// A request of an unknown key is ignored.
		if (handlerClass != null) {
			applicationContext.getBean(handlerClass).process(session, body);
		}
	}

	/**
	 * Closes the push server before any bean is destroyed, so each connection's close still reaches its handler.
	 */
	@EventListener(ContextClosedEvent.class)
	public void destroyAcceptor() throws Exception {
		applicationContext.getBean(CIMSocketAcceptor.class).destroy();
	}

	@Override
	public void onApplicationEvent(@NonNull ApplicationStartedEvent event) {
		try {
			// Binding waits for ApplicationStartedEvent so the handler beans exist before the
			// first request arrives; a failed bind is rethrown unchecked because the listener
			// method cannot declare IOException.
			applicationContext.getBean(CIMSocketAcceptor.class).bind();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
