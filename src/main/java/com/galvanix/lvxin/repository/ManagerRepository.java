/*
 * Spring Data repository for Manager rows keyed by account name.
 */
package com.galvanix.lvxin.repository;

import com.galvanix.lvxin.model.Manager;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ManagerRepository extends JpaRepository<Manager, String> {
}
