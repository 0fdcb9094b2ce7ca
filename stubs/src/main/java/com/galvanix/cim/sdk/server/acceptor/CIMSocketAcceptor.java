/*
 * Stand-in for the push server SDK's acceptor, which can't be had here: a TCP server, one JSON object a line each
 * way, one CIMSession a connection. Each SentBody read is handed to the program's handler; when a connection
 * closes, the handler gets a SentBody with the key "closed".
 */
package com.galvanix.cim.sdk.server.acceptor;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvanix.cim.sdk.server.handler.CIMRequestHandler;
import com.galvanix.cim.sdk.server.model.CIMSession;
import com.galvanix.cim.sdk.server.model.SentBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class CIMSocketAcceptor {

	public static final String KEY_CLOSED = "closed";

	private final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private final Map<String, CIMSession> sessions = new ConcurrentHashMap<>();

	private final ExecutorService connections = Executors.newCachedThreadPool();

	private final int port;

	private final CIMRequestHandler outerRequestHandler;

	private ServerSocket serverSocket;

	public CIMSocketAcceptor(int port, CIMRequestHandler outerRequestHandler) {
		this.port = port;
		this.outerRequestHandler = outerRequestHandler;
	}

	public void bind() throws IOException {
		serverSocket = new ServerSocket(port);
		new Thread(this::accept, "cim-acceptor").start();
	}

	/**
	 * The live session of a connection this node holds, or null.
	 */
	public CIMSession getSession(String nid) {
		return nid == null ? null : sessions.get(nid);
	}

	/**
	 * Closes the server and every connection, and returns once each close has been handed to the handler.
	 */
	public void destroy() throws IOException, InterruptedException {
		if (serverSocket != null) {
			serverSocket.close();
		}
		for (CIMSession session : sessions.values()) {
			session.getConnection().close();
		}
		connections.shutdown();
		connections.awaitTermination(10, TimeUnit.SECONDS);
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				connections.execute(() -> read(socket));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void read(Socket socket) {
		CIMSession session = new CIMSession();
		session.setNid(UUID.randomUUID().toString());
		session.setConnection(socket);
		sessions.put(session.getNid(), session);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.isBlank()) {
					outerRequestHandler.process(session, mapper.readValue(line, SentBody.class));
				}
			}
		} catch (IOException ignore) {
			// a broken or malformed connection is closed like one the client closed
		} finally {
			sessions.remove(session.getNid());
			SentBody closed = new SentBody();
			closed.setKey(KEY_CLOSED);
			outerRequestHandler.process(session, closed);
		}
	}
}
