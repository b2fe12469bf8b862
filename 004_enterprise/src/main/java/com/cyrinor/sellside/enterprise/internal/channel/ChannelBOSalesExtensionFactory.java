/*
 * Supplies the "SalesChannel" extension to channel business objects, but only to ORMChannelBOImpl
 * channels whose persistent Repository has type code 52. For those it wraps the channel in a new
 * ChannelBOSalesExtensionImpl.
 */
package com.cyrinor.sellside.enterprise.internal.channel;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;

/**
 * <p>
 * Factory for the creation of {@link ChannelBOSalesExtension}
 * </p>
 */
public class ChannelBOSalesExtensionFactory extends AbstractBusinessObjectExtensionFactory<ChannelBO> {

    private static final Class<?> EXTENSION_CLASS = ChannelBOSalesExtensionImpl.class;

    /**
     * Each sales extension built here carries this ID.
     */
    private static final String EXTENSION_ID = "SalesChannel";

    /**
     * {@inheritDoc}
     */
    @Override
    public BusinessObjectExtension<ChannelBO> createExtension(ChannelBO object) {
        return new ChannelBOSalesExtensionImpl(EXTENSION_ID, object);
    }

    /**
     * {@inheritDoc}
     */
    public Class<ChannelBO> getExtendedType() {
        return ChannelBO.class;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isApplicable(BusinessObject object) {
    	// Objects that are not ORMChannelBOImpl are rejected before any cast. Because the partner
    	// factory requires 32, a channel with type code 52 gets a sales extension but never a
    	// partner extension.
    	if (object instanceof ORMChannelBOImpl && ((Repository)((ORMChannelBOImpl)object).getPersistentObject()).getTypeCode() == 52) {
    		return true;
    	}
    	return false;
    }

}
