// Stand-in for the host platform's application type: its ID, cartridges, named objects and Java extensions.
package com.cyrinor.beehive.core.capi.domain;

import java.util.List;

public interface ApplicationType
{
    String getID();

    Object getNamedObject(String name);

    List<String> getCartridgeNamesList();

    <T> List<T> getJavaExtensions(Class<T> extensionType, String extensionPointID);
}
