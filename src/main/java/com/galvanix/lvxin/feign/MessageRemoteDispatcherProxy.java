/*
 * Forwards a message to the push service on another host and copies the remote-assigned timestamp
 * and id back onto the caller's message object.
 */
package com.galvanix.lvxin.feign;

import com.galvanix.cim.sdk.server.model.Message;
import com.galvanix.lvxin.model.dto.MessageResult;
import com.galvanix.lvxin.util.MessageUtils;

import java.net.URI;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MessageRemoteDispatcherProxy {

    @Value("${sys.message.dispatch.url}")
    private String dispatchUrl;
    @Resource
    private IMessageRemoteDispatcher messageRemoteService;

    public void forward(Message message, String ip) {
        // dispatchUrl is a format pattern; the ip fills its placeholder to give the endpoint for
        // that host.
        String url = String.format(dispatchUrl, ip);
        MessageResult result = messageRemoteService.dispach(URI.create(url), MessageUtils.transform(message));
        message.setTimestamp(result.timestamp);
        message.setId(result.id);
    }
}
