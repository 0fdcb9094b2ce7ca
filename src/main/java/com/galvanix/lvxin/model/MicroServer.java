/*
 * JPA entity for t_micro_server, with a database-generated id and a unique account, so two
 * micro-servers cannot share an account and a Subscriber.target names at most one of them. Besides
 * the event url it keeps a name, a description, a website, a greet text, a state string and a long
 * timestamp.
 */
package com.galvanix.lvxin.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An outside service that users subscribe to; url is where its events are posted.
 */
@Entity
@Table(name = "t_micro_server")
public class MicroServer {

	/**
	 * Primitive, so it is 0 before insert and gets the identity value on save.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	/**
	 * unique = true adds a unique constraint only when the schema is generated from the entities;
	 * saving a duplicate account then fails in the database, not in this class.
	 */
	@Column(unique = true)
	private String account;

	private String name;

	private String description;

	private String url;

	private String website;

	private String greet;

	private String state;

	private long timestamp;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getGreet() {
		return greet;
	}

	public void setGreet(String greet) {
		this.greet = greet;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
