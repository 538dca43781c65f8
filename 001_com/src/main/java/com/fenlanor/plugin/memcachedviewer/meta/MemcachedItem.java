package com.fenlanor.plugin.memcachedviewer.meta;

/**
 * Key, value and expiry time of one 'set'. A time of 0 or less means the default expiry;
 * otherwise it is milliseconds since the epoch.
 */
public class MemcachedItem {

	private String key;
	private Object value;
	private long time;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
