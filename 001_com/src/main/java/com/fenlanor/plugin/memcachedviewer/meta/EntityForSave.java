/*
 * Serializable holder for what a saved service needs: its name, pool settings, template strings
 * and service type. Fields start as null or 0, and the setters store what they get without checks
 * or copies, so a list passed in stays shared with its caller.
 */
package com.fenlanor.plugin.memcachedviewer.meta;

import java.io.Serializable;
import java.util.List;

public class EntityForSave implements Serializable{

	private static final long serialVersionUID = 1L;
	private String name;
	private SockIoPoolConfig config;
	
	private List<String> templateList;
	
	private int serviceType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SockIoPoolConfig getConfig() {
		return config;
	}

	public void setConfig(SockIoPoolConfig config) {
		this.config = config;
	}

	public List<String> getTemplateList() {
		return templateList;
	}

	public void setTemplateList(List<String> templateList) {
		this.templateList = templateList;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}
	
}
