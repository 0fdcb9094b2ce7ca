/*
 * JPA entity for t_organization keyed by its own code string; parentCode holds another row's code,
 * so the rows form a tree by value with no mapped relation.
 */
package com.galvanix.lvxin.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "t_organization")
public class Organization {

	@Id
	private String code;

	private String parentCode;

	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
