/*
 * Orders preview attribute values by the name of their Currency value object, returning 0 at once
 * for values that are equal.
 */
package com.cyrinor.sellside.preview.internal.webforms.comparator;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;

import java.util.Comparator;

public class CurrencyPCAVComparator
        implements Comparator<PreviewConfigurationAttributeValue>
{

    @Override
    public int compare(PreviewConfigurationAttributeValue value1, PreviewConfigurationAttributeValue value2)
    {
        if (value1.equals(value2))
        {
            return 0;
        }
        else
        {
            Currency c1 = value1.getValueObject(Currency.class);
            Currency c2 = value2.getValueObject(Currency.class);
            // Uses String.compareTo, which is case-sensitive, so "Euro" sorts before "euro".
            return c1.getCurrencyName().compareTo(c2.getCurrencyName());
        }
    }

}
