// Stand-in for the host platform's payment configuration business object backed by the persistent payment configuration.
package com.cyrinor.component.payment.internal;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.component.payment.capi.PaymentConfigurationBO;

public class PaymentConfigurationBOImpl extends AbstractExtensibleObjectBO<PaymentConfiguration> implements PaymentConfigurationBO
{
    public PaymentConfigurationBOImpl(PaymentConfiguration paymentConfiguration, BusinessObjectContext context)
    {
        super(paymentConfiguration, context);
    }
}
