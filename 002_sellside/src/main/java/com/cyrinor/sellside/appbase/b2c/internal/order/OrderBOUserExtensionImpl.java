/*
 * Resolves the buyer of an order as a user business object. getBuyer reaches the persistent order
 * through the order BO's persistent-object extension and reads its user. It then looks that user
 * up by ID in the user repository, taken from the current business object context. Callers
 * therefore receive a repository-backed UserBO rather than the raw persistent user.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.order.capi.extension.OrderBOUserExtension;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.component.user.capi.UserBORepository;

/**
 * 
 * AppBase extension implementation for {@link OrderBOUserExtension}.
 * 
 * 
 */
public class OrderBOUserExtensionImpl extends AbstractBusinessObjectExtension<OrderBO> implements OrderBOUserExtension
{

    /**
     * Constructor
     * 
     * @param extensionID the extension ID
     * @param extendedObject the extended object
     */
    public OrderBOUserExtensionImpl(String extensionID, OrderBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    @Override
    public UserBO getBuyer()
    {
        // get order POJO
        final Order orderPOJO = ((PersistentObjectBOExtension<Order>)getExtendedObject().getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
        final User userPojo = orderPOJO.getUser();
        // An order with no user has no buyer, so null is returned without querying the repository.
        if (userPojo != null)
        {
            return getUserBORepository().getUserBOByID(userPojo.getID());
        }
        return null;
    }

    /**
     * Returns appropriate business object repository
     * 
     * @return the user repository
     */
    private UserBORepository getUserBORepository()
    {
        // Expects the context to hold a repository context under this variable name. The
        // repository is fetched again on every call, not kept.
        BusinessObjectRepositoryContext repositoryContext = (BusinessObjectRepositoryContext) getContext()
                        .getVariable("CurrentBusinessObjectRepositoryContext");
        UserBORepository userBORepository = (UserBORepository) repositoryContext.getRepository("UserBORepository");

        return userBORepository;
    }

}
