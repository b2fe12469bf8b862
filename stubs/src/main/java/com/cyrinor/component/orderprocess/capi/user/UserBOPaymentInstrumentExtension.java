// Stand-in for the host platform's user extension that is the repository of the user's stored payment instruments.
package com.cyrinor.component.orderprocess.capi.user;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.payment.capi.PaymentInstrumentBORepository;
import com.cyrinor.component.user.capi.UserBO;

public interface UserBOPaymentInstrumentExtension extends PaymentInstrumentBORepository, BusinessObjectExtension<UserBO>
{
}
