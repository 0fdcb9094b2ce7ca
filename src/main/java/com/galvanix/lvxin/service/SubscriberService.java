/*
 * Adds and removes subscriptions and lists the users subscribed to a target.
 */
package com.galvanix.lvxin.service;

import com.galvanix.lvxin.model.Subscriber;
import com.galvanix.lvxin.model.User;

import java.util.List;

public interface SubscriberService {

	void add(Subscriber subscriber);

	void delete(Subscriber subscriber);

	List<User> findUserList(String target);
}
