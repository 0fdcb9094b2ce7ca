/*
 * Spring Data CRUD and specification queries for moments, with a numeric key and no queries of its
 * own.
 */
package com.galvanix.lvxin.repository;

import com.galvanix.lvxin.model.Moment;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface MomentRepository extends JpaRepository<Moment, Long>, JpaSpecificationExecutor<Moment> {
}
