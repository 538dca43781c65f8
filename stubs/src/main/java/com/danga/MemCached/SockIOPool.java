// Stand-in for the danga memcached client's SockIOPool (package com.danga.MemCached): a thin
// bridge onto the same client served as com.whalin:Memcached-Java-Client:3.0.2.
package com.danga.MemCached;

import com.schooner.MemCached.SchoonerSockIO;
import com.schooner.MemCached.SchoonerSockIOPool;

/**
 * Delegates to the whalin pool registered under the same name, so the pool state is shared by
 * name, as in the danga client.
 */
public class SockIOPool {

    private final String poolName;
    private final com.whalin.MemCached.SockIOPool pool;

    private SockIOPool(String poolName) {
        this.poolName = poolName;
        this.pool = com.whalin.MemCached.SockIOPool.getInstance(poolName);
    }

    public static SockIOPool getInstance(String poolName) {
        return new SockIOPool(poolName);
    }

    public boolean isInitialized() {
        return pool.isInitialized();
    }

    public void initialize() {
        pool.initialize();
    }

    public void shutDown() {
        pool.shutDown();
    }

    public void setServers(String[] servers) {
        pool.setServers(servers);
    }

    public String[] getServers() {
        return pool.getServers();
    }

    public void setInitConn(int initConn) {
        pool.setInitConn(initConn);
    }

    public int getInitConn() {
        return pool.getInitConn();
    }

    public void setMinConn(int minConn) {
        pool.setMinConn(minConn);
    }

    public void setMaxConn(int maxConn) {
        pool.setMaxConn(maxConn);
    }

    public void setMaxIdle(int maxIdle) {
        pool.setMaxIdle(maxIdle);
    }

    public void setMaxBusyTime(long maxBusyTime) {
        pool.setMaxBusyTime(maxBusyTime);
    }

    public void setSocketTO(int socketTO) {
        pool.setSocketTO(socketTO);
    }

    public int getSocketTO() {
        return pool.getSocketTO();
    }

    public void setSocketConnectTO(int socketConnectTO) {
        pool.setSocketConnectTO(socketConnectTO);
    }

    /**
     * Read from the schooner pool itself: whalin 3.0.2's getSocketConnectTO() answers the read
     * time-out.
     */
    public int getSocketConnectTO() {
        return SchoonerSockIOPool.getInstance(poolName).getSocketConnectTO();
    }

    public void setNagle(boolean nagle) {
        pool.setNagle(nagle);
    }

    public void setAliveCheck(boolean aliveCheck) {
        pool.setAliveCheck(aliveCheck);
    }

    public void setMaintSleep(long maintSleep) {
        pool.setMaintSleep(maintSleep);
    }

    /**
     * True when one of the servers gives a connection: it is borrowed and handed straight back to
     * the pool. False for a pool that is not initialized.
     */
    public boolean hasSuccessConnection() {
        String[] servers = pool.getServers();
        if (!pool.isInitialized() || servers == null) {
            return false;
        }
        SchoonerSockIOPool schooner = SchoonerSockIOPool.getInstance(poolName);
        for (String server : servers) {
            SchoonerSockIO sock = schooner.getConnection(server);
            if (sock != null) {
                sock.close();
                return true;
            }
        }
        return false;
    }
}
