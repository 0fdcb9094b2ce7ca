/*
 * Receives a Message as JSON from another node and writes it, converted by MessageUtils.transform,
 * to the receiver's stored session when one is found. The reply echoes the message's id and
 * timestamp whether or not a session was found, so the reply body does not show whether the
 * message was delivered.
 */
package com.galvanix.lvxin.mvc.controller.api;

import com.galvanix.cim.sdk.server.model.CIMSession;
import com.galvanix.lvxin.model.Message;
import com.galvanix.lvxin.model.dto.MessageResult;
import com.galvanix.lvxin.service.CIMSessionService;
import com.galvanix.lvxin.util.MessageUtils;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/message")
public class APIMessageController {

    @Resource
    private CIMSessionService cimSessionService;

    /**
     * The receiving end of a message another node forwards: it goes to the receiver's connection when this node
     * holds it.
     */
    @PostMapping("/dispatch")
    public MessageResult dispatch(@RequestBody Message message) {
        CIMSession session = cimSessionService.get(message.getReceiver());
        // A receiver with no stored session is skipped without an error.
        if (session != null) {
            session.write(MessageUtils.transform(message));
        }
        MessageResult result = new MessageResult();
        result.id = message.getId();
        result.timestamp = message.getTimestamp();
        return result;
    }
}
