/*
 * Spring Data CRUD and specification queries for organizations, keyed by a string;
 * SQLiteOrgDatabaseServiceImpl reads all rows from here to rebuild the SQLite copy.
 */
package com.galvanix.lvxin.repository;

import com.galvanix.lvxin.model.Organization;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface OrganizationRepository extends JpaRepository<Organization, String>, JpaSpecificationExecutor<Organization> {
}
