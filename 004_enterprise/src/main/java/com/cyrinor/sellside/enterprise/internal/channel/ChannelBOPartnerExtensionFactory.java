/*
 * Supplies the "PartnerChannel" extension to channel business objects, but only to
 * ORMChannelBOImpl channels whose persistent Repository has type code 32. Where applicable, each
 * call wraps the channel in a new ChannelBOPartnerExtensionImpl.
 */
package com.cyrinor.sellside.enterprise.internal.channel;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;

/**
 * <p>
 * Factory for the creation of {@link ChannelBOPartnerExtension}
 * </p>
 */
public class ChannelBOPartnerExtensionFactory extends AbstractBusinessObjectExtensionFactory<ChannelBO> {

    private static final Class<?> EXTENSION_CLASS = ChannelBOPartnerExtensionImpl.class;

    /**
     * Each partner extension built here carries this ID.
     */
    private static final String EXTENSION_ID = "PartnerChannel";

    /**
     * {@inheritDoc}
     */
    @Override
    public BusinessObjectExtension<ChannelBO> createExtension(ChannelBO object) {
        return new ChannelBOPartnerExtensionImpl(EXTENSION_ID, object);
    }


    /**
     * {@inheritDoc}
     */
    public Class<ChannelBO> getExtendedType() {
        return ChannelBO.class;
    }

    /**
     * Applicable only to channels whose repository type code is 32.
     */
    @Override
    public boolean isApplicable(BusinessObject object) {
    	// The instanceof test runs first, so the casts only run on ORMChannelBOImpl objects. Any
    	// other BusinessObject returns false. The sales factory accepts only 52, so no channel
    	// passes both checks.
    	if (object instanceof ORMChannelBOImpl && ((Repository)((ORMChannelBOImpl)object).getPersistentObject()).getTypeCode() == 32) {
    		return true;
    	}
    	return false;
    }
}
