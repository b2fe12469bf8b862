package com.cyrinor.sellside.enterprise.internal.pagelet.modelrepository;

/**
 * Provide selected application - specific one, all or none.
 * App strategy shares CMS_SELECTED_APP parameter only inside current session,
 * and URL parameter is used to choose which one is use. 
 */
public interface SelectedAppProvider
{

	/**
	 * Get chosen application type.
	 * @return application type id for instance: master
	 */
	String getSelectedAppID();
	
	/**
	 * Check if a specific application type was selected.
	 * @return true if an application type was selected.
	 */
	Boolean isAppSelected();
	
	/**
	 * Check if was requested to use all models in CMS.
	 * @return true if user asks to use all models in CMS (no filtering by specific cartridge).
	 */
	Boolean areAllAppsSelected();
	
}
