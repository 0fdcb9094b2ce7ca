/*
 * Drives the push server through the Client socket helper as a device would, covering binding,
 * keys sent without a bind, profile and logo broadcasts, and disconnects. Results are checked in
 * the stored cim_session and t_message rows. assertBroadcast holds the steps shared by the two
 * broadcast tests. Each test uses its own accounts, p1 to p6, so sessions don't overlap.
 */
package com.galvanix.lvxin;

import com.fasterxml.jackson.databind.JsonNode;
import com.galvanix.cim.sdk.server.model.CIMSession;
import com.galvanix.lvxin.repository.SessionRepository;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * The push server over real TCP connections, as a client uses it.
 */
class PushServerTest extends LvxinTest {

	@Resource
	private SessionRepository sessionRepository;

	@Test
	void bindStoresTheSessionOnlineOnThisNode() throws Exception {
		// Built directly rather than through bind, so that the test can read the bind reply
		// itself.
		try (Client client = new Client()) {
			client.send("bind", Map.of("account", "p1", "channel", "android", "deviceModel", "Pixel"));
			assertEquals("200", client.read().path("code").asText());
			CIMSession session = sessionRepository.findById("p1").orElseThrow();
			assertEquals(CIMSession.STATE_ONLINE, session.getState());
			assertEquals("127.0.0.1", session.getHost());
			assertEquals("Pixel", session.getDeviceModel());
			assertNotNull(session.getNid());
		}
	}

	@Test
	void unboundConnectionGetsNoReplyAndChangesNothing() throws Exception {
		// Counts taken before, so the check is relative to rows other tests left.
		int messages = count("select count(*) from t_message");
		int sessions = count("select count(*) from cim_session");
		try (Client client = new Client()) {
			client.send("profile", Map.of("motto", "x"));
			client.send("logo", Map.of());
			// Nothing must come back within 500 ms.
			assertNull(client.read(500));
		}
		// Gives any late write time to land before the counts are compared again.
		Thread.sleep(300);
		assertEquals(messages, count("select count(*) from t_message"));
		assertEquals(sessions, count("select count(*) from cim_session"));
	}

	/**
	 * The sender's older notices of the action go, every user gets a stored one, the connected users receive it.
	 */
	private void assertBroadcast(String account, String key, Map<String, String> data, String action, String content) throws Exception {
		user(account);
		user(account + "-friend");
		// The account's hashCode serves as the id of the planted older notice, e.g. "p2" gives
		// 112*31+50 = 3522.
		jdbc.update("insert into t_message (id, sender, action, timestamp) values (?, ?, ?, 1)", account.hashCode(), account, action);
		try (Client sender = Client.bind(account, "android"); Client friend = Client.bind(account + "-friend", "android")) {
			sender.send(key, data);
			JsonNode notice = friend.read();
			assertEquals(action, notice.path("action").asText());
			assertEquals(content, notice.path("content").asText());
			// Two frames reach the sender in either order; exactly one of them must be the 200
			// reply.
			List<JsonNode> own = List.of(sender.read(), sender.read());
			assertEquals(1, own.stream().filter(node -> "200".equals(node.path("code").asText())).count());
			// Every user, the sender included, should get one stored notice.
			await(() -> count("select count(*) from t_message where sender = ? and action = ?", account, action) == userRepository.count());
			assertEquals(0, count("select count(*) from t_message where id = ?", account.hashCode()));
		}
	}

	@Test
	void profileChangeIsSavedAndBroadcast() throws Exception {
		assertBroadcast("p2", "profile", Map.of("motto", "sunny"), "111", "{\"account\":\"p2\",\"name\":\"Name p2\",\"motto\":\"sunny\"}");
		assertEquals("sunny", userRepository.findById("p2").orElseThrow().getMotto());
	}

	@Test
	void logoChangeIsBroadcast() throws Exception {
		assertBroadcast("p3", "logo", Map.of(), "110", "p3");
	}

	@Test
	void closingTheConnectionMarksTheSessionOffline() throws Exception {
		// Binds and closes at once, with no reads after the bind reply.
		Client.bind("p4", "ios").close();
		// After the close the state is expected to become 1 and the nid to be cleared.
		await(() -> sessionRepository.findById("p4").orElseThrow().getState() == 1);
		assertNull(sessionRepository.findById("p4").orElseThrow().getNid());
	}

	@Test
	void secondBindOutlivesTheFirstConnection() throws Exception {
		user("p5");
		// Kept outside try-with-resources because it is closed partway through the test.
		Client first = Client.bind("p5", "android");
		try (Client second = Client.bind("p5", "android"); Client sender = Client.bind("p6", "android")) {
			first.close();
			Thread.sleep(300);
			assertEquals(CIMSession.STATE_ONLINE, sessionRepository.findById("p5").orElseThrow().getState());
			sender.send("logo", Map.of());
			// The second connection must still receive p6's logo broadcast after the first one
			// closed.
			assertEquals("110", second.read().path("action").asText());
		}
	}
}
