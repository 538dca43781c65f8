/*
 * Serializable holder for a list of table configuration presets plus the name of the default one.
 * When no default name is set and the list is not empty, the getter chooses the first preset's
 * name and keeps it.
 */
package com.fenlanor.plugin.webexplore.ibator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The model used to load and save predefined table configuration model;
 * 
 *
 */
public class PredefinedTableConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String defaultTableConfigModel;
	private List<PredefinedTableConfigModel> list;
	
	
	public PredefinedTableConfiguration() {
		list = new ArrayList<PredefinedTableConfigModel>();
	}



	public String getDefaultTableConfigModel() {
		// Filled lazily and kept, so later reordering of the list does not change a default
		// already chosen.
		if (defaultTableConfigModel == null && list.size() > 0) {
			defaultTableConfigModel = list.get(0).getName();
		}
		return defaultTableConfigModel;
	}

	public List<PredefinedTableConfigModel> getTableConfigModelList() {
		return list;
	}



	public void setTableConfigModelList(List<PredefinedTableConfigModel> list) {
		this.list = list;
	}
	
	public void addPredefinedModel(PredefinedTableConfigModel model)
	{
		list.add(model);
	}
	
	public void removePredefinedModel(PredefinedTableConfigModel model)
	{
		// The model class defines no equals, so removal and indexOf match the same instance only.
		list.remove(model);
	}
	
	public void clearPredefinedModel()
	{
		list.clear();
	}
	
	public void replacePredefinedModel(PredefinedTableConfigModel newModel,PredefinedTableConfigModel oldModel)
	{
		// oldModel must be in the list; otherwise indexOf gives -1 and set throws
		// IndexOutOfBoundsException.
		int index = list.indexOf(oldModel);
		list.set(index, newModel);
	}



	public void setDefaultTableConfigModel(String defaultTableConfigModel) {
		this.defaultTableConfigModel = defaultTableConfigModel;
	}
}
