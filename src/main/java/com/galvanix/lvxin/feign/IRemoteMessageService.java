/*
 * Feign client that POSTs a message as JSON and reads back a MessageResult. The URI argument of
 * each call replaces the placeholder base URL.
 */
package com.galvanix.lvxin.feign;

import com.galvanix.lvxin.model.Message;
import com.galvanix.lvxin.model.dto.MessageResult;

import java.net.URI;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(url = "http://*", value = "lvxin-push-service")
interface IRemoteMessageService {
    @PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    MessageResult dispatch(URI url, @RequestBody Message message);
}
