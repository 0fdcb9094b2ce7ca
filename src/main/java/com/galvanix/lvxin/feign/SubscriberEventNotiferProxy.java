/*
 * Notifies the micro server a subscriber is bound to of a subscription event, posting the event
 * type and the subscriber's account to that server's url.
 */
package com.galvanix.lvxin.feign;

import com.galvanix.lvxin.model.MicroServer;
import com.galvanix.lvxin.model.Subscriber;
import com.galvanix.lvxin.model.message.bean.PubMenuEvent;
import com.galvanix.lvxin.service.MicroServerService;

import java.net.URI;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class SubscriberEventNotiferProxy {


    @Resource
    private MicroServerService microServerService;

    @Resource
    private ISubscriberEventNotifer subscriberEventNotifer;

    /**
     * Through the Spring proxy this runs on an executor thread, so callers return at once and
     * never see the reply or an error.
     */
    @Async
    public void notify(Subscriber subscriber, String eventType) {
        MicroServer server = microServerService.queryById(subscriber.getTarget());
        // Without a server or a url the event is dropped without error.
        if (server == null || StringUtils.isEmpty(server.getUrl())) {
            return;
        }

        PubMenuEvent event = new PubMenuEvent();
        event.eventType = eventType;
        event.account = subscriber.getAccount();
        subscriberEventNotifer.notify(URI.create(server.getUrl()), event);
    }
}
