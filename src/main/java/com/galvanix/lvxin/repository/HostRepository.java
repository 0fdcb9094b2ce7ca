/*
 * Spring Data repository for Host rows keyed by their ip string.
 */
package com.galvanix.lvxin.repository;

import com.galvanix.lvxin.model.Host;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HostRepository extends JpaRepository<Host, String> {
}
