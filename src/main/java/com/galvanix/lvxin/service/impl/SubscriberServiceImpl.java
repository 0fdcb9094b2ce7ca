/*
 * Records subscriptions between an account and a target and forwards each change to a
 * subscriber-event proxy. add skips pairs that already exist, stamps the current time, saves, then
 * sends a "subscribe" event. delete removes the pair and sends "unsubscribe" without first
 * checking that a row existed.
 */
package com.galvanix.lvxin.service.impl;

import com.galvanix.lvxin.feign.ISubscriberEventServiceProxy;
import com.galvanix.lvxin.model.Subscriber;
import com.galvanix.lvxin.model.User;
import com.galvanix.lvxin.repository.SubscriberRepository;
import com.galvanix.lvxin.service.SubscriberService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SubscriberServiceImpl implements SubscriberService {

    @Resource
    private SubscriberRepository subscriberRepository;

    @Resource
    private ISubscriberEventServiceProxy subscriberEventServiceProxy;


    @Override
    public void add(Subscriber subscriber) {

        // A repeated subscription returns early, so neither the timestamp nor the event is sent
        // twice.
        boolean isSubscribed =  subscriberRepository.exists(subscriber.getTarget(),subscriber.getAccount());
        if(isSubscribed){
            return;
        }
        subscriber.setTimestamp(System.currentTimeMillis());
        subscriberRepository.save(subscriber);
        subscriberEventServiceProxy.notify(subscriber,"subscribe");

    }

    @Override
    public void delete(Subscriber subscriber) {
        // The arguments here are account then target, the reverse of the order used in the exists
        // call in add.
        subscriberRepository.delete(subscriber.getAccount(),subscriber.getTarget());
        subscriberEventServiceProxy.notify(subscriber,"unsubscribe");
    }

	@Override
	public List<User> findUserList(String target) {
		return subscriberRepository.findUserList(target);
	}
}
