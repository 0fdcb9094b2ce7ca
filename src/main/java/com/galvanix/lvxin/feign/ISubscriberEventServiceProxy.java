/*
 * Tells a micro server about an account's subscription change by posting an event to that server's
 * URL. The call runs on a separate executor, so callers do not wait for the remote reply.
 */
package com.galvanix.lvxin.feign;

import com.galvanix.lvxin.model.MicroServer;
import com.galvanix.lvxin.model.Subscriber;
import com.galvanix.lvxin.model.message.bean.MicroEvent;
import com.galvanix.lvxin.service.MicroServerService;

import java.net.URI;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class ISubscriberEventServiceProxy {

    @Resource
    private MicroServerService microServerService;

    @Resource
    private ISubscriberEventService subscriberEventService;

    /**
     * Runs on the feignTaskExecutor pool only when called through the Spring bean. A thrown error
     * never reaches the caller, and the reply text is dropped.
     */
    @Async("feignTaskExecutor")
    public void notify(Subscriber subscriber, String type) {
        MicroServer microServer = microServerService.queryById(subscriber.getTarget());

        // With no server found or no URL set, there is nowhere to send the event, so it is skipped
        // silently.
        if (microServer == null || StringUtils.isEmpty(microServer.getUrl())) {
            return;
        }

        MicroEvent event = new MicroEvent();
        event.type = type;
        event.account = subscriber.getAccount();
        subscriberEventService.notify(URI.create(microServer.getUrl()), event);

    }

}
