/*
 * Converts one AttributeValue into an AttributeRO. The datatype is the enum name looked up from
 * the value's integer type code, and the value comes from the matching typed getter. Null is
 * returned instead of an object when the value is localized for a locale other than the current
 * one, or when its type code has no entry in the table.
 */
package com.cyrinor.sellside.rest.common.v1.internal.mapper.common;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.localization.provider.CurrentLocaleProvider;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.AttributeRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.EnumAttributeTypes;

import java.util.Objects;

import javax.inject.Inject;

/**
 * This is the attributeROMapper to maps one {@link AttributeValue} to a corresponding {@link AttributeRO}
 */
public class AttributeROMapper implements ObjectMapper<AttributeValue, AttributeRO>
{

    /**
     * Indexed by AttributeValue.getType(); a null slot marks a code with no API datatype. The
     * non-null indices (1-3 and 8-14) must stay in step with the switch cases in resolve, because
     * a code filled here but missing there falls to the default branch and yields null.
     */
    static EnumAttributeTypes[] types = {null, EnumAttributeTypes.INTEGER, EnumAttributeTypes.DOUBLE, EnumAttributeTypes.STRING, null, null, null, null, EnumAttributeTypes.LONG, EnumAttributeTypes.BOOLEAN, EnumAttributeTypes.DATE, EnumAttributeTypes.DECIMAL, EnumAttributeTypes.MONEY, EnumAttributeTypes.QUANTITY, EnumAttributeTypes.TEXT, null, null, null, null};
    
    /**
     * Filled by field injection when Guice builds this mapper, and read only for localized values.
     */
    @Inject
    private CurrentLocaleProvider localeProvider;
    
    @Override
    public AttributeRO resolve(AttributeValue source)
    {
        // A null source fails here with NullPointerException rather than later inside the getters.
        Objects.requireNonNull(source);
        // localized attribute values other than of the current locale are not transferred into the resource object
        if(source.isLocalized() && !source.getLocaleID().equals(localeProvider.getCurrentLocale().getLocaleID())){
            return null;
        }
        
        AttributeRO attributeRO = new AttributeRO();
        attributeRO.setName(source.getName());
        int type = source.getType();
        // the type defined in the attribute value does not have a matching type in the api: potentially the type is not yet implemented
        if(type < 0 || type >= types.length || types[type] == null){
            return null;
        }
        attributeRO.setDatatype(types[type].name());
        // Case labels repeat the table indices; for example, code 12 has datatype "MONEY" from
        // types[12] and takes its value from getMoneyValue.
        switch(type){
            case 1:
                attributeRO.setValue(source.getIntValue());
                break;
            case 2 :
                attributeRO.setValue(source.getDoubleValue());
                break;
            case 3 :
                attributeRO.setValue(source.getStringValue());
                break;
            case 8 :
                attributeRO.setValue(source.getLongValue());
                break;
            case 9 :
                attributeRO.setValue(source.getBooleanValue());
                break;
            case 10  :
                attributeRO.setValue(source.getDateValue());
                break;
            case 11 :
                attributeRO.setValue(source.getDecimalValue());
                break;
            case 12 :
                attributeRO.setValue(source.getMoneyValue());
                break;
            case 13 :
                attributeRO.setValue(source.getQuantityValue());
                break;
            case 14 : 
                attributeRO.setValue(source.getTextValue());
                break;
            default :
                return null;
        }
        return attributeRO;
    }

}
