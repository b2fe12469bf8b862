/*
 * Contract for elements exposing a settable definition qualified name.
 */
package com.cyrinor.sellside.rest.pmc.capi.resourceobject;

public interface ReferencableElementRO
{

    String getDefinitionQualifiedName();

    void setDefinitionQualifiedName(String definitionQualifiedName);

}
