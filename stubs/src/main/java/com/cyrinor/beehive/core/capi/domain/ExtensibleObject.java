// Stand-in for the host platform's persistent object with custom attributes that can be read and written.
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.foundation.quantity.Money;

import java.util.Date;

public interface ExtensibleObject extends PersistentObject, Extensible
{
    void putString(String name, String value);

    void putInteger(String name, Integer value);

    void putBoolean(String name, boolean value);

    void putDate(String name, Date value);

    void putText(String name, String value);

    void putMoney(String name, Money value);

    void removeAttribute(String name);
}
