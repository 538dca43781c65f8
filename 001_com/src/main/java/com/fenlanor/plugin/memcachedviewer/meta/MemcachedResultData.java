package com.fenlanor.plugin.memcachedviewer.meta;

/**
 * The result of one 'get': the name of the service asked (its ServiceManage name), the key and
 * the value returned, null when the key is missing.
 */
public class MemcachedResultData {

	private String serviceName;
	private String key;
	private Object value;

	public MemcachedResultData(String serviceName, String key, Object value) {
		this.serviceName = serviceName;
		this.key = key;
		this.value = value;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
