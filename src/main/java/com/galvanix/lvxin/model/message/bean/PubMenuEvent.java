/*
 * Serializable event payload posted to micro servers; the EVENT_ACTION constants name its event
 * types, and fields a sender does not set stay null.
 */
package com.galvanix.lvxin.model.message.bean;

import java.io.Serializable;

public class PubMenuEvent implements Serializable {

    public static final long serialVersionUID = 1L;

    public static final String EVENT_ACTION_TEXT = "text";
    public static final String EVENT_ACTION_MENU = "menu";
    public static final String EVENT_ACTION_SUBSCRIBE = "subscribe";
    public static final String EVENT_ACTION_UNSUBSCRIBE = "unsubscribe";

    public String eventType;
    public String text;
    public String account;
    public String menuCode;
}
