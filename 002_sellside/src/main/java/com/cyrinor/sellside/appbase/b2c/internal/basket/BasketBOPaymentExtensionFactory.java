/*
 * Builds the payment extension for a basket, registered under the id "Payment". Each call creates
 * a new BasketBOPaymentExtensionImpl bound to the given basket and has NamingMgr inject its
 * members before handing it back, so the caller receives an instance whose dependencies are
 * already set.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.basket.capi.BasketBO;

/**
 * Factory creating the {@link BasketBOPaymentExtensionImpl} extension for baskets.
 */
public class BasketBOPaymentExtensionFactory extends AbstractBusinessObjectExtensionFactory<BasketBO>
{
    private static final String EXTENSION_ID = "Payment";

    private static final Class<?> EXTENSION_CLASS = BasketBOPaymentExtensionImpl.class;

    /**
     * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory#createExtension(com.cyrinor.beehive.businessobject.capi.BusinessObject)
     */
    @Override
    public BusinessObjectExtension<BasketBO> createExtension(BasketBO basket)
    {
        BasketBOPaymentExtensionImpl basketBOPaymentExtensionImpl = new BasketBOPaymentExtensionImpl(EXTENSION_ID, basket);

        // Injection happens before the return, so the extension's injected members are set before
        // any caller can use them.
        NamingMgr.injectMembers(basketBOPaymentExtensionImpl);

        return basketBOPaymentExtensionImpl;
    }

    /**
     * @see com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory#getExtendedType()
     */
    @Override
    public Class<BasketBO> getExtendedType()
    {
        // Limits this factory to BasketBO objects.
        return BasketBO.class;
    }

}
