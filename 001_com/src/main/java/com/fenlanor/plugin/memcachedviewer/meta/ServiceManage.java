package com.fenlanor.plugin.memcachedviewer.meta;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.event.EventListenerList;

public class ServiceManage {

	public static final String PROPERTY_TEMPLATE = "template";
	/**
	 * Created when the class loads; ServiceMeta constructors call getInstance to obtain pool
	 * names.
	 */
	private static ServiceManage sm = new ServiceManage();
	
	public static ServiceManage getInstance() {
		return sm;
	}
	
	private Map<String, ServiceMeta> serviceMap;
	private Map<String, List<String>> templateMap;
	
	private int serviceSequence = 0;
	protected EventListenerList listenerList = new EventListenerList();
	private PropertyChangeSupport pcs;
	private ServiceManage() {
		// A TreeMap keeps services ordered by name, so getServiceList and getServiceNames come
		// back sorted.
		serviceMap = new TreeMap<String, ServiceMeta>();
		templateMap = new HashMap<String, List<String>>();
		pcs = new PropertyChangeSupport(this);
	}
	
	public ServiceMeta getServiceMeta(String name) {
		return serviceMap.get(name);
	}
	
	/**
	 * Get template identified by the given name
	 */
	public List<String> getServiceTemplate(String name, List<String> result) {
		// With result null this returns a new list, empty if the name has no template. Otherwise
		// it appends to result and returns it. Either way the stored list is never handed out.
		List<String> list = templateMap.get(name);
		if (result == null){
			if (list == null) {
				result = new ArrayList<String>();
			} else {
				result = new ArrayList<String>(list);
			}
		}else {
			if (list != null)
			result.addAll(templateMap.get(name));
		}
		return result;
	}

    /**
     * set the service template
     * @param name the server's name
     * @param v template
     */
	public void setServiceTemplate(String name, List<String> v) {
		// Stores the caller's list itself, so later edits to that list change the template without
		// firing an event.
		templateMap.put(name, v);
		//firePropertyChange will compare old value with new value, 
		//if equal the listener will not be notified, so we have to 
		//call the method with null for old value.
		pcs.firePropertyChange(PROPERTY_TEMPLATE, null, name);
	}
	
	/**
	 * Creates the list on first use; duplicates are kept. The event's new value is the server
	 * name, not the template.
	 */
	public void addTemplate(String server, String t) {
		List<String> list = templateMap.get(server);
		if (list == null) {
			list = new ArrayList<String>();
			templateMap.put(server, list);
		}
		list.add(t);
		pcs.firePropertyChange(PROPERTY_TEMPLATE, null, server);
	}
	
	/**
	 * Removes only the first equal entry and fires only when something was removed.
	 */
	public boolean removeTemplate(String server, String t) {
		List<String> list = templateMap.get(server);
		if (list == null) {
			return false;
		}
		boolean result = list.remove(t);
		if (result) {
			pcs.firePropertyChange(PROPERTY_TEMPLATE, null, server);
		}
		return result;
	}
	
	public boolean isServiceExisted(String name) {
		return serviceMap.get(name) != null;
	}
	
	/**
	 * Null is ignored. A service with the same name is replaced, and listeners still see an ADD
	 * event.
	 */
	public void addService(ServiceMeta serviceMeta) {
		if (serviceMeta == null) {
			return;
		}
		serviceMap.put(serviceMeta.getName(), serviceMeta);
		
		ServiceChangeEvent e = new ServiceChangeEvent(serviceMeta, ServiceChangeEvent.ADD);
		fireAddService(e);
	}
	
	/**
	 * Moves the service and its templates from the service's current name to the new one.
	 */
	public void renameService(ServiceMeta serviceMeta, String newName) {
		serviceMap.remove(serviceMeta.getName());
		List<String> list = templateMap.remove(serviceMeta.getName());
		serviceMeta.setName(newName);
		serviceMap.put(newName, serviceMeta);
		setServiceTemplate(newName, list);
	}
	
	/**
	 * Returns null without firing when the name is unknown. The removed service is not
	 * disconnected here.
	 */
	public ServiceMeta removeService(String serviceName) {
		ServiceMeta removed = serviceMap.remove(serviceName);
		
		if (removed == null) {
			return null;
		}
		ServiceChangeEvent e = new ServiceChangeEvent(removed, ServiceChangeEvent.REMOVE);
		fireRemoveService(e);
		
		return removed;
	}
	
	/**
	 * Disconnecting a service that is not initialized does nothing, so this can run repeatedly.
	 */
	public void disconnectAll() {
		for (ServiceMeta sm : serviceMap.values()) {
			sm.disconnect();
		}
	}
	
	public List<ServiceMeta> getServiceList() {
		// The list is a copy; changing it leaves the registry untouched.
		return new ArrayList<ServiceMeta>(serviceMap.values());
	}
	
	public int getServiceSize() {
		return serviceMap.size();
	}
	
	public Set<String> getServiceNames(){
		// Live sorted view of the registry keys: it follows later adds and removes, and removing
		// through it drops a service without an event.
		return serviceMap.keySet();
	}
	
	/**
	 * get the next pool name
	 */
	public synchronized String getNextPoolName() {
		// Post-increment yields "0", "1", "2" and so on. Synchronized so two constructors never
		// get the same name.
		return serviceSequence++ + "";
	}
	
	public void addServiceListener(ServiceListener listener) {
		// Adding the same listener twice makes it notified twice.
		listenerList.add(ServiceListener.class, listener);
	}
	
	public void removeServiceListener(ServiceListener listener) {
		listenerList.remove(ServiceListener.class, listener);
	}
	
	/**
	 * The listener array holds class/listener pairs, hence the step of two. With two listeners it
	 * is [class, l1, class, l2], so i starts at 2.
	 */
	public void fireAddService(ServiceChangeEvent e) {
		// Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ServiceListener.class) {
            	((ServiceListener)listeners[i+1]).addService(e);
            }
        }
	}
	
	public void fireRemoveService(ServiceChangeEvent e) {
		// Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ServiceListener.class) {
            	((ServiceListener)listeners[i+1]).removeService(e);
            }
        }
	}
	
	public void fireUpdateService(ServiceChangeEvent e) {
		// Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ServiceListener.class) {
            	((ServiceListener)listeners[i+1]).updateService(e);
            }
        }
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
}
