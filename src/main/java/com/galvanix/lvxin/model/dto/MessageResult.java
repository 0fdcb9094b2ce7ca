package com.galvanix.lvxin.model.dto;

/**
 * Push service reply; the proxy copies timestamp and id onto the message.
 */
public class MessageResult extends BaseResult {

    public long timestamp;
    public long id;

}
