/*
 * Abstract base for the content resource objects. It carries the definition qualified name, the
 * configuration parameters keyed by name, and a link, each set and returned as given without
 * copying. PageletRO, SlotRO and PageletEntryPointRO extend it, so these three properties appear
 * in each of their JSON forms, and the Swagger annotations document them there.
 */
package com.cyrinor.sellside.rest.pmc.capi.resourceobject;

import com.cyrinor.component.rest.capi.resourceobject.LinkRO;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public abstract class CMSRO implements ReferencableElementRO, ConfigurationParameterCtnrRO {

    private String definitionQualifiedName;

    /**
     * Null until set; the NON_NULL rule on the ConfigurationParameterCtnrRO getter keeps a null
     * map out of the JSON.
     */
    private Map<String, ConfigurationParameterRO> configurationParameter;

    private LinkRO link;

    @Override
    @ApiModelProperty(value = "the definition qualified name of the returned element", required = true)
    public String getDefinitionQualifiedName()
    {
        return definitionQualifiedName;
    }

    @Override
    public void setDefinitionQualifiedName(String definitionQualifiedName)
    {
        this.definitionQualifiedName = definitionQualifiedName;
    }

    @Override
    @ApiModelProperty("the map of ConfigurationParameterROs with their names as keys")
    public Map<String, ConfigurationParameterRO> getConfigurationParameters()
    {
        return configurationParameter;
    }

    @Override
    public void setConfigurationParameters(Map<String, ConfigurationParameterRO> configurationParameter)
    {
        this.configurationParameter = configurationParameter;
    }

    @ApiModelProperty("the link to the returned element")
    public LinkRO getLink()
    {
        return link;
    }

    public void setLink(LinkRO link)
    {
        this.link = link;
    }

}
