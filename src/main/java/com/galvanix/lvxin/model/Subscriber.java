/*
 * JPA entity linking a subscribing account to a micro-server by account strings rather than ids,
 * with an identity id and a long timestamp.
 */
package com.galvanix.lvxin.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A user (account) subscribed to a micro-server (target, the micro-server account).
 */
@Entity
@Table(name = "t_subscriber")
public class Subscriber {

	/**
	 * Boxed, so it stays null until the row is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String account;

	/**
	 * Matches MicroServer.account, which is unique, so a target names at most one micro-server.
	 */
	private String target;

	private long timestamp;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
