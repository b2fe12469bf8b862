package com.cyrinor.sellside.enterprise.internal.promotion;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;

/**
 * Extension factory creating instance of the {@link ChannelBORebateExtensionImpl} class that provides access
 * to the rebate business object repository.
 * 
 * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory
 */
public class ChannelBORebateExtensionFactory extends AbstractBusinessObjectExtensionFactory<ChannelBO>
{
    private static final Class<?> EXTENSION_CLASS = ChannelBORebateExtensionImpl.class;

    private static final String EXTENSION_ID =  "Rebate";

    /**
     * The method implements the creation of extensions which provides access to the RebateBORepository.
     * 
     * @param channel reference to the business object
     * @return the created extension
     */
    @Override
    public BusinessObjectExtension<ChannelBO> createExtension(ChannelBO channel)
    {
        return new ChannelBORebateExtensionImpl(EXTENSION_ID, channel);
    }

    /**
     * The method defines to which business object type this extension should be applied.
     * In this case it is all defined ChannelBO objects
     * 
     * @return {@link ChannelBO} class object
     */
    public Class<ChannelBO> getExtendedType()
    {
        return ChannelBO.class;
    }
}
