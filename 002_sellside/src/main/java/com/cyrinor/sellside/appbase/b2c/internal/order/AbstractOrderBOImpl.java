package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.calculation.capi.orderprocess.CostInformationBO;
import com.cyrinor.component.calculation.capi.orderprocess.SurchargeBO;
import com.cyrinor.component.calculation.capi.orderprocess.SurchargeBOComparator;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.order.capi.OrderProductLineItemBO;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * Extension of the base order. Implementation of additional convenience methods.
 *
 * @param <P>  the object type wrapped by this proxy extended by the additional methods
 */
public abstract class AbstractOrderBOImpl<P extends ExtensibleObject> extends AbstractExtensibleObjectBO<P> implements OrderBO
{
    private static final String URN_PREFIX = "urn:order:ICM:";
    // cache total quantity of requested products
    private BigDecimal totalProductQuantity;
    protected Collection<OrderProductLineItemBO> productLineItems;
    protected Collection<OrderProductLineItemBO> allProductLineItems;
    protected AddressBO invoiceToAddress;

    protected Collection<? extends AppliedTax> salesTaxTotalsByTaxRate;
    public Collection<? extends AppliedTax> shippingTaxTotalsByTaxRate;
    protected Collection<? extends AppliedTax> shippingCostsByTaxRate;
    public Collection<? extends AppliedTax> paymentTaxTotalsByTaxRate;
    protected Collection<? extends AppliedTax> taxTotalsByTaxRate;
    protected Map<BigDecimal, Money> totalTaxableAmountByTaxRate;
    protected Map<BigDecimal, Money> salesTaxableAmountTotalsByTaxRate;

    private String urn = null;

    Comparator<SurchargeBO> surchargeComparator;


    /**
     * Creates an instance of the base order object.
     *
     * @param businessObjectInvalidationHandler invalidation handler
     * @param delegate the wrapped ExtensibleObject
     * @param context context
     */
    public AbstractOrderBOImpl(BusinessObjectInvalidationHandler businessObjectInvalidationHandler, P delegate,
                    BusinessObjectContext context)
    {
        super(businessObjectInvalidationHandler, delegate, context);
    }

    /**
     * Getter for URN of the OrderBO object
     *
     * @return URN generated from the domain name and the document number
     */
    public String getURN()
    {
        if (urn == null)
        {
            final StringBuilder sb = new StringBuilder();
            sb.append(URN_PREFIX).append(((P)getPersistentObject()).getDomain().getDomainName().replace("-", ":")).append(":")
                .append(getDocumentNo());
            urn = sb.toString();
        }
        return urn;
    }

    @Override
    public OrderProductLineItemBO getProductLineItemBOByID(String id)
    {
        for (OrderProductLineItemBO productLineItemBO : getProductLineItemBOs())
        {
            if (null==productLineItemBO)
            {
               Logger.error(this, "got null PLIBO");
               continue;
            }
            if (productLineItemBO.getID().equals(id))
            {
                return productLineItemBO;
            }
        }
        return null;
    }

    public BigDecimal getTotalProductQuantity()
    {
        if (totalProductQuantity == null)
        {
            totalProductQuantity = BigDecimal.ZERO;
            for (OrderProductLineItemBO item : getProductLineItemBOs())
            {
                if (item.isHiddenGift())
                {
                    continue;
                }
                totalProductQuantity = totalProductQuantity.add(item.getQuantity().getValue());
            }
        }
        return totalProductQuantity;
    }

    public abstract Collection<? extends OrderProductLineItemBO> getAllProductLineItemBOs();

    /**
     * Clears the collections that are one purpose the object state retrieved from the database.
     */
    protected void clearState()
    {
        productLineItems = null;
        allProductLineItems = null;
        invoiceToAddress = null;
        totalProductQuantity = null;
        salesTaxTotalsByTaxRate = null;
        shippingTaxTotalsByTaxRate = null;
        shippingCostsByTaxRate = null;
        paymentTaxTotalsByTaxRate = null;
        taxTotalsByTaxRate = null;
        totalTaxableAmountByTaxRate = null;
    }

    @Override
    public abstract Currency getPurchaseCurrency();

    public abstract String getNotificationEmailAddress();

    public abstract String getCalculationMethod();

    /**
     * Gets the repository ID the order was placed in.
     * @return repository ID
     */
    @Deprecated
    public String getRepositoryID()
    {
        return (getRepository() != null) ? getRepository().getRepositoryID() : null;
    }
    
    /**
     * Gets the total price of product configuration in this order.
     * @return always Money.NOT_AVAILABLE
     */
    @Deprecated
    public Money getProductConfigurationTotal()
    {
        return Money.NOT_AVAILABLE;
    }
    
    public Collection<CostInformationBO> getDuties()
    {
        return Collections.emptyList();
    }

    protected Comparator<SurchargeBO> getSurchargeComparator()
    {
        if (surchargeComparator == null)
        {
            surchargeComparator = new SurchargeBOComparator();
        }

        return surchargeComparator;
    }

    /**
     * Returns a hash code based on the order ID.
     */
    @Override
    public int hashCode()
    {
        int hash = 0;
        if (this.getID() != null)
        {
            hash ^= this.getID().hashCode();
        }
        return hash;
    }

    /**
     * Checks if object is equals to this object
     */
    @Override
    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }
        if (object instanceof OrderBO)
        {
            final OrderBO objectBO = (OrderBO)object;

            return this.getID().equals(objectBO.getID());
        }

        return false;
    }
}
