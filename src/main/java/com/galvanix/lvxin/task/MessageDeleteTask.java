/*
 * Runs every day at 23:00 in the server's time zone (cron "0 0 23 * * ?") and asks MessageService
 * to delete obsolete messages.
 */
package com.galvanix.lvxin.task;

import com.galvanix.lvxin.service.MessageService;

import javax.annotation.Resource;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class MessageDeleteTask {

    @Resource
    private MessageService messageService;

    @Scheduled(cron = "0 0 23 * * ?")
    public void execute(){
        messageService.deleteObsoleted();
    }
}
