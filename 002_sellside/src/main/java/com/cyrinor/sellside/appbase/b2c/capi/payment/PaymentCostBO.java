package com.cyrinor.sellside.appbase.b2c.capi.payment;

/**
 * A business object for managing payment costs. It provides methods for accessing payment cost
 * data.
 * @deprecated use {@link com.cyrinor.component.payment.capi.PaymentCostBO}
 */
@Deprecated
public interface PaymentCostBO extends com.cyrinor.component.payment.capi.PaymentCostBO
{

}
