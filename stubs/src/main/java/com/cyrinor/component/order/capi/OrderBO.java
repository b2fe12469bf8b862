// Stand-in for the host platform's order business object: document number, buyer, customer, currency, addresses and its product line items.
package com.cyrinor.component.order.capi;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.user.capi.UserBO;

public interface OrderBO extends BusinessObject
{
    BusinessObjectInvalidationHandler getInvalidationHandler();

    OrderBORepository getRepository();

    String getDocumentNo();

    Currency getPurchaseCurrency();

    String getNotificationEmailAddress();

    String getCalculationMethod();

    UserBO getUserBO();

    CustomerBO getCustomerBO();

    AddressBO getInvoiceToAddressBO();

    AddressBO getCommonShipToAddressBO();

    boolean isMultipleShipmentsSupported();

    Collection<? extends OrderProductLineItemBO> getProductLineItemBOs();

    Collection<? extends OrderProductLineItemBO> getAllProductLineItemBOs();

    OrderProductLineItemBO getProductLineItemBOByID(String id);
}
