// Stand-in for the host platform's value of one custom attribute: its name, type code, locale and value.
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.util.Date;

public interface AttributeValue
{
    String getName();

    int getType();

    boolean isLocalized();

    String getLocaleID();

    Object getObject();

    String getStringValue();

    int getIntValue();

    double getDoubleValue();

    long getLongValue();

    boolean getBooleanValue();

    Date getDateValue();

    BigDecimal getDecimalValue();

    Money getMoneyValue();

    Quantity getQuantityValue();

    String getTextValue();
}
