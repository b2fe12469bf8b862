/*
 * Maps a widget object to a URL string.
 */
package com.cyrinor.sellside.enterprise.dashboard.capi;

import com.cyrinor.component.dashboard.capi.WidgetBO;

public interface URLProvider {
	public String getURL(WidgetBO widgetBO);
}
