/*
 * Sends a message to the push service at an address built from a configured pattern and an IP. It
 * then copies the returned timestamp and id onto the caller's message.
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
public class IRemoteMessageServiceProxy {

    @Value("${sys.message.dispatch.url}")
    private String url;

    @Resource
    private IRemoteMessageService messageRemoteService;

    /**
     * The url property is a format pattern that ip fills in. A failed call throws before the
     * message is touched, so the message keeps its old id and timestamp.
     */
    public void forward(Message message,String ip) {
        MessageResult result = messageRemoteService.dispatch(URI.create(String.format(url, ip)), MessageUtils.transform(message));
        message.setTimestamp(result.timestamp);
        message.setId(result.id);
    }


}
