/*
 * Supplies the "AppliedRebate" extension for computed basket product line item business objects.
 * getExtendedType names the type being extended, and createExtension builds an extension bound to
 * the given line item with that fixed ID.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.orm.internal.BasketComputedProductLineItemBOImpl;

public class BasketProductLineItemBOAppliedRebateExtensionFactory extends AbstractBusinessObjectExtensionFactory<BasketComputedProductLineItemBOImpl>
{
    private static final Class<?> EXTENSION_CLASS = BasketProductLineItemBOAppliedRebateExtensionImpl.class;
    /**
     * Identifier passed to every extension this factory creates.
     */
    private static final String EXTENSION_ID = "AppliedRebate";


    public Class<BasketComputedProductLineItemBOImpl> getExtendedType()
    {
        return BasketComputedProductLineItemBOImpl.class;
    }

    @Override
    public BusinessObjectExtension<BasketComputedProductLineItemBOImpl> createExtension(
        BasketComputedProductLineItemBOImpl basketProductLineItemBO)
    {
        // A new extension object is built on each call; nothing is cached here.
        return new BasketProductLineItemBOAppliedRebateExtensionImpl(EXTENSION_ID, basketProductLineItemBO);
    }
}
