/*
 * Builds order product line-item business objects for an order. Non-dependent products, and
 * dependent products that have no parent service line item, become OrderProductLineItemBOImpl
 * instances that share the order's calculation view and invalidation handler. Dependent products
 * that do have a parent service line item return null, leaving them to another factory such as the
 * gifting extension. Every object built here gets Guice member injection, using the Injector set
 * on this extension by its factory.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.order.capi.OrderProductLineItemBO;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOLineItemExtension;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderProductLineItemBOFactory;

public class OrderBOLineItemExtensionImpl extends AbstractBusinessObjectExtension<OrderBOImpl>
                                          implements OrderBOLineItemExtension<OrderBOImpl>, OrderProductLineItemBOFactory
{
    @Inject
    Injector injector;
    
    /**
     * @see AbstractBusinessObjectExtension#AbstractBusinessObjectExtension(String, BusinessObject)
     */
    public OrderBOLineItemExtensionImpl(String extensionID, OrderBOImpl extendedObject)
    {
        super(extensionID, extendedObject);
    }
    
    /**
     * @see OrderProductLineItemBOFactory#create(ProductLineItem)
     */
    @Override
    public <T extends OrderProductLineItemBO> T create(ProductLineItem productLineItem)
    {
        OrderProductLineItemBO object = null;
        
        if (productLineItem.isDependent())
        {
            // check if product is out of context
            if (productLineItem.getParentServiceLineItem() != null)
            {
                
                return null; // leave it to default extension
            }
            object = new OrderProductLineItemBOImpl((OrderBOImpl)getExtendedObject(), productLineItem, getCalculationResultView(),
                                                    ((OrderBOImpl)getExtendedObject()).getInvalidationHandler());
        }
        else
        {
            object = new OrderProductLineItemBOImpl((OrderBOImpl)getExtendedObject(), productLineItem, getCalculationResultView(),
                                                    ((OrderBOImpl)getExtendedObject()).getInvalidationHandler());
        }
        // Injection uses the injected field, so this extension must come from its factory, or have
        // injection run on it, before create is called.
        injector.injectMembers(object);
        return (T)object;
    }    

    private LineItemCtnrCalculationResultView getCalculationResultView()
    {
        return ((OrderBOImpl)getExtendedObject()).getCalculationResultView();
    }    
}
