// Stand-in for the host platform's read access to the custom attributes of an object.
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.foundation.quantity.Money;

import java.util.Date;
import java.util.Iterator;

public interface Extensible
{
    String getString(String name);

    Integer getInteger(String name);

    Boolean getBoolean(String name);

    Date getDate(String name);

    String getText(String name);

    Money getMoney(String name);

    Object getAttribute(String name);

    boolean containsAttribute(String name);

    AttributeValue getAttributeValue(String name);

    AttributeValue getAttributeValue(String name, LocaleInformation locale);

    String getLocalizedString(String name, LocaleInformation locale);

    String getLocalizedText(String name, LocaleInformation locale);

    Iterator<AttributeValue> createAttributeValuesIterator();

    Iterator<String> createAttributeNamesIterator();
}
