// Stand-in for the danga memcached client's MemCachedClient (package com.danga.MemCached): the
// same client served as com.whalin:Memcached-Java-Client:3.0.2, under its old name.
package com.danga.MemCached;

/**
 * get, set, delete, stats, statsItems, statsCacheDump and the rest are inherited.
 */
public class MemCachedClient extends com.whalin.MemCached.MemCachedClient {

    public MemCachedClient(String poolName) {
        super(poolName);
    }
}
