/*
 * Creates the order promotion code extension for the OrderBO type, using the ID "PromotionCode".
 * Each call builds a new OrderBOPromotionCodeExtensionImpl and injects its members with the
 * factory's own Guice injector.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.google.inject.Injector;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.order.capi.OrderBO;

import javax.inject.Inject;

/**
 * The factory for the promotion code extension of an order.
 */
public class OrderBOPromotionCodeExtensionFactory extends AbstractBusinessObjectExtensionFactory<OrderBO>
{
    @Inject
    private Injector injector;

    /**
     * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory#getExtendedType()
     */
    public Class<OrderBO> getExtendedType()
    {
        return OrderBO.class;
    }

    /**
     * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory#createExtension(com.cyrinor.beehive.businessobject.capi.BusinessObject)
     */
    @Override
    public BusinessObjectExtension<OrderBO> createExtension(OrderBO object)
    {
        OrderBOPromotionCodeExtensionImpl orderBOPromotionCodeExtensionImpl = new OrderBOPromotionCodeExtensionImpl("PromotionCode", object);
        // The injector field is filled when this factory is injected, so the factory must be
        // created through Guice, or the call here fails on a null injector.
        injector.injectMembers(orderBOPromotionCodeExtensionImpl);
        return orderBOPromotionCodeExtensionImpl;
    }

}
