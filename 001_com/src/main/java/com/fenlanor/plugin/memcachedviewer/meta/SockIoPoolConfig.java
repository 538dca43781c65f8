/*
 * Serializable settings for a service's socket pool: server list, read timeout, connect timeout
 * and initial connection count, defaulting to 10000, 15000 and 10. ServiceMeta.setup reads all
 * four, and the server list has no default, so it must be set before setup.
 */
package com.fenlanor.plugin.memcachedviewer.meta;

import java.io.Serializable;
import java.util.List;

public class SockIoPoolConfig implements Serializable {

	public final static int DEFAULT_READTIMEOUT = 10000;
	public final static int DEFAULT_SOCKETCONNECTTO = 15000;
	public final static int DEFAULT_INITIALCONNECTIONS = 10;
	private List<String> serverList;
	private int readTimeout = DEFAULT_READTIMEOUT;
	private int socketConnectTo = DEFAULT_SOCKETCONNECTTO;
	/**
	 * setup uses this for the initial and minimum connections and this plus one for the maximum.
	 */
	private int initialConnections = DEFAULT_INITIALCONNECTIONS;
	public List<String> getServerList() {
		return serverList;
	}
	public void setServerList(List<String> serverList) {
		this.serverList = serverList;
	}
	public int getReadTimeout() {
		return readTimeout;
	}
	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
	public int getSocketConnectTo() {
		return socketConnectTo;
	}
	public void setSocketConnectTo(int socketConnectTo) {
		this.socketConnectTo = socketConnectTo;
	}
	public int getInitialConnections() {
		return initialConnections;
	}
	public void setInitialConnections(int initialConnections) {
		this.initialConnections = initialConnections;
	}
	
}
