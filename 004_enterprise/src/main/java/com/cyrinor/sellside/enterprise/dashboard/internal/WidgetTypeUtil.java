/*
 * Reads a widget type's URI by its prefix. A "pipeline:" prefix names the pipeline directly, while
 * "configurable:" and "placeholder:" map to fixed pipelines. getURL loads the class named after
 * "configurable:" and asks it for the URL, returns null for the other prefixed URIs, and otherwise
 * treats the URI itself as the URL.
 */
package com.cyrinor.sellside.enterprise.dashboard.internal;

import com.cyrinor.component.dashboard.capi.WidgetBO;
import com.cyrinor.component.dashboard.capi.WidgetType;
import com.cyrinor.sellside.enterprise.dashboard.capi.URLProvider;

public class WidgetTypeUtil {
	
	public static final String PIPELINE_PREFIX="pipeline:";
	public static final String CONFIGURABLE_PREFIX="configurable:";
	private static final String PLACEHOLDER_PREFIX="placeholder:";
	

	/**
	 * For example, "pipeline:Foo-Start" gives "Foo-Start", and an unprefixed URI gives null. A
	 * null uri throws NullPointerException.
	 */
	private static String getTargetPipeline(String uri){
		if(uri.startsWith(PIPELINE_PREFIX)){
			return uri.substring(PIPELINE_PREFIX.length());
		}else if(uri.startsWith(CONFIGURABLE_PREFIX)){
			return "RenderMandatoryConfigurationWidget-Start";
		}else if(uri.startsWith(PLACEHOLDER_PREFIX)){
            return "RenderPlaceholderWidget-Start";
        }
		return null;
	}
	public static String getTargetPipeline(WidgetType widgetType){
		String uri= widgetType.getURI();
		return getTargetPipeline(uri);
	}
	
	public static String getURL(WidgetBO widgetBO){
		String uri= widgetBO.getWidgetType().getURI();
		if(uri.startsWith(CONFIGURABLE_PREFIX)){
			String className = uri.substring(CONFIGURABLE_PREFIX.length());
			URLProvider urlProvider;
			try {
				// The class needs an accessible no-argument constructor and must implement
				// URLProvider. Any failure is rethrown unchecked, naming the class and widget type
				// ID.
				Class<?> clazz = Class.forName(className);
				Object instance = clazz.newInstance();
				urlProvider =(URLProvider)instance;
			} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException ex) {
			    throw new RuntimeException("The URLProvider '" + className + "' of the widget type '" + widgetBO.getWidgetType().getID() + "' could not be instantiated.", ex);
			    
			}
			return urlProvider.getURL(widgetBO);
		}else if(null!=getTargetPipeline(uri)){
			return null;
		}else{
			return uri;
		}
	}
	

}
