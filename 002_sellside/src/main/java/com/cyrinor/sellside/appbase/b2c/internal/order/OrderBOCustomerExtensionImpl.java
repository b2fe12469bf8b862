package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.CustomerBORepository;
import com.cyrinor.component.customer.orm.internal.orm.CustomerPO;
import com.cyrinor.component.customer.orm.internal.orm.CustomerPOFactory;
import com.cyrinor.component.customer.orm.internal.orm.CustomerPOKey;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.order.capi.extension.OrderBOCustomerExtension;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;

import javax.inject.Inject;

/**
 * This class contains customer specific functionality of the OrderBO.
 */
public class OrderBOCustomerExtensionImpl extends AbstractBusinessObjectExtension<OrderBOImpl>
                implements
                    OrderBOCustomerExtension<OrderBOImpl>
{
    /**
     * A Guice injected instance of the CustomerPOFactory. It is used to look up the customer's domain.
     */
    @Inject
    private CustomerPOFactory customerPOFactory;

    /**
     * A reference to the extended order.
     */
    private Order order;

    /**
     * Extension constructor.
     *
     * @param extensionID the extension ID
     * @param extendedObject the extended object
     */
    public OrderBOCustomerExtensionImpl(String extensionID, OrderBOImpl extendedObject)
    {
        super(extensionID, extendedObject);
        order = (Order)((PersistentObjectBOExtension)((OrderBO)extendedObject)
                        .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
    }

    /**
     * Retrieves the customer placing the order.
     * 
     * @return The customer placing the order or <code>null</code> if the order has no customer ID
     * @see CustomerBORepository#getCustomerBOByCustomerID(String)
     */
    @Override
    public CustomerBO getBuyingCustomer()
    {
        String customerID = order.getCustomerID();
        if (customerID != null)
        {
            
            CustomerPO customer = customerPOFactory
                            .getObjectByPrimaryKey(new CustomerPOKey(customerID));
            
            if (customer!=null) {
                return getCustomerBORepository(customer.getDomainID()).getCustomerBOByCustomerID(customerID);
            } else {
                return getCustomerBORepository().getCustomerBOByCustomerID(customerID);
            }

        }
        else
        {
            return null;
        }
    }

    /**
     * Retrieves the CustomerBORepository from the current repository context.
     *
     * @return the <code>CustomerBORepository</code>
     */
    private CustomerBORepository getCustomerBORepository()
    {
        BusinessObjectRepositoryContext context = (BusinessObjectRepositoryContext)this.getContext()
                        .getVariable("CurrentBusinessObjectRepositoryContext");
        CustomerBORepository customerBORepository = (CustomerBORepository)context
                        .getRepository("CustomerBORepository");
        return customerBORepository;
    }
    
    /**
     * Retrieves the customerBORepository for a different domain.
     *
     * @param domainID the domain ID
     * @return the <code>CustomerBORepository</code>
     */
    private CustomerBORepository getCustomerBORepository(String domainID)
    {
        BusinessObjectContext context = this.getContext();
    
        BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = context.getEngine()
                        .getRepositoryFactory(RepositoryBORepository.class);
        RepositoryBORepository repositoryBORepository = repositoryFactory.createRepository(context);
    
        RepositoryBO repositoryBO = repositoryBORepository.getRepositoryBOByID(domainID);
        return (CustomerBORepository) repositoryBO.getExtension("CustomerBORepository");
    }
}
