/*
 * Feign client that POSTs a PubMenuEvent as JSON to the host given by the URI argument on each
 * call and returns the reply body as a String.
 */
package com.galvanix.lvxin.feign;

import com.galvanix.lvxin.model.message.bean.PubMenuEvent;

import java.net.URI;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "micro-server-invoker", contextId = "subscriberEventNotifer", url = "http://*")
interface ISubscriberEventNotifer {

    @PostMapping(produces = "application/json")
    String notify(URI host, @RequestBody PubMenuEvent event);
}
