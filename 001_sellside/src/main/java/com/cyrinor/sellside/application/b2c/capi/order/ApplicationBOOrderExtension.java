package com.cyrinor.sellside.application.b2c.capi.order;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.order.capi.OrderBORepository;

/**
 * This interface provides special access to the "general" data of an application. Order is one of it
 *
 */
public interface ApplicationBOOrderExtension extends BusinessObjectExtension<ApplicationBO>
{
    /** The EXTENSION_ID for this extension. */
    String EXTENSION_ID = "Order";

    /**
     * Get the BO repository for the given order (i.e. basket or order PO).
     * 
     * @param order
     *            the order PO to use
     * @return the order BO repository. Will never return <code>null</code>.
     */
    OrderBORepository getOrderBORepository(Order order);

    /**
     * Get the BO repository, which is the owner of the current BO (i.e. basket or order).
     * 
     * @return the order BO repository. Will never return <code>null</code>.
     */
    OrderBORepository getOrderBORepositoryOfOwningRepository();
}
