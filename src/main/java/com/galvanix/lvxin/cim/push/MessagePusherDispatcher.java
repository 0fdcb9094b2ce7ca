/*
 * Routes each outgoing message to a pusher bean chosen by its action code, then runs that pusher's
 * preHandle, push and postHandle in that order. Pushers are fetched from the Spring context
 * captured at startup, so each mapped class must be a registered bean.
 */
package com.galvanix.lvxin.cim.push;

import com.galvanix.lvxin.model.Message;

import java.util.HashMap;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

@Component
public class MessagePusherDispatcher implements ApplicationContextAware {

    private ApplicationContext applicationContext;

    /**
     * Filled once in the static block and only read afterwards; any action missing from it, null
     * included, falls back to DefaultMessagePusher.
     */
    private final static HashMap<String, Class<? extends BaseMessagePusher>> PUSHER_MAP = new HashMap<>();

    static {
        PUSHER_MAP.put("0", DefaultMessagePusher.class);
        PUSHER_MAP.put("1", GroupMessagePusher.class);
    }

    public void push(Message message) {
        BaseMessagePusher pusher = getMessagePusher(message.getAction());
        pusher.preHandle(message);
        pusher.push(message);
        pusher.postHandle(message);
    }

    private BaseMessagePusher getMessagePusher(String action) {
        Class<? extends BaseMessagePusher> handlerClass = PUSHER_MAP.get(action);
        if (handlerClass == null) {
            handlerClass = DefaultMessagePusher.class;
        }
        return applicationContext.getBean(handlerClass);
    }

    @Override
    public void setApplicationContext(@NonNull ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
