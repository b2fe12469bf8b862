// Stand-in for the host platform's payment instrument backed by a persistent payment instrument info; service resolution and deletion are the host's.
package com.cyrinor.component.payment.orm.internal;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.component.payment.capi.PaymentInstrumentBO;
import com.cyrinor.component.payment.capi.PaymentServiceBO;

/**
 * Each method of this stub only throws UnsupportedOperationException, where the host's class
 * returns the instrument's payment service and account identifier and deletes the instrument.
 */
public class ORMPaymentInstrumentBOImpl extends AbstractExtensibleObjectBO<PaymentInstrumentInfo> implements PaymentInstrumentBO
{
    public ORMPaymentInstrumentBOImpl(PaymentInstrumentInfo paymentInstrumentInfo, BusinessObjectContext context)
    {
        super(paymentInstrumentInfo, context);
    }

    @Override
    public PaymentServiceBO getPaymentServiceBO()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public String getAccountIdentifier()
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public void delete()
    {
        throw new UnsupportedOperationException("host engine");
    }
}
