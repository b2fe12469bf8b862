/*
 * Returns the URL stored in the widget's WidgetURLConfiguration, or null if that configuration is
 * missing or its URL is blank.
 */
package com.cyrinor.sellside.enterprise.dashboard.internal;

import com.cyrinor.component.dashboard.capi.WidgetBO;
import com.cyrinor.sellside.enterprise.dashboard.capi.URLProvider;
import com.cyrinor.sellside.enterprise.internal.widgets.WidgetURLConfiguration;

public class URLProviderImpl implements URLProvider {

	@Override
	public String getURL(WidgetBO widgetBO) 
	{
		WidgetURLConfiguration configuration = widgetBO.getConfiguration(WidgetURLConfiguration.class);
		if(null==configuration){
			return null;
		}
		String url = configuration.getURL();
		// A whitespace-only value such as "  " also counts as blank, so callers get null rather
		// than an unusable URL.
		if(null==url || 0==url.trim().length()){
			url = null;
		}
		return url;
	}
	
}
