/*
 * Holds one named attribute with its value and a datatype string for JSON exchange. Jackson builds
 * it through the no-argument constructor and the setters, while code can use the three-argument
 * constructor, which accepts only non-null strings. Null fields are left out of the JSON, and the
 * rest are written in alphabetical order: datatype, name, value.
 */
package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Representation of a single attribute.
 */
@ApiModel(
                value = "AttributeRO.v1", 
                description = "A representation of an attribute"
)
@JsonInclude(value = Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public class AttributeRO
{
    private String datatype;
    private Object value;
    private String name;

    /**
     * REQUIRED by jackson.
     */
    public AttributeRO()
    {

    }

    /**
     * Each argument goes through Objects.requireNonNull, so a null throws NullPointerException
     * before any field is set; the setters have no such check, and setValue accepts any Object,
     * not only a String.
     */
    public AttributeRO(String name, String value, String datatype)
    {
        Objects.requireNonNull(name);
        Objects.requireNonNull(value);
        Objects.requireNonNull(datatype);
        this.name = name;
        this.value = value;
        this.datatype = datatype;
    }

    @ApiModelProperty(value = "name of the attribute.", readOnly = true)
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }


    @ApiModelProperty(value = "The datatype.", example = "java.lang.String")
    public String getDatatype()
    {
        return this.datatype;
    }

    public void setDatatype(String datatype)
    {
        this.datatype = datatype;
    }

    @ApiModelProperty(value = "The value of the attribute.")
    public Object getValue()
    {
        return this.value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }
}
