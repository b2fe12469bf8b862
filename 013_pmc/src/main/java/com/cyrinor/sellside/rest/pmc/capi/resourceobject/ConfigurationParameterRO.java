/*
 * Turns a domain ConfigurationParameter into a REST value object. The constructor copies the
 * definition qualified name and reads the attribute stored under the parameter's own name, taking
 * the locale-specific value for localized parameters. Multi-valued parameters become a list of
 * strings and single ones a string, so the JSON type of the value property depends on the
 * definition.
 */
package com.cyrinor.sellside.rest.pmc.capi.resourceobject;

import com.google.common.collect.Streams;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameter;

import io.swagger.annotations.ApiModelProperty;

import java.util.Iterator;
import java.util.stream.Collectors;

public class ConfigurationParameterRO implements ReferencableElementRO
{

    private String definition;

    private Object value;

    public ConfigurationParameterRO(ConfigurationParameter value, LocaleInformation locale)
    {
        this.definition = value.getDefinitionQualifiedName();

        boolean isMultiple = value.getConfigurationParameterDefinition().isMultiple();

        AttributeValue av = value.isLocalized() ? value.getAttributeValue(value.getName(), locale)
                : value.getAttributeValue(value.getName());

        if (isMultiple) {
            @SuppressWarnings("unchecked")
            Iterator<String> sValues = (Iterator<String>)av.getObject();
            setValue(Streams.stream(sValues).collect(Collectors.toList()));

        } else {
            String stringValue =  av.getStringValue();
            setValue(stringValue);
        }
    }

    @Override
    @ApiModelProperty("the definition qualified name of the returned ConfigurationParameter")
    public String getDefinitionQualifiedName()
    {
        return definition;
    }

    @Override
    public void setDefinitionQualifiedName(String definition)
    {
        this.definition = definition;
    }

    @ApiModelProperty("the (localized) value of the returned ConfigurationParameter")
    public Object getValue()
    {
        return value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }

}
