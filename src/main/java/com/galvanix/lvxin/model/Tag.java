/*
 * JPA entity for t_tag whose members live in one comma-joined string. addAccountList and
 * delAccountList each parse that string into an insertion-ordered set, apply the change and join
 * the set back, so members stay unique and keep their first-seen order.
 */
package com.galvanix.lvxin.model;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;

/**
 * A user's (source) contact tag; account holds the member accounts joined with ",".
 */
@Entity
@Table(name = "t_tag")
public class Tag {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String name;

	private String source;

	private String account;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void addAccountList(List<String> accountList) {
		Set<String> accounts = getAccountSet();
		accounts.addAll(accountList);
		// Example: account "a,b" plus [b, c] gives "a,b,c", with b kept once.
		account = StringUtils.join(accounts, ",");
	}

	public void delAccountList(List<String> accountList) {
		Set<String> accounts = getAccountSet();
		accounts.removeAll(accountList);
		// Removing every member leaves an empty string, not null.
		account = StringUtils.join(accounts, ",");
	}

	private Set<String> getAccountSet() {
		Set<String> accounts = new LinkedHashSet<>();
		// defaultString turns a null column into an empty string, and split treats adjacent commas
		// as one separator, so "a,,b" gives a and b.
		for (String item : StringUtils.split(StringUtils.defaultString(account), ",")) {
			accounts.add(item);
		}
		return accounts;
	}
}
