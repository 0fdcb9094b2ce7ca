/*
 * JPA entity for t_manager, keyed by the account name itself; LoginController loads it by account,
 * compares password, and keeps it in the HTTP session.
 */
package com.galvanix.lvxin.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A dashboard account.
 */
@Entity
@Table(name = "t_manager")
public class Manager {

	@Id
	private String account;

	private String password;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
