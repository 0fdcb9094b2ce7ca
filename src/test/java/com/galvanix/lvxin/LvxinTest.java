/*
 * Gives every test class one shared Spring Boot context on a defined port, seeded from
 * start-data.sql, plus helpers that reach the running server from outside. The HTTP helpers share
 * one client whose cookie manager carries a dashboard sign-in across calls. user saves a user
 * through the repository, count reads MariaDB through JdbcTemplate, sqlite reads the generated
 * SQLite files, and await polls a condition until it holds. Client opens a TCP connection to the
 * push port, writes each SentBody as one JSON line and reads the replies line by line.
 */
package com.galvanix.lvxin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvanix.cim.sdk.server.model.SentBody;
import com.galvanix.lvxin.model.User;
import com.galvanix.lvxin.repository.UserRepository;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.annotation.Resource;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The one Spring context of every test: the server as it starts, on the real MariaDB and Redis.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {
		"sys.local.bucket.path=target/bucket", "sys.app.multipart.max-file-size=2KB",
		"sys.dashboard.template.multipart.max-file-size=1KB", "sys.dashboard.logo.multipart.max-file-size=1KB",
		"spring.sql.init.mode=always", "spring.sql.init.data-locations=classpath:start-data.sql",
		"spring.jpa.defer-datasource-initialization=true"})
public abstract class LvxinTest {

	// Base of every HTTP path; the tests expect the defined-port context to listen on 8080.
	protected static final String URL = "http://localhost:8080";

	// Writes the SentBody frames and parses replies with default Jackson settings.
	protected static final ObjectMapper MAPPER = new ObjectMapper();

	@Resource
	protected UserRepository userRepository;

	@Resource
	protected JdbcTemplate jdbc;

	/**
	 * Keeps the cookies, so a dashboard sign-in holds for the test.
	 */
	protected final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	// Sends the token in the access-token header, through the shared cookie-keeping client.
	protected HttpResponse<String> get(String path, String token) throws Exception {
		return http.send(HttpRequest.newBuilder(URI.create(URL + path)).header("access-token", token).build(), BodyHandlers.ofString());
	}

	// The caller passes an already encoded body such as "a=1&b=2"; it is sent as is.
	protected HttpResponse<String> post(String path, String form) throws Exception {
		return http.send(HttpRequest.newBuilder(URI.create(URL + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(BodyPublishers.ofString(form)).build(), BodyHandlers.ofString());
	}

	// Derives the other fields from the account, e.g. "s9" gives name "Name s9" and password
	// "pw-s9"; the tests use the entity that save returns.
	protected User user(String account) {
		User user = new User();
		user.setAccount(account);
		user.setName("Name " + account);
		user.setPassword("pw-" + account);
		return userRepository.save(user);
	}

	// The query must yield exactly one row with one numeric column, as count(*) does.
	protected int count(String sql, Object... args) {
		return jdbc.queryForObject(sql, Integer.class, args);
	}

	// Keeps only the first column of each row, as a string, so callers concatenate columns in SQL;
	// the connection and result set close even when a read fails.
	protected static List<String> sqlite(File file, String sql) throws Exception {
		List<String> rows = new ArrayList<>();
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
				ResultSet result = connection.createStatement().executeQuery(sql)) {
			while (result.next()) {
				rows.add(result.getString(1));
			}
		}
		return rows;
	}

	// Polls up to 100 times, 50 ms apart, which is about 5 seconds, and stops early once the
	// condition is true; the final call asserts, so a timeout fails the test. The condition may
	// run more than 100 times, so it must have no side effects.
	protected static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	/**
	 * A push-server client over a real TCP connection.
	 */
	protected static class Client implements AutoCloseable {

		/**
		 * Connects on construction, so the push server must already listen on 23456.
		 */
		private final Socket socket = new Socket("localhost", 23456);

		/**
		 * Each server reply is expected on its own line; bytes are decoded with the platform
		 * charset.
		 */
		private final BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));

		public Client() throws Exception {
			// Default wait of 3 seconds; read(int) resets it on every call.
			socket.setSoTimeout(3000);
		}

		/**
		 * Reads and discards the bind reply, so the caller's next read sees only pushed messages;
		 * the deviceId is "device-" plus the account.
		 */
		public static Client bind(String account, String channel) throws Exception {
			Client client = new Client();
			client.send("bind", Map.of("account", account, "channel", channel, "deviceId", "device-" + account));
			client.read();
			return client;
		}

		public void send(String key, Map<String, String> data) throws Exception {
			SentBody body = new SentBody();
			body.setKey(key);
			body.setData(data);
			// The newline ends the frame; without it the server would not see a complete message.
			socket.getOutputStream().write((MAPPER.writeValueAsString(body) + "\n").getBytes());
		}

		/**
		 * The next object the server sends, or null when none comes within the wait.
		 */
		public JsonNode read(int millis) throws Exception {
			// The timeout is set again before each read, so a short read(500) does not shorten
			// later reads.
			socket.setSoTimeout(millis);
			try {
				return MAPPER.readTree(reader.readLine());
			} catch (SocketTimeoutException e) {
				// A timeout becomes null, which lets a test assert that nothing arrived.
				return null;
			}
		}

		public JsonNode read() throws Exception {
			return read(3000);
		}

		@Override
		public void close() throws Exception {
			socket.close();
		}
	}
}
