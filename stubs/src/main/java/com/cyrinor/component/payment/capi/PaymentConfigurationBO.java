// Stand-in for the host platform's payment configuration business object.
package com.cyrinor.component.payment.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface PaymentConfigurationBO extends BusinessObject
{
}
