package com.galvanix.lvxin.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A server node that clients may connect to.
 */
@Entity
@Table(name = "t_host")
public class Host {

	/**
	 * The IP is the key, giving one row per address.
	 */
	@Id
	private String ip;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
