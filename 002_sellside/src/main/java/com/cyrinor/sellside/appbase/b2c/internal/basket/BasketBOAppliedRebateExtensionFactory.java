/*
 * Creates the applied-rebate extension for baskets of the concrete ORM basket type and registers
 * it under the id "AppliedRebate". The framework calls getExtendedType to learn which business
 * objects this factory serves. It then calls createExtension for each such object.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.orm.internal.BasketBOImpl;

/**
 * The Class BasketBOAppliedRebateExtensionFactory.
 *
 *
 */
public class BasketBOAppliedRebateExtensionFactory extends AbstractBusinessObjectExtensionFactory<BasketBOImpl>
{
    private static final Class<?> EXTENSION_CLASS = BasketBOAppliedRebateExtensionImpl.class;
    /**
     * Every extension created here carries this id, so all rebate extensions share one identifier.
     */
    private static final String EXTENSION_ID = "AppliedRebate";

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.beehive.businessobject.capi.
     * BusinessObjectExtensionFactory#createExtension(com.cyrinor.beehive.businessobject.capi.
     * BusinessObject)
     */
    @Override
    public BusinessObjectExtension<BasketBOImpl> createExtension(final BasketBOImpl object)
    {
        // A new extension is built on each call and bound to the given basket. Instances are never
        // shared between baskets.
        return new BasketBOAppliedRebateExtensionImpl(EXTENSION_ID, object);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory#getExtendedType()
     */
    @Override
    public Class<BasketBOImpl> getExtendedType()
    {
        // Returns the ORM implementation class rather than the BasketBO interface, so only objects
        // of that concrete type are matched.
        return BasketBOImpl.class;
    }

}
