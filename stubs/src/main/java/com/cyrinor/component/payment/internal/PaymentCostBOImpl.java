// Stand-in for the host platform's payment cost business object: reads cost and limits from the persistent payment cost.
package com.cyrinor.component.payment.internal;

import com.cyrinor.beehive.bts.capi.payment.PaymentCost;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.payment.capi.PaymentCostBO;

public class PaymentCostBOImpl extends AbstractExtensibleObjectBO<PaymentCost> implements PaymentCostBO
{
    public PaymentCostBOImpl(PaymentCost paymentCost, BusinessObjectContext context)
    {
        super(paymentCost, context);
    }

    @Override
    public Money getPaymentCost()
    {
        return getExtensibleObject().getPaymentCost();
    }

    @Override
    public Money getThreshold()
    {
        return getExtensibleObject().getThreshold();
    }

    @Override
    public Money getMinOrderAmount()
    {
        return getExtensibleObject().getMinOrderAmount();
    }

    @Override
    public Money getMaxOrderAmount()
    {
        return getExtensibleObject().getMaxOrderAmount();
    }
}
