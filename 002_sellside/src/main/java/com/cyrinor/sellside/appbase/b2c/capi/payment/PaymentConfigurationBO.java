package com.cyrinor.sellside.appbase.b2c.capi.payment;

/**
 * @deprecated use
 *             {@link com.cyrinor.component.payment.capi.PaymentConfigurationBO}
 */
@Deprecated
public interface PaymentConfigurationBO extends com.cyrinor.component.payment.capi.PaymentConfigurationBO
{

}
