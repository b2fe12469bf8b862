package com.cyrinor.sellside.enterprise.internal.promotion;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;

/**
 * Extension factory creating instance of the {@link ChannelBOPromotionExtensionImpl} class that provides access
 * to the promotion business object repository.
 * 
 * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory
 */
public class ChannelBOPromotionExtensionFactory extends AbstractBusinessObjectExtensionFactory<ChannelBO>
{
    private static final Class<?> EXTENSION_CLASS = ChannelBOPromotionExtensionImpl.class;

    private static final String EXTENSION_ID =  "Promotion";

    /**
     * The method implements the creation of extensions which provides access to the PromotionBORepository.
     * 
     * @param channel reference to the business object
     *  @return the created extension
     */
    @Override
    public BusinessObjectExtension<ChannelBO> createExtension(ChannelBO channel)
    {
        return new ChannelBOPromotionExtensionImpl(EXTENSION_ID, channel);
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
