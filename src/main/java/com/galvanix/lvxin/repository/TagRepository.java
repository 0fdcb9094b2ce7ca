/*
 * Spring Data access to tags, with two single-column bulk updates by id that run without loading
 * the entity.
 */
package com.galvanix.lvxin.repository;

import com.galvanix.lvxin.model.Tag;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface TagRepository extends JpaRepository<Tag, Long> {

	/**
	 * ?1 is the tag id and ?2 the new value; an unknown id updates no row.
	 */
	@Transactional
	@Modifying
	@Query("update Tag set account = ?2 where id = ?1")
	void updateAccount(Long id, String account);

	@Transactional
	@Modifying
	@Query("update Tag set name = ?2 where id = ?1")
	void updateName(Long id, String name);
}
