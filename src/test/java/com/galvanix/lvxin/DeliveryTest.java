/*
 * Calls the push beans directly and watches three things: what clients bound over TCP receive,
 * what rows t_message gains and what reaches standard output. Client.bind sets up each session and
 * updateSession adjusts it afterwards. Rows written in the background are waited for with await. A
 * delivery that must not happen is checked by a read that returns null within 300 ms.
 */
package com.galvanix.lvxin;

import com.fasterxml.jackson.databind.JsonNode;
import com.galvanix.cim.sdk.server.model.CIMSession;
import com.galvanix.lvxin.cim.push.BroadcastMessagePusher;
import com.galvanix.lvxin.cim.push.DefaultMessagePusher;
import com.galvanix.lvxin.cim.push.GroupMessagePusher;
import com.galvanix.lvxin.cim.push.MessagePusherDispatcher;
import com.galvanix.lvxin.cim.push.MessagePusherProxy;
import com.galvanix.lvxin.feign.MessageRemoteDispatcherProxy;
import com.galvanix.lvxin.model.Message;
import com.galvanix.lvxin.model.User;
import com.galvanix.lvxin.repository.SessionRepository;
import com.galvanix.lvxin.service.impl.SQLiteUserDatabaseServiceImpl;
import com.galvanix.lvxin.util.MessageUtils;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The program's push calls, made on the beans, to clients connected over TCP.
 */
@ExtendWith(OutputCaptureExtension.class)
class DeliveryTest extends LvxinTest {

	@Resource
	private MessagePusherProxy messagePusherProxy;
	@Resource
	private MessagePusherDispatcher messagePusherDispatcher;
	@Resource
	private DefaultMessagePusher defaultMessagePusher;
	@Resource
	private GroupMessagePusher groupMessagePusher;
	@Resource
	private BroadcastMessagePusher broadcastMessagePusher;
	@Resource
	private MessageRemoteDispatcherProxy messageRemoteDispatcherProxy;
	@Resource
	private SessionRepository sessionRepository;
	/**
	 * The concrete user-copy service, whose file these tests read at target/bucket/sqlite/user.db.
	 */
	@Resource
	private SQLiteUserDatabaseServiceImpl sqLiteUserDatabaseService;

	/**
	 * Id and timestamp stay unset here.
	 */
	private static Message message(String action, String sender, String receiver) {
		Message message = new Message();
		message.setAction(action);
		message.setSender(sender);
		message.setReceiver(receiver);
		return message;
	}

	private String group(String... members) {
		// Every group is named g, and its id is taken as the largest one, the row just inserted.
		jdbc.update("insert into t_group (name) values ('g')");
		String id = jdbc.queryForObject("select max(id) from t_group", String.class);
		for (String member : members) {
			jdbc.update("insert into t_group_member (group_id, account) values (?, ?)", id, member);
		}
		// Returned as text because it is used as a message receiver or sender.
		return id;
	}

	private void updateSession(String account, Consumer<CIMSession> change) {
		// Fails when no session is stored for the account, so it must follow Client.bind.
		CIMSession session = sessionRepository.findById(account).orElseThrow();
		change.accept(session);
		sessionRepository.save(session);
	}

	@Test
	void plainAndUnknownActionsAreStoredAndDelivered() throws Exception {
		try (Client client = Client.bind("d1", "android")) {
			// No sender is given, and the client sees system as the sender.
			messagePusherProxy.push(message("0", null, "d1"));
			assertEquals("system", client.read().path("sender").asText());
			// Action 9 goes through the dispatcher and reaches d1 unchanged.
			messagePusherDispatcher.push(message("9", "d2", "d1"));
			assertEquals("9", client.read().path("action").asText());
			// The plain message is stored once, with system as sender.
			assertEquals(1, count("select count(*) from t_message where receiver = 'd1' and sender = 'system' and action = '0'"));
		}
	}

	@Test
	void groupMessageGoesToEveryMemberButTheSender() throws Exception {
		String groupId = group("g1", "g2", "g3");
		try (Client author = Client.bind("g1", "android"); Client member = Client.bind("g2", "android")) {
			messagePusherDispatcher.push(message("1", "g1", groupId));
			JsonNode copy = member.read();
			// The member's copy carries action 3, the group id as sender and the original sender
			// in extra.
			assertEquals(List.of("3", groupId, "g1"), List.of(copy.path("action").asText(), copy.path("sender").asText(), copy.path("extra").asText()));
			// The author gets no copy within 300 ms.
			assertNull(author.read(300));
			// g3 has no connection but still gets a stored copy, written in the background, hence
			// the wait.
			await(() -> count("select count(*) from t_message where receiver = 'g3' and action = '3'") == 1);
			// The original message is stored once, with the group as receiver.
			assertEquals(1, count("select count(*) from t_message where sender = 'g1' and receiver = ? and action = '1'", groupId));
		}
	}

	@Test
	void apnsSessionGoesToApnsAndOfflineOrMissingGetsNothing(CapturedOutput output) throws Exception {
		try (Client ios = Client.bind("d3", "ios"); Client offline = Client.bind("d4", "android")) {
			// d3 is marked for APNs and d4's stored state is changed, and neither should then get
			// anything over its socket.
			updateSession("d3", session -> session.setApns(true));
			updateSession("d4", session -> session.setState(1));
			// nobody has no session at all.
			for (String receiver : new String[] {"d3", "d4", "nobody"}) {
				defaultMessagePusher.push(message("0", "d1", receiver));
			}
			assertNull(ios.read(300));
			assertNull(offline.read(300));
			// The APNs path for d3 is seen only in the captured output.
			assertTrue(output.getOut().contains("APNs push to device device-d3"));
		}
	}

	@Test
	void receiverOnAnotherNodeGetsTheMessageForwarded() throws Exception {
		try (Client client = Client.bind("d5", "android")) {
			// The stored session now names another host, yet the first push still reaches the
			// bound client, carrying the id the push set on the message.
			updateSession("d5", session -> session.setHost("127.0.0.2"));
			Message message = message("0", "d6", "d5");
			defaultMessagePusher.push(message);
			assertEquals(message.getId(), client.read().path("id").asLong());

			com.galvanix.cim.sdk.server.model.Message forwarded = MessageUtils.transform(message("0", "d6", "d5"));
			forwarded.setId(42);
			messageRemoteDispatcherProxy.forward(forwarded, "127.0.0.2");
			assertEquals(42, client.read().path("id").asLong());
		}
	}

	@Test
	void broadcastsReachEveryUserOrTheOnlineOnes() throws Exception {
		user("b1");
		user("b2");
		try (Client client = Client.bind("b1", "android")) {
			// push stores one row per user, so the count must reach the number of users.
			broadcastMessagePusher.push(message("700", "system", null));
			assertEquals("700", client.read().path("action").asText());
			await(() -> count("select count(*) from t_message where action = '700'") == userRepository.count());

			// pushOnline stores rows only for online accounts, and b2 has no connection, so it
			// gets none.
			broadcastMessagePusher.pushOnline(message("701", "system", null));
			assertEquals("701", client.read().path("action").asText());
			await(() -> count("select count(*) from t_message where action = '701'") == sessionRepository.findOnlineAccountList().size());
			assertEquals(0, count("select count(*) from t_message where action = '701' and receiver = 'b2'"));
		}
	}

	@Test
	void sqliteCopyChangesReachOnlineUsers() throws Exception {
		File file = new File("target/bucket/sqlite/user.db");
		try (Client client = Client.bind("q1", "android")) {
			User user = user("q2");
			// Each of add, update, delete and createDatabaseNotify rewrites user.db and then sends
			// one 998 notice, four in all, read at the end.
			sqLiteUserDatabaseService.add(user);
			assertEquals(List.of("Name q2"), sqlite(file, "select name from t_user where account = 'q2'"));
			user.setName("Renamed");
			sqLiteUserDatabaseService.update(user);
			assertEquals(List.of("Renamed"), sqlite(file, "select name from t_user where account = 'q2'"));
			sqLiteUserDatabaseService.delete("q2");
			assertEquals(List.of(), sqlite(file, "select name from t_user where account = 'q2'"));
			// The rebuild copies every user from the database, where q2 still is, so the row comes
			// back.
			sqLiteUserDatabaseService.createDatabaseNotify();
			assertEquals(List.of("Name q2"), sqlite(file, "select name from t_user where account = 'q2'"));
			for (int i = 0; i < 4; i++) {
				assertEquals("998", client.read().path("action").asText());
			}
		}
	}

	@Test
	void groupEventsReachEveryMemberOrEveryListedAccount() throws Exception {
		String groupId = group("e1", "e2");
		// Without a list the event goes to every member, e1 and e2; with a list it goes only to
		// e3, who is not a member.
		groupMessagePusher.pushEvent(message("301", groupId, null));
		groupMessagePusher.pushEvent(message("302", groupId, null), List.of("e3"));
		// Both deliveries are stored in the background, hence the waits.
		await(() -> count("select count(*) from t_message where action = '301' and receiver in ('e1', 'e2')") == 2);
		await(() -> count("select count(*) from t_message where action = '302' and receiver = 'e3'") == 1);
	}
}
