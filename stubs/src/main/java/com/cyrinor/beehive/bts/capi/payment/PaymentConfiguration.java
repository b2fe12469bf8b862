// Stand-in for the host platform's persistent payment configuration (a payment service configured in a domain).
package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

public interface PaymentConfiguration extends ExtensibleObject
{
    String getDomainID();
}
