/*
 * Ties one named service to a SockIOPool found by a pool name taken from ServiceManage's counter
 * ("0", "1", ...), so each instance has its own pool. setup configures that pool and connect
 * initializes it and builds a client of the chosen type. disconnect shuts the pool down and drops
 * the client, and both connect and disconnect fire "connect" property events. The client is also
 * built lazily, and a type change discards it.
 */
package com.fenlanor.plugin.memcachedviewer.meta;

import com.danga.MemCached.MemCachedClient;
import com.danga.MemCached.SockIOPool;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

public class ServiceMeta implements Serializable {

	public final static String PROPERTY_NAME = "name";
	public final static String PROPERTY_CONNECT = "connect";
	public final static int TYPE_MEMCACHED = 0;
	public final static int TYPE_TT = 1;

	private static final long serialVersionUID = 1L;
	private PropertyChangeSupport pcs = null;
	private String name;
	private String poolName;
	private MemCachedClient memcachedClient;
	private int type = TYPE_MEMCACHED;

	public ServiceMeta(String name) {
		this(name, TYPE_MEMCACHED);
	}
	
	public ServiceMeta(String name, int type) {
		this.name = name;
		this.type = type;
		poolName = ServiceManage.getInstance().getNextPoolName();
		pcs = new PropertyChangeSupport(this);
	}

	public void setup(SockIoPoolConfig config) {
		// A null config leaves the pool untouched.
		if (config == null) {
			return;
		}
		SockIOPool sp = SockIOPool.getInstance(poolName);
		// An initialized pool is shut down before its settings change.
		if (sp.isInitialized()) {
			sp.shutDown();
		}
		// serverList must be non-null here; it is copied into an array of the same size.
		sp.setServers(config.getServerList().toArray(new String[config.getServerList().size()]));
		sp.setInitConn(config.getInitialConnections());
		// The minimum equals the initial count and the maximum is one more, e.g. 10 initial gives
		// min 10, max 11.
		sp.setMinConn(config.getInitialConnections());
		sp.setMaxConn(config.getInitialConnections() + 1);
		// 60*60*4*1000 = 14,400,000 ms, four hours, used for both the idle and the busy limit.
		sp.setMaxIdle(60 * 60 * 4 * 1000);
		sp.setMaxBusyTime(60 * 60 * 4 * 1000);
		sp.setSocketTO(config.getReadTimeout());
		sp.setNagle(false);
		sp.setAliveCheck(true);
		sp.setSocketConnectTO(config.getSocketConnectTo());
		sp.setMaintSleep(5000);
	}

	public void connect() {
		SockIOPool sp = SockIOPool.getInstance(poolName);
		// An initialized pool counts as connected, so no second client or event is made.
		if (sp.isInitialized()) {
			return;
		}
		sp.initialize();
		if (type == TYPE_TT) {
			memcachedClient = new TTClient(poolName);
		} else {
			memcachedClient = new MemCachedClient(poolName);
		}
		pcs.firePropertyChange(PROPERTY_CONNECT, false, true);
	}

	public void disconnect() {
		SockIOPool sp = SockIOPool.getInstance(poolName);
		if (!sp.isInitialized()) {
			return;
		}
		sp.shutDown();
		memcachedClient = null;
		pcs.firePropertyChange(PROPERTY_CONNECT, true, false);
	}

	public String[] getServerList() {
		SockIOPool sp = SockIOPool.getInstance(poolName);

		return sp.getServers();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		String oldName = this.name;
		this.name = name;
		// No event when the new name equals the old. ServiceManage.renameService moves the map key.
		pcs.firePropertyChange(PROPERTY_NAME, oldName, name);
	}

	public boolean isConnected() {
		SockIOPool sp = SockIOPool.getInstance(poolName);
		// Both an initialized pool and a successful connection are required.
		return sp.isInitialized() && sp.hasSuccessConnection();
	}
	
	@Override
	public String toString() {
		return name;
	}

	public String getPoolName() {
		return poolName;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(propertyName, listener);
	}

	public MemCachedClient getMemcachedClient() {
		// Lazy creation gives callers a client bound to this pool name even before connect.
		if (memcachedClient == null) {
			if (type == TYPE_TT) {
				memcachedClient = new TTClient(poolName);
			} else {
				memcachedClient = new MemCachedClient(poolName);
			}
		}
		return memcachedClient;
	}

	public int getType() {
		return type;
	}

	/**
	 * If newType is different from the old, the MemcachedClient is reset to null.
	 */
	public void setType(int newType) {
		int oldType = type;
		this.type = newType;
		// Only a real change discards the client, so the next getMemcachedClient builds the class
		// for the new type.
		if (oldType != newType) {
			memcachedClient = null;
		}
	}
}
