package com.cyrinor.sellside.appbase.b2c.pipelet.orderprocess.order;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.user.capi.UserBO;

import javax.inject.Inject;

/**
 * This pipelet updates the user and customer id of the given order with the user contained in the dictionary.
 *
 */
public class UpdateOrderBOBuyer extends Pipelet
{
    @Inject
    private UserMgr userMgr;

    /**
     * The main pipelet execution method. Updates the user and customer in the {@link Order} object associated with the
     * {@link OrderBO} referenced as input pipeline parameter 'OrderBO' with the identity found from the
     * {@link User} resolved from the input pipeline parameter 'UserBO'. It also updates the customer if it is found in
     * the dictionary under 'CustomerBO' (optional parameter).
     * 
     * @param aPipelineDictionary
     *            the pipeline dictionary for the current call
     * @return default pipelet connection
     * @throws PipeletExecutionException
     *             when a required input parameter is missing from the pipeline dictionary
     */
    @Override
    public int execute(PipelineDictionary aPipelineDictionary) throws PipeletExecutionException
    {
        // validate input
        OrderBO orderBO = (OrderBO) aPipelineDictionary.getRequired("OrderBO");

        Order order = (Order) ((PersistentObjectBOExtension) orderBO.getExtension(PersistentObjectBOExtension.class))
                        .getPersistentObject();

        UserBO userBO = (UserBO) aPipelineDictionary.getRequired("UserBO");

        User user = userMgr.resolveUserFromID(userBO.getID());
        order.setUser(user);

        CustomerBO customerBO = (CustomerBO) aPipelineDictionary.getOptional("CustomerBO");

        if (customerBO != null)
        {
            order.setCustomerID(customerBO.getID());
        }

        return PIPELET_NEXT;
    }
}
