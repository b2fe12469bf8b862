package com.cyrinor.sellside.pmc.capi.configuration;

/**
 * This interface maps content of area MEDIA_ASSETS of param pagePath.<br />
 * This should allow to define different fordering and structure of data in
 * this data area.
 * 
 */

public interface MediaAssetMapper {
    
    /**
     * Returns the uri of place where to find the PAGLET about structure of mapper data.
     * This kind of PAGLET is optional.
     * @return null or PAGLET uri as String
     */
    String getPageletDefinition();
    
    /**
     * Returns the uri of pagelet to render configuration of the mapper.
     * This PAGLET interface can be used by backoffice or storefront.
     * This kind of PAGLET is optional.
     * @return null or PAGLET as String
     */
    String getPageletConfiguration(String pageletName);
    /**
     * Returns the uri of pagelet to render configuration with initialized  parameter value 
     * of the mapper.
     * This PAGLET interface can be used by backoffice or storefront.
     * This kind of PAGLET is optional.
     * @return null or PAGLET as String
     */
    String getPageletConfiguration(String pageletName, String key);
    /**
     * Returns the uri of pagelet to render configuration with initialized  parameter values 
     * of the mapper.
     * This PAGLET interface can be used by backoffice or storefront.
     * This kind of PAGLET is optional.
     * @return null or PAGLET as String
     */
    String getPageletConfiguration(String pageletName, String key, String value);
    
    /**
     * Returns the name and path of PAGLET where to find the place of configuration parameter 
     * for the relevant content specific area of pagelet.
     * This kind of PAGLET is optional.
     * If no pagelet name is returned, no pagelet will be rendered.
     * PAGLET: template to be rendered needs to call getPageletConfiguration also.
     * @return null, empty or PAGLET path as String
     */
    String getPageletName(String area);
    
}
