/*
 * Callbacks for a service being added, removed or updated, each given the ServiceChangeEvent.
 */
package com.fenlanor.plugin.memcachedviewer.meta;

import java.util.EventListener;

public interface ServiceListener extends EventListener{

	public void addService(ServiceChangeEvent e);
	public void removeService(ServiceChangeEvent e);
	public void updateService(ServiceChangeEvent e);
}
