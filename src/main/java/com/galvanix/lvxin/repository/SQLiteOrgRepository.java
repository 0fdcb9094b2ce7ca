/*
 * Maps the organizations' SQLite copy to the file organization.db and the table t_organization,
 * with three text columns and code as the key.
 */
package com.galvanix.lvxin.repository;

import com.galvanix.lvxin.model.Organization;

import org.springframework.stereotype.Repository;

@Repository
public class SQLiteOrgRepository extends SQLiteRepository<Organization> {

	@Override
	protected String getFileName() {
		return "organization.db";
	}

	@Override
	protected String getTable() {
		return "t_organization";
	}

	@Override
	protected String[] getColumns() {
		// The order must match getValues, and code comes first because the base class uses the
		// first column as both primary key and delete key.
		return new String[] {"code", "parent_code", "name"};
	}

	@Override
	protected Object[] getValues(Organization organization) {
		return new Object[] {organization.getCode(), organization.getParentCode(), organization.getName()};
	}
}
