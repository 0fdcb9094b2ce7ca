package com.galvanix.lvxin.model.message.bean;

import java.io.Serializable;

/**
 * Serializable body posted to micro servers. It names an event type, such as the subscribe or
 * unsubscribe constant, and the subscriber account.
 */
public class MicroEvent implements Serializable {
    public static final long serialVersionUID = 1L;

    public static final String EVENT_ACTION_SUBSCRIBE = "subscribe";

    public static final String EVENT_ACTION_UNSUBSCRIBE = "unsubscribe";

	/**
	 * 事件类型
	 */
    public String type;
    
	/**
	 * 订阅者账号
	 */
    public String account;

  
}
