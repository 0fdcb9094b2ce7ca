/*
 * Drives the running server's client API through the HTTP helpers, JSON mapper and JDBC access
 * inherited from LvxinTest. login obtains a token, and each test sets up rows with plain SQL, then
 * checks the JSON or the files the API returns.
 */
package com.galvanix.lvxin;

import java.io.File;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The client REST API over HTTP, as an app uses it: sign in, then call with the token.
 */
class ApiTest extends LvxinTest {

	private String login(String account, String password) throws Exception {
		// Posts the form and returns the reply's data field as text, or null when the field is
		// absent, which is how a failed sign-in shows.
		return MAPPER.readTree(post("/api/user/login", "account=" + account + "&password=" + password).body()).path("data").asText(null);
	}

	@Test
	void tokenGuardsTheApi() throws Exception {
		user("api1");
		// A wrong password and an unknown account both give no token.
		assertEquals(null, login("api1", "wrong"));
		assertEquals(null, login("nobody", "pw-nobody"));
		// An unknown token and a request with no token header are both refused with 401.
		assertEquals(401, get("/api/host", "unknown").statusCode());
		assertEquals(401, http.send(HttpRequest.newBuilder(URI.create(URL + "/api/host")).build(), BodyHandlers.ofString()).statusCode());

		// insert ignore keeps a rerun from failing on an ip that is already stored.
		jdbc.update("insert ignore into t_host (ip) values ('10.0.0.7')");
		// The ip in the reply must be one of the stored hosts, whatever order they come in.
		String ip = MAPPER.readTree(get("/api/host", login("api1", "pw-api1")).body()).path("data").asText();
		assertTrue(jdbc.queryForList("select ip from t_host", String.class).contains(ip));
	}

	@Test
	void baseDataHoldsTheAccountsTagsGroupsAndMicroServers() throws Exception {
		user("api2");
		// Rows are set up so that api2's base data should hold one of each: a tag with source
		// api2, a group with api2 as member, and a micro-server api2 subscribes to.
		jdbc.update("insert into t_tag (name, source, account) values ('friends', 'api2', 'api1')");
		jdbc.update("insert into t_group (name, founder) values ('team', 'api1')");
		// select max(id) picks the group just inserted.
		jdbc.update("insert into t_group_member (group_id, account) select max(id), 'api2' from t_group");
		jdbc.update("insert into t_micro_server (account, name, timestamp) values ('ms-api', 'News', 0)");
		jdbc.update("insert into t_subscriber (account, target, timestamp) values ('api2', 'ms-api', 0)");

		var result = MAPPER.readTree(get("/api/base", login("api2", "pw-api2")).body());
		assertEquals("friends", result.path("tagList").path(0).path("name").asText());
		assertEquals("team", result.path("groupList").path(0).path("name").asText());
		assertEquals("ms-api", result.path("microServerList").path(0).path("account").asText());
		// Sizes are never negative, so a product of 1 means every list holds exactly one entry.
		assertEquals(1, result.path("tagList").size() * result.path("groupList").size() * result.path("microServerList").size());
	}

	@Test
	void contactDatabasesDownloadAsSQLiteFiles() throws Exception {
		user("api3");
		String token = login("api3", "pw-api3");
		// Not ready: the download builds the file first.
		new File("target/bucket/sqlite/user.db").delete();
		Path userDb = Path.of("target/user-download.db");
		var response = http.send(HttpRequest.newBuilder(URI.create(URL + "/api/base/user/db")).header("access-token", token).build(),
				BodyHandlers.ofFile(userDb));
		assertEquals("attachment;fileName=user.db", response.headers().firstValue("Content-Disposition").orElse(null));
		// api3 was added just before the download, so the rebuilt file must contain it.
		assertTrue(sqlite(userDb.toFile(), "select account from t_user").contains("api3"));

		Path orgDb = Path.of("target/org-download.db");
		http.send(HttpRequest.newBuilder(URI.create(URL + "/api/base/org/db")).header("access-token", token).build(), BodyHandlers.ofFile(orgDb));
		// Code o2 is expected among the organizations in the downloaded copy.
		assertTrue(sqlite(orgDb.toFile(), "select code from t_organization").contains("o2"));
	}
}
