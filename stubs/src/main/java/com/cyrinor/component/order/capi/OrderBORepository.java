// Stand-in for the host platform's repository of orders: lookup, search, creation and the order/fulfillment/payment status definitions.
package com.cyrinor.component.order.capi;

import java.util.List;

import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;
import com.cyrinor.component.order.capi.handlerchain.OrderCreationContext;
import com.cyrinor.component.order.capi.handlerchain.OrderCreationResult;

public interface OrderBORepository extends BusinessObjectRepository
{
    String getRepositoryID();

    OrderBO getOrderBO(String id);

    OrderBO getOrderBOByDocumentNo(String documentNo);

    OrderBOCollection getOrderBOs(OrderSearchContext context);

    OrderCreationResult createOrderBO(OrderCreationContext context);

    List<StateDefinition> getOrderStatuses();

    List<StateDefinition> getPLIFulfillmentStatuses();

    List<StateDefinition> getPaymentTransactionStatuses();

    boolean isOrderStatusAvailable(String status);

    boolean isPLIFulfillmentStatusAvailable(String status);

    boolean isPaymentTransactionStatusAvailable(String status);
}
