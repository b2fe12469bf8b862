package com.cyrinor.sellside.enterprise.capi.order;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.order.capi.OrderBORepository;

/**
 * This interface defines an extension that makes it possible to obtain an OrderBORepository
 * from an ApplicationBO.
 */
public interface ApplicationBOOrderExtension extends BusinessObjectExtension<ApplicationBO>
{

  /**
   * The ID of this extension.
   */
  String EXTENSION_ID = "Order";

  /**
   * Returns the Order BO repository for a given order object.
   *
   * @param order the order for which to return the order BO repository.
   *
   * @return the corresponding OrderBORepository
   */
  public OrderBORepository getOrderBORepository(Order order);

  /**
   * Returns the Order BO repository for the owning repository.
   *
   * @return the corresponding OrderBORepository
   */
  public OrderBORepository getOrderBORepositoryOfOwningRepository();
}
