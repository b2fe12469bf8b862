package com.cyrinor.sellside.rest.common.v1.internal.link.address;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.sellside.rest.common.v1.capi.link.AbstractLinkResolver;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;

/**
 * This class will resolve AddressRO's URN to the according REST resource path.
 * The resource path differs depending on the prefix of the URN.
 */
public class AddressROLinkResolver extends AbstractLinkResolver<AddressRO>
{
    private static final String BASKET_URN_PREFIX = "urn:address:basket:";
    private static final String CUSTOMER_URN_PREFIX = "urn:address:customer:";
    
    @Override
    protected String getResourcePath(AddressRO address)
    {
        String urn = address.getUrn();
        
        // A basket address always has a basket id and an id.
        if (urn.startsWith(BASKET_URN_PREFIX))
        {
            String unprefixedURN = urn.substring(BASKET_URN_PREFIX.length());
            int index = unprefixedURN.indexOf(":");
            
            if (index == -1)
            {
                Logger.warn(this, "Address URN '{}' is malformed.", (Object) urn);
                return null;
            }
            String basketID = unprefixedURN.substring(0, index);
            
            return "/baskets/" + basketID + "/addresses/" + address.getId();
        }
        // A customer address always has a customer id and an id.
        else if (urn.startsWith(CUSTOMER_URN_PREFIX))
        {
            String unprefixedURN = urn.substring(CUSTOMER_URN_PREFIX.length());
            int index = unprefixedURN.indexOf(":");
            
            if (index == -1)
            {
                Logger.warn(this, "Address URN '{}' is malformed.", (Object) urn);
                return null;
            }
            String customerID = unprefixedURN.substring(0, index);
            
            return "/customers/" + customerID + "/addresses/" + address.getId();
        }
        
        return null;
    }
}
