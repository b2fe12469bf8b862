// Stand-in for the host platform's imported price-list element: ID, domain, price type, target group and its extension elements.
package com.cyrinor.component.pricing.internal.impex;

import com.cyrinor.beehive.core.capi.impex.ExtensibleElementBusinessObject;

import java.util.Collection;

public interface ElementPriceList extends ExtensibleElementBusinessObject
{
    String getID();

    String getDomainID();

    String getPriceType();

    String getTargetGroupID();

    boolean removeFromDatabase();

    void addExtensionElement(Object extensionElement);

    <T> Collection<T> getExtensionElements(Class<T> type);
}
