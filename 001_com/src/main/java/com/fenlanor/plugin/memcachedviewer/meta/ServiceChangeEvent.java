/*
 * Event naming the ServiceMeta that was added, removed or updated, for ServiceListener callbacks.
 */
package com.fenlanor.plugin.memcachedviewer.meta;

import java.util.EventObject;

public class ServiceChangeEvent extends EventObject {

	public static final int ADD = 0;
	public static final int REMOVE = 1;
	public static final int UPDATE = 2;
	private ServiceMeta service;
	
	public ServiceChangeEvent(ServiceMeta service, int type) {
		// The source is the ServiceManage singleton, whichever code builds the event.
		super(ServiceManage.getInstance());
		this.service = service;
	}
	
	public ServiceMeta getService() {
		return service;
	}

}
