/*
 * Stand-in for the push server SDK's session, which can't be had here: the stored state of an account's
 * connection (an entity) and, on the node that holds it, the live connection itself.
 */
package com.galvanix.cim.sdk.server.model;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A persisted record of an account's connection, keyed by account, plus two fields the Java
 * transient keyword keeps out of storage: an attribute map and the socket, which is set only on
 * the node holding the connection. write sends one newline-ended JSON line only while that socket
 * is open, locks the socket so concurrent writes don't interleave, and drops IO errors;
 * isConnected is true only when state equals STATE_ONLINE.
 */
@Entity
@Table(name = "cim_session")
public class CIMSession {

	public static final int STATE_ONLINE = 0;

	private static final ObjectMapper MAPPER = new ObjectMapper();

	@Id
	private String account;

	private String nid;

	private String host;

	private String channel;

	private String deviceId;

	private String deviceModel;

	private String clientVersion;

	private String systemVersion;

	private Integer state;

	private Long bindTime;

	private boolean apns;

	private transient Map<String, Object> attributes = new HashMap<>();

	private transient Socket connection;

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public Socket getConnection() {
		return connection;
	}

	public void setConnection(Socket connection) {
		this.connection = connection;
	}

	/**
	 * Sends one JSON line, only over a live connection that this node holds.
	 */
	public void write(Object data) {
		if (connection == null || connection.isClosed()) {
			return;
		}
		try {
			synchronized (connection) {
				OutputStream out = connection.getOutputStream();
				out.write((MAPPER.writeValueAsString(data) + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
		} catch (IOException ignore) {
			// the reader side of the acceptor sees the broken connection and closes it
		}
	}

	public boolean isConnected() {
		return Objects.equals(state, STATE_ONLINE);
	}

	public boolean isIOSChannel() {
		return "ios".equalsIgnoreCase(channel);
	}

	public boolean isApnsOpend() {
		return apns;
	}

	public void setApns(boolean apns) {
		this.apns = apns;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Long getBindTime() {
		return bindTime;
	}

	public void setBindTime(Long bindTime) {
		this.bindTime = bindTime;
	}
}
