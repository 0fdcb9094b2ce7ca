/*
 * Feign client that POSTs a message as JSON and reads back a MessageResult; the URI argument picks
 * the target host on each call, replacing the placeholder base url.
 */
package com.galvanix.lvxin.feign;

import com.galvanix.lvxin.model.Message;
import com.galvanix.lvxin.model.dto.MessageResult;

import java.net.URI;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "lvxin-push-service", contextId = "messageRemoteDispatcher", url = "http://*")
interface IMessageRemoteDispatcher {

    @PostMapping(produces = "application/json")
    MessageResult dispach(URI host, @RequestBody Message message);
}
