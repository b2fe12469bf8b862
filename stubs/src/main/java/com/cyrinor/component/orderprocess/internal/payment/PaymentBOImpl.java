// Stand-in for the host platform's payment of a basket or order, backed by the payment's persistent payment instrument info; what needs the host's calculation, ORM lookups or service resolution is the host's.
package com.cyrinor.component.orderprocess.internal.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.payment.capi.PaymentBO;
import com.cyrinor.component.payment.capi.PaymentInstrumentBO;
import com.cyrinor.component.payment.capi.PaymentServiceBO;
import com.cyrinor.component.payment.capi.PaymentTransactionBO;
import com.cyrinor.component.payment.orm.internal.ORMPaymentInstrumentBOImpl;

public class PaymentBOImpl extends AbstractExtensibleObjectBO<PaymentInstrumentInfo> implements PaymentBO
{
    private final BusinessObject lineItemCtnr;

    public PaymentBOImpl(BasketBO basket, PaymentInstrumentInfo paymentInstrumentInfo, BusinessObjectContext context)
    {
        super(paymentInstrumentInfo, context);
        this.lineItemCtnr = basket;
    }

    public PaymentBOImpl(OrderBO order, PaymentInstrumentInfo paymentInstrumentInfo, BusinessObjectContext context)
    {
        super(paymentInstrumentInfo, context);
        this.lineItemCtnr = order;
    }

    /**
     * @return the payment's own payment instrument info, seen as payment instrument
     */
    @Override
    @Deprecated
    public PaymentInstrumentBO getPaymentInstrument()
    {
        return new ORMPaymentInstrumentBOImpl(getExtensibleObject(), getContext());
    }

    /**
     * In this stub, this method, the other service, transaction and money getters below, and
     * delete all throw on every call, while the host computes or looks these up; only
     * getPaymentInstrument returns a value.
     */
    @Override
    public PaymentInstrumentBO getPaymentInstrumentBO()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public PaymentServiceBO getPaymentServiceBO()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public PaymentTransactionBO getPaymentTransactionBO()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public Money getPaymentBaseAmount()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public Money getPaymentCostNet()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public Money getPaymentCostGross()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public Money getPaymentTaxesTotal()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public Money getPaymentTotalAmount()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public void delete()
    {
        throw new UnsupportedOperationException("host engine");
    }
}
