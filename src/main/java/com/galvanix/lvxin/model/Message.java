/*
 * Maps one row of t_message, and is also the body another node posts to /api/message/dispatch,
 * which turns it into a push packet. content is stored as a large object, so bodies longer than an
 * ordinary column fit. timestamp is the long that MessageRepository compares when it clears old
 * rows, and sender with action select the rows it deletes in bulk.
 */
package com.galvanix.lvxin.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * A stored message; its id is assigned by MessageService, not by the database.
 */
@Entity
@Table(name = "t_message")
public class Message {

	/**
	 * There is no generator, so the value set before save is the key.
	 */
	@Id
	private long id;

	private String sender;

	private String receiver;

	private String action;

	@Lob
	private String content;

	private String extra;

	private String format;

	private String state;

	private long timestamp;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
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
