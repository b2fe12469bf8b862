package com.cyrinor.sellside.application.b2c.capi.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.basket.capi.BasketBORepository;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.organization.capi.Organization;

/**
 * {@link ApplicationBOBasketExtension} provides access to the basket BO repositories of an application.
 *
 */
public interface ApplicationBOBasketExtension extends BusinessObjectExtension<ApplicationBO>
{
    /** The EXTENSION_ID for this extension. */
    String EXTENSION_ID = "Basket";

    /**
     * Gets the basket BO repository for the given order BO.
     * 
     * @param order
     *            the order BO to use
     * @return the basket BO repository for the order BO.
     */
    BasketBORepository getBasketBORepository(OrderBO order);

    /**
     * Gets the basket BO repository for the given basket.
     * 
     * @param basket
     *            the basket to use
     * @return the basket BO repository for the basket.
     */
    BasketBORepository getBasketBORepository(Basket basket);

    /**
     * Gets the basket BO repository for the given organization.
     * 
     * @param organization
     *            the organization to use
     * @return the organization's basket BO repository. Will never return <code>null</code>.
     */
    BasketBORepository getBasketBORepository(Organization organization);

    /**
     * Gets the default basket BO repository for the given domain.
     * 
     * @param domain
     *            the domain to use
     * @return the default basket BO repository. May return <code>null</code>.
     */
    BasketBORepository getBasketBORepository(Domain domain);
}
