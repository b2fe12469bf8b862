package com.cyrinor.sellside.enterprise.internal.widgets;

import com.cyrinor.platform.property.capi.annotation.PropertyGroup;

import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.NotEmpty;
import org.hibernate.validator.constraints.URL;

/**
 * A configuration to define an url that will be used for an iframe
 *  */

@PropertyGroup
public interface WidgetURLConfiguration {
	
	 /**
     * Returns the url to the widget.
     * 
     * @return configured URL to the widget
     */
    @NotEmpty
    @URL(regexp = "https?://.*",flags=Pattern.Flag.CASE_INSENSITIVE)
    String getURL();
}
