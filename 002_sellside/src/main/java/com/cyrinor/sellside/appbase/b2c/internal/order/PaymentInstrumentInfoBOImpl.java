/*
 * Wraps a stored payment instrument record as a business object. Plain attributes are read from
 * and written to the wrapped record. Payment amounts, costs and taxes come from an optional basket
 * calculation result. The two constructors fill different optional state: one supplies calculation
 * results and no user, the other a user and no calculation results. Calculation getters on an
 * object built the second way return Money.NOT_AVAILABLE or an empty list, and getUserID on an
 * object built the first way returns null. Equality and hashing use only the business object ID.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.beehive.core.capi.domain.Extensible;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.payment.capi.PaymentInstrumentInfoBO;

import java.util.Collection;
import java.util.Collections;

/**
 * The business object class for payment
 *
 */
public class PaymentInstrumentInfoBOImpl extends AbstractExtensibleObjectBO<PaymentInstrumentInfo>
        implements PaymentInstrumentInfoBO
{
	/**
	 * Set only by the user-taking constructor and read only by getUserID; it is independent of the
	 * user stored on the wrapped record.
	 */
	private final User userPO;
    /**
     * Set only by the calculation-taking constructor; when null, every calculation getter below
     * returns a placeholder instead of a computed value.
     */
    private LineItemCtnrCalculationResultView calculationResults;
    protected BusinessObjectInvalidationHandler _invalidationHandler = new BusinessObjectInvalidationHandler();

    /**
	 * Constructor for business object.
	 *
	 * @param  paymentInstrumentInfoPO persistent object
	 * @param  capc                context
	 */
    public PaymentInstrumentInfoBOImpl(PaymentInstrumentInfo paymentInstrumentInfoPO,
                                       LineItemCtnrCalculationResultView calculationResults,
                                       BusinessObjectContext capc)
    {
        super(paymentInstrumentInfoPO, capc);
        // This form carries no user, so getUserID returns null for objects built here.
        userPO = null;
        this.calculationResults = calculationResults;
    }

    public PaymentInstrumentInfoBOImpl(PaymentInstrumentInfo paymentInstrumentInfoPO, User userPO, BusinessObjectContext capc)
    {
        super(paymentInstrumentInfoPO, capc);
        this.userPO = userPO;
        // Without calculation results, all payment cost, tax and amount getters fall back to
        // Money.NOT_AVAILABLE or an empty collection.
        this.calculationResults = null;
    }

    @Override
    public String getOriginID()
    {
        return this.getExtensibleObject().getOriginUUID();
    }

    @Override
    public Money getAmountForPayment()
    {
        return this.getExtensibleObject().getAmountForPayment();
    }

    @Override
    public PaymentService getPaymentService()
    {
        return this.getExtensibleObject().getPaymentService();
    }

    @Override
    public Money getTenderBalance()
    {
        return this.getExtensibleObject().getTenderBalance();
    }

    @Override
    public User getUser()
    {
        // Reads the user from the wrapped record, not from the userPO field, so it can be non-null
        // even when getUserID returns null.
        return this.getExtensibleObject().getUser();
    }

    @Override
    public boolean isDefault()
    {
        return this.getExtensibleObject().isDefault();
    }

    @Override
    public Extensible getCustomAttributes()
    {
        // The wrapped record itself serves as the holder of custom attributes, so changes made
        // through it change the record.
        return this.getExtensibleObject();
    }

    @Override
    public Money getPaymentBaseAmount()
    {
       // Checked first because an object built with a user has no calculation results; callers get
       // NOT_AVAILABLE rather than an exception.
       if (calculationResults == null)
       {
           return Money.NOT_AVAILABLE;
       }
       // The calculation result is keyed by the wrapped record, so this object's record must be
       // the same instance the basket calculation saw.
       return calculationResults.getPaymentBaseAmount(this.getExtensibleObject());
    }

    @Override
    public Money getPaymentCost()
    {
        if (calculationResults == null)
        {
            return Money.NOT_AVAILABLE;
        }
        return calculationResults.getPaymentCost(this.getExtensibleObject());
    }

    @Override
    public Money getPaymentCostNet()
    {
        if (calculationResults == null)
        {
            return Money.NOT_AVAILABLE;
        }
        return calculationResults.getPaymentNetCost(this.getExtensibleObject());
    }

    @Override
    public Money getPaymentCostGross()
    {
        if (calculationResults == null)
        {
            return Money.NOT_AVAILABLE;
        }
        return calculationResults.getPaymentGrossCost(this.getExtensibleObject());
    }

    @Override
    public <T extends AppliedTax> Collection<T> getPaymentTaxes()
    {
        if (calculationResults == null)
        {
            return Collections.emptyList();
        }
        // The calculation result returns an untyped collection; the cast adapts it to whatever
        // AppliedTax subtype the caller asks for, with no check at runtime.
        return (Collection<T>) calculationResults.getPaymentTaxes(this.getExtensibleObject());
    }

    @Override
    public Money getPaymentTaxesTotal()
    {
        if (calculationResults == null)
        {
            return Money.NOT_AVAILABLE;
        }
        return calculationResults.getPaymentTaxesTotal(this.getExtensibleObject());
    }

    @Override
    public Money getPaymentSurcharges()
    {
        if (calculationResults == null)
        {
            return Money.NOT_AVAILABLE;
        }
        return calculationResults.getPaymentSurcharges(this.getExtensibleObject());
    }

    @Override
    public Money getPaymentTotalAmount()
    {
        if (calculationResults == null)
        {
            return Money.NOT_AVAILABLE;
        }
        // Like the other calculation getters, this delegates per instrument; no amounts are summed
        // here.
        return calculationResults.getPaymentTotalAmount(this.getExtensibleObject());
    }

    @Override
    public void setAmountForPayment(Money amount)
    {
        this.getExtensibleObject().setAmountForPayment(amount);
    }

    @Override
    public String getUserID()
    {
        // Only set by the user-taking constructor, so objects built from calculation results
        // always return null here.
        if (this.userPO == null)
        {
            return null;
        }

        return this.userPO.getID();
    }

    /**
     * Generates a hashcode based on the ID.
     *
     * @return The hashcode for this object.
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Starting from 0 means a null ID gives hash 0, and XOR with 0 leaves the ID's own hash
        // unchanged, so equal IDs always give equal hashes, as equals requires.
        int hash = 0;
        if (this.getID() != null)
        {
            hash = hash ^ this.getID().hashCode();
        }
        return hash;
    }

    /**
     * Override equals method.
     *
     * @param object is the reference to check equality
     * @return    Returns true, if two object have the same identifier.
     * @see       java.lang.Object#equals(Object)
     */
    @Override
    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }
        // Any PaymentInstrumentInfoBO implementation, not just this class, compares equal when its
        // ID matches.
        if (object instanceof PaymentInstrumentInfoBO)
        {
        	PaymentInstrumentInfoBO objectBO = (PaymentInstrumentInfoBO)object;
            return this.getID().equals(objectBO.getID());
        }
        else
        {
            return false;
        }
    }

}
