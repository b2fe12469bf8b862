/*
 * Gives an application object access to order repositories by two routes.
 * getOrderBORepository(Order) builds a RepositoryBORepository through the engine's repository
 * factory with this extension's context, looks up the RepositoryBO whose ID is the UUID of the
 * order's domain, and returns that repository's OrderBORepository extension.
 * getOrderBORepositoryOfOwningRepository skips the lookup and takes the OrderBORepository
 * extension of the repository the application owns. Neither method checks what it gets back, so
 * whatever getExtension returns is passed on as is.
 */
package com.cyrinor.sellside.application.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.order.capi.OrderBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.sellside.application.b2c.capi.order.ApplicationBOOrderExtension;

public class ApplicationBOOrderExtensionImpl extends AbstractBusinessObjectExtension<ApplicationBO> implements ApplicationBOOrderExtension
{

    public ApplicationBOOrderExtensionImpl(String extensionID, ApplicationBO extendedObject)
    {
        super(extensionID, extendedObject);
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.sellside.application.b2c.capi.order.ApplicationBOOrderExtension#getOrderBORepository(com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order)
     */
    public OrderBORepository getOrderBORepository(Order order)
    {
        //Find the repository with a factory
        BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = getContext().getEngine()
                .getRepositoryFactory(RepositoryBORepository.class);
        // The repository is created fresh on every call from the extension's current context, so
        // the lookup runs in that context.
        RepositoryBORepository repositoryBORepository = repositoryFactory.createRepository(getContext());
        //Find the repositorybo of the order's domain
        RepositoryBO rootRepository = repositoryBORepository.getRepositoryByID(order.getDomain().getUUID());
        //get the orderbo repository from that repository
        OrderBORepository myRepository = rootRepository.getExtension(OrderBORepository.class);
        return myRepository;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.sellside.application.b2c.capi.order.ApplicationBOOrderExtension#getOrderBORepositoryOfOwningRepository()
     */
    public OrderBORepository getOrderBORepositoryOfOwningRepository()
    {
        // Unlike the order-based method, this uses the application's own repository, whichever
        // domain an order belongs to.
        RepositoryBO rootRepository = getExtendedObject().getOwnedRepository();
        //get the orderbo repository from the owned repository
        OrderBORepository myRepository = rootRepository.getExtension(OrderBORepository.class);
        return myRepository;
    }

}
