package com.galvanix.lvxin.model.message.bean;

import java.io.Serializable;

/**
 * Serializable message target, given by a receiver type and an id.
 */
public class Receiver implements Serializable{
	private static final long serialVersionUID = 4733464888738356502L;
	/**
	 * 接收者类型
	 */
	public String type;
	public String id;
}
