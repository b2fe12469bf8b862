package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common;

/**
 * Data types of custom attributes as they are named in {@link AttributeRO#getDatatype()}.
 */
public enum EnumAttributeTypes
{
    /**
     * Constant names are the datatype strings that clients see, such as "STRING".
     */
    INTEGER,
    DOUBLE,
    STRING,
    LONG,
    BOOLEAN,
    DATE,
    DECIMAL,
    MONEY,
    QUANTITY,
    TEXT
}
