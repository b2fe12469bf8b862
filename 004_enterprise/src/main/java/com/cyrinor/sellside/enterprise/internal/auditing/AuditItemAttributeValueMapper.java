package com.cyrinor.sellside.enterprise.internal.auditing;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Maps attribute value keys to localized values.
 */
public class AuditItemAttributeValueMapper
{
    /**
     * Returns the mapped attribute value as String, if after mapping the value is still a Collection, a Collection
     * containing mapped values is returned.
     * 
     * @param attributeName The name of the attribute to map its value.
     * @param attributeValue The attribute value to map.
     * @param auditedItemClassName The audited item's class name.
     * @param localeInformation The locale information.
     * @return The mapped attribute value.
     */
    public static Object formatAttributeValue(String attributeName, Object attributeValue, String auditedItemClassName, LocaleInformation localeInformation)
    {
        if(attributeValue == null)
        {
            return "";
        }
        
        if(attributeValue instanceof Collection<?>)
        {
            return formatMultipleAttributeValue(attributeName, (Collection<?>)attributeValue, auditedItemClassName, localeInformation);
        }
        
        String mappedValue = getMappedAttributeValue(attributeName, attributeValue, auditedItemClassName, localeInformation, attributeValueToString(attributeValue));
        
        return mappedValue != null ? mappedValue : attributeValue;
    }
    
    private static Collection<?> formatMultipleAttributeValue(String attributeName, Collection<?> attributeValue, String auditedItemClassName, LocaleInformation localeInformation)
    {
        Collection<Object> result = new ArrayList<Object>();
        
        for(Object item : attributeValue)
        {
            String valueAsString = attributeValueToString(item);

            String mappedValue = getMappedAttributeValue(attributeName, item, auditedItemClassName, localeInformation, valueAsString);
            result.add(mappedValue != null ? mappedValue : item);
        }
        
        return result;
    }
    
    private static String attributeValueToString(Object value)
    {
        if(value == null)
        {
            return "";
        }
        
        if(value instanceof char[])
        {
            return new String((char[])value); 
        }
        else
        {
            return value.toString();    
        }
    }
    
    private static String getMappedAttributeValue(String attributeName, Object attributeValue, String auditedItemClassName, LocaleInformation localeInformation, String attributeStringValue)
    {
        String prefix = getAttributeLocalizationKeyPrefix(auditedItemClassName, attributeName);
        LocalizationProvider localizationProvider = NamingMgr.getProvider(LocalizationProvider.class);
        Request request = Request.getCurrent();
        LocalizationContext locale = LocalizationContext.create(request.getLocale());

        if(attributeStringValue.isEmpty())
        {
            String value = localizationProvider.getText(locale, prefix, new Object[]{});
            return value != null ? value : attributeStringValue;
        }
        else
        {
            String value = localizationProvider.getText(locale, prefix + "." + attributeStringValue, new Object[]{});
            if(value == null)
            {
                //if a localization key has no dedicated value mapping then the localization key's value is used and is formatted with the attribute's value
                value = localizationProvider.getText(locale, prefix, new Object[]{attributeValue});                
            }
            
            return value;
        }        
    }
    
    private static String getAttributeLocalizationKeyPrefix(String auditItemType, String attributeName)
    {
        return "auditing.attribute." + auditItemType + "." + attributeName + ".value";
    }

}
