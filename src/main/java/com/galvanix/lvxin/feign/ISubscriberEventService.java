/*
 * Feign client that POSTs a MicroEvent as JSON to a URI given per call, which replaces the
 * placeholder base URL, and returns the reply body as text.
 */
package com.galvanix.lvxin.feign;

import com.galvanix.lvxin.model.message.bean.MicroEvent;

import java.net.URI;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(url = "http://*", value = "micro-server-invoker")
interface ISubscriberEventService {

    @PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    String notify(URI url, @RequestBody MicroEvent event);
}
