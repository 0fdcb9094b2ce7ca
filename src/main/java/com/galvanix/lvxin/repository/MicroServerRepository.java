/*
 * Spring Data access to micro-server rows, keyed by a numeric id but also looked up by account,
 * and joined with subscriptions to list the micro-servers a user follows.
 */
package com.galvanix.lvxin.repository;

import com.galvanix.lvxin.model.MicroServer;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface MicroServerRepository extends JpaRepository<MicroServer, Long>, JpaSpecificationExecutor<MicroServer> {

	/**
	 * Derived query on the account column; it returns null when no row matches.
	 */
	MicroServer findOneByAccount(String account);

	/**
	 * The micro-servers the user subscribes to.
	 */
	@Query("select m from MicroServer m where m.account in (select s.target from Subscriber s where s.account = ?1)")
	List<MicroServer> findListByUserAccount(String account);
}
