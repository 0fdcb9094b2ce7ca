/*
 * Maps one row of t_comment; the database assigns id on insert through an identity column.
 */
package com.galvanix.lvxin.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A comment on a moment; type "1" is a reply to the account in reply.
 */
@Entity
@Table(name = "t_comment")
public class Comment {

	/**
	 * A primitive long id is 0 before insert, and Spring Data treats a zero primitive id as a new
	 * entity, so save inserts it and fills in the generated value.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private String account;

	private String type;

	private String reply;

	private String content;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
