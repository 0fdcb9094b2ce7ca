/*
 * Tests micro-server subscriptions, message pushing and the Redis caches for micro-servers and
 * micro-apps. Before each test a JDK HttpServer on a free loopback port records every request body
 * in events and answers 200. microServer saves a server whose url points at that listener, so any
 * callback the code under test posts lands in the queue. Tests then poll the queue with timeouts.
 * The cache tests check that account keys match under any letter case, and that the app list is
 * updated in place.
 */
package com.galvanix.lvxin;

import com.galvanix.lvxin.cim.push.MicroServerMessagePusher;
import com.galvanix.lvxin.feign.SubscriberEventNotiferProxy;
import com.galvanix.lvxin.model.Message;
import com.galvanix.lvxin.model.MicroApp;
import com.galvanix.lvxin.model.MicroServer;
import com.galvanix.lvxin.model.Subscriber;
import com.galvanix.lvxin.repository.MicroServerRepository;
import com.galvanix.lvxin.service.MicroServerService;
import com.galvanix.lvxin.service.SubscriberService;
import com.galvanix.lvxin.template.MicroAppRedisTemplate;
import com.galvanix.lvxin.template.MicroServerRedisTemplate;
import com.galvanix.lvxin.util.JSONUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Micro-servers, their subscribers and their Redis caches; a micro-server's callback is a local listener.
 */
class MicroServerTest extends LvxinTest {

	@Resource
	private SubscriberService subscriberService;
	@Resource
	private SubscriberEventNotiferProxy subscriberEventNotiferProxy;
	@Resource
	private MicroServerMessagePusher microServerMessagePusher;
	@Resource
	private MicroServerService microServerService;
	@Resource
	private MicroServerRepository microServerRepository;
	@Resource
	private MicroServerRedisTemplate microServerRedisTemplate;
	@Resource
	private MicroAppRedisTemplate microAppRedisTemplate;

	/**
	 * Filled on the listener's threads and drained by the test thread, so it has to be a
	 * thread-safe queue; with JUnit's default per-method lifecycle each test starts with an empty
	 * one.
	 */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

	private HttpServer listener;

	@BeforeEach
	void listen() throws Exception {
		// Port 0 lets the system pick a free port, so the listener never clashes with the server's
		// fixed ports.
		listener = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The "/" context matches every path, including the /event path used in the url.
		listener.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes());
			// -1 means no response body. The body is queued only after the exchange is closed, so
			// a test that sees an event knows its 200 was already sent.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
			events.add(body);
		});
		listener.start();
	}

	@AfterEach
	void stop() {
		listener.stop(0);
	}

	private MicroServer microServer(String account) {
		// Removes any cached entry for the account first, so lookups cannot return a copy left by
		// an earlier run.
		microServerRedisTemplate.remove(account);
		MicroServer server = new MicroServer();
		server.setAccount(account);
		server.setName("Server " + account);
		server.setUrl("http://127.0.0.1:" + listener.getAddress().getPort() + "/event");
		return microServerRepository.save(server);
	}

	private static Subscriber subscriber(String account, String target) {
		Subscriber subscriber = new Subscriber();
		subscriber.setAccount(account);
		subscriber.setTarget(target);
		return subscriber;
	}

	/**
	 * Expects that a duplicate subscribe adds neither a second row nor a second callback, and that
	 * the delete posts once more.
	 */
	@Test
	void subscribingTwicePostsOnceAndUnsubscribingPostsAgain() throws Exception {
		microServer("m1");
		user("u-m1");
		subscriberService.add(subscriber("u-m1", "m1"));
		subscriberService.add(subscriber("u-m1", "m1"));
		assertEquals(List.of("u-m1"), subscriberService.findUserList("m1").stream().map(user -> user.getAccount()).collect(Collectors.toList()));
		subscriberService.delete(subscriber("u-m1", "m1"));

		// A Set ignores arrival order. Set.of throws if a poll timed out and returned null, and
		// also if the same body arrived twice.
		Set<String> posted = Set.of(events.poll(5, TimeUnit.SECONDS), events.poll(5, TimeUnit.SECONDS));
		assertEquals(Set.of("{\"type\":\"subscribe\",\"account\":\"u-m1\"}", "{\"type\":\"unsubscribe\",\"account\":\"u-m1\"}"), posted);
		// The extra 500 ms poll proves that no third callback arrives late.
		assertNull(events.poll(500, TimeUnit.MILLISECONDS));
		assertEquals(0, subscriberService.findUserList("m1").size());
	}

	@Test
	void notiferProxyPostsAPubMenuEvent() throws Exception {
		microServer("m2");
		subscriberEventNotiferProxy.notify(subscriber("u-m2", "m2"), "subscribe");
		// The expected string fixes both the field order and the nulls written out for text and
		// menuCode.
		assertEquals("{\"eventType\":\"subscribe\",\"text\":null,\"account\":\"u-m2\",\"menuCode\":null}", events.poll(5, TimeUnit.SECONDS));
	}

	@Test
	void subscribersGetMessagesAndOnlyTheNewestNotices() throws Exception {
		MicroServer server = microServer("m3");
		// Two subscribers, of which only k1 connects below; k2 still gets stored copies.
		jdbc.update("insert into t_subscriber (account, target, timestamp) values ('k1', 'm3', 0), ('k2', 'm3', 0)");
		// Older notices from m3 with actions 203 and 205, which the test expects to be deleted.
		jdbc.update("insert into t_message (id, sender, action, timestamp) values (3203, 'm3', '203', 1), (3205, 'm3', '205', 1)");
		try (Client client = Client.bind("k1", "android")) {
			Message message = new Message();
			message.setSender("m3");
			message.setReceiver("m3");
			message.setAction("200");
			// The receiver is the server's own account, and the message is expected to reach
			// subscriber k1.
			microServerMessagePusher.push(message);
			assertEquals("200", client.read().path("action").asText());
			microServerMessagePusher.broadcastOnInfoUpdated(server);
			assertTrue(client.read().path("content").asText().contains("\"account\":\"m3\""));
			microServerMessagePusher.broadcastOnLogoUpdated("m3");
			assertEquals("205", client.read().path("action").asText());
			microServerMessagePusher.broadcastOnDelete("m3");
			assertEquals("206", client.read().path("action").asText());

			// Subscriber removal after broadcastOnDelete is awaited because it completes after the
			// push.
			await(() -> count("select count(*) from t_subscriber where target = 'm3'") == 0);
			// Four pushes (message, info, logo and delete) times two subscribers gives 8 stored
			// rows, counting k2 even though it is offline.
			assertEquals(8, count("select count(*) from t_message where sender = 'm3' and receiver in ('k1', 'k2')"));
			assertEquals(0, count("select count(*) from t_message where id in (3203, 3205)"));
		}
	}

	@Test
	void microServerCacheKeepsEveryFieldUnderAnyCase() {
		MicroServer server = new MicroServer();
		server.setId(7);
		server.setAccount("Cache-M");
		server.setName("N");
		server.setDescription("D");
		server.setUrl("http://u");
		server.setWebsite("http://w");
		server.setGreet("G");
		server.setState("1");
		server.setTimestamp(99);
		microServerRedisTemplate.save(server);
		// Saved under "Cache-M" and read back under "cache-m". Comparing JSON checks every field,
		// including id 7 and timestamp 99.
		assertEquals(JSONUtils.toJSONString(server), JSONUtils.toJSONString(microServerRedisTemplate.get("cache-m")));
		// A null value removes the entry, here addressed as "CACHE-M".
		microServerRedisTemplate.saveOrRemove("CACHE-M", null);
		assertNull(microServerRedisTemplate.get("Cache-M"));

		// microServer clears the cache first, so queryById has to load from the database, and the
		// cache is then expected to answer under "M4".
		microServer("m4");
		assertEquals("Server m4", microServerService.queryById("m4").getName());
		assertEquals("Server m4", microServerRedisTemplate.get("M4").getName());
	}

	/**
	 * The code is derived from the id, e.g. 3 gives "c3".
	 */
	private static MicroApp app(long id, String name) {
		MicroApp app = new MicroApp();
		app.setId(id);
		app.setName(name);
		app.setCode("c" + id);
		app.setUrl("http://app");
		return app;
	}

	private List<String> appNames() {
		return microAppRedisTemplate.getAll().stream().map(MicroApp::getName).collect(Collectors.toList());
	}

	@Test
	void microAppListCacheIsReplacedInPlaceAndNeverSeededByOne() {
		// Without the list key, saving a single app is expected not to create the list.
		microAppRedisTemplate.delete("micro_app_list");
		microAppRedisTemplate.save(app(1, "One"));
		assertEquals(List.of(), appNames());

		microAppRedisTemplate.save(List.of(app(1, "One"), app(2, "Two")));
		microAppRedisTemplate.save(app(1, "Uno"));
		microAppRedisTemplate.save(app(3, "Three"));
		// Worked through: the list starts as One and Two, Uno replaces id 1, and Three is added.
		// The expected result is sorted by name, not by insertion order.
		assertEquals(List.of("Three", "Two", "Uno"), appNames());
		// A freshly built app with the same fields removes the stored id 2.
		microAppRedisTemplate.delete(app(2, "Two"));
		assertEquals(List.of("Three", "Uno"), appNames());
	}
}
