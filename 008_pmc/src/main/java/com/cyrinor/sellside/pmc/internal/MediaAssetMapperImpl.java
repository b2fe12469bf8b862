package com.cyrinor.sellside.pmc.internal;

import com.cyrinor.sellside.pmc.capi.configuration.MediaAssetMapper;

public class MediaAssetMapperImpl implements MediaAssetMapper {

    
    /**
     * Name of the pagelet definition.
     */
    private String pageletDefinition;

    
    /**
     * Name of the pagelet configuration. Will be formatted with %N$s.
     */
    private String pageletConfiguration;

    
    /**
     * Name of the pagelet. Will be formatted with %1$s.
     */
    private String pageletName;
    
    
    /**
     * @see MediaAssetMapper#getPageletDefinition()
     */
    @Override
    public String getPageletDefinition() {
        return pageletDefinition;
    }
    
    
    /**
     * @see MediaAssetMapper#getPageletConfiguration(String)
     */
    @Override
    public String getPageletConfiguration(String stagingVersion) {
        return String.format(pageletConfiguration, stagingVersion);
    }

    
    /**
     * @see MediaAssetMapper#getPageletConfiguration(String, String)
     */
    @Override
    public String getPageletConfiguration(String stagingVersion, String clientLocale) {
        return String.format(pageletConfiguration, stagingVersion, clientLocale);
    }
    
    
    /**
     * @see MediaAssetMapper#getPageletConfiguration(String, String, String)
     */
    @Override
    public String getPageletConfiguration(String stagingVersion, String clientLocale, String pageletConfigurationId) {
        return String.format(pageletConfiguration, stagingVersion, clientLocale, pageletConfigurationId);
    }

    
    /**
     * @see MediaAssetMapper#getPageletName(String)
     */
    @Override
    public String getPageletName(String pageletConfigurationId) {
        return String.format(pageletName, pageletConfigurationId);
    }

    
    /**
     * Setter for {@link #pageletDefinition}
     * 
     * @param pageletDefinition
     *            Name of pagelet definition
     */
    public void setPageletDefinition(String pageletDefinition) {
        this.pageletDefinition = pageletDefinition;
    }

    
    /**
     * Setter for {@link #pageletConfiguration}
     * 
     * @param pageletConfiguration
     *            Pattern of pagelet configuration
     */
    public void setPageletConfiguration(String pageletConfiguration) {
        this.pageletConfiguration = pageletConfiguration;
    }

    
    /**
     * Setter for {@link #pageletName}
     * 
     * @param pageletName
     *            Pattern of pagelet name
     */
    public void setPageletName(String pageletName) {
        this.pageletName = pageletName;
    }
    
}
