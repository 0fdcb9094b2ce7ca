/*
 * Checks what the server start left behind: the bucket directories, the admin manager, and SQLite
 * copies of the users and organizations seeded from start-data.sql.
 */
package com.galvanix.lvxin;

import com.galvanix.lvxin.repository.ManagerRepository;

import java.io.File;
import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs first: what the start (StartedConfig) made of the rows start-data.sql put in MariaDB.
 */
@Order(1)
class StartTest extends LvxinTest {

	@Resource
	private ManagerRepository managerRepository;

	@Test
	void startCreatesBucketsManagerAndSQLiteCopies() throws Exception {
		for (String bucket : new String[] {"sqlite", "file", "logo"}) {
			assertTrue(new File("target/bucket", bucket).isDirectory(), bucket);
		}
		assertEquals("admin", managerRepository.findById("admin").orElseThrow().getPassword());
		// Columns are concatenated in SQL because the helper returns only the first one; ordering
		// fixes the list.
		assertEquals(List.of("s1:Start One", "s2:Start Two"),
				sqlite(new File("target/bucket/sqlite/user.db"), "select account || ':' || name from t_user order by account"));
		// ifnull makes the missing parent of root o1 an empty string, giving "o1::Head".
		assertEquals(List.of("o1::Head", "o2:o1:Sales"), sqlite(new File("target/bucket/sqlite/organization.db"),
				"select code || ':' || ifnull(parent_code, '') || ':' || name from t_organization order by code"));
	}
}
