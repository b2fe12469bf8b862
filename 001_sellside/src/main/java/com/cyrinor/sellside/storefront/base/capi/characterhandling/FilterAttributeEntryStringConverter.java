/*
 * Gives a search filter attribute entry's value, rather than any other property, as its string
 * form for localization string conversion.
 */
package com.cyrinor.sellside.storefront.base.capi.characterhandling;

import com.cyrinor.beehive.core.capi.localization.characterhandling.StringConverter;
import com.cyrinor.component.search.capi.FilterAttributeEntry;

public class FilterAttributeEntryStringConverter implements StringConverter<FilterAttributeEntry>
{
    @Override
    public String convert(FilterAttributeEntry filterAttributeEntry)
    {
        return filterAttributeEntry.getValue();
    }
    
}
