// Stand-in for the host platform's persistent line-item container (basket or order): its line items, totals, addresses and payments.
package com.cyrinor.beehive.bts.capi.orderprocess;

import java.util.Iterator;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;

public interface LineItemCtnr extends ExtensibleObject
{
    String getDomainID();

    String getDocumentNo();

    User getUser();

    int getStatus();

    void setStatus(int status);

    String getPurchaseCurrencyCode();

    Address getInvoiceToAddress();

    Address getShipToAddress();

    ShippingMethod getShippingMethod();

    String getShippingMethodID();

    void setShippingMethodID(String shippingMethodID);

    Money getGrandTotalPricePC();

    Money getGrandTotalGrossPricePC();

    Money getGrandTotalNetPricePC();

    Money getSubtotalGrossPricePC();

    SpreadSheet getSpreadSheet();

    Iterator<ProductLineItem> createProductLineItemsIterator();

    Iterator<ProductLineItem> createProductLineItemsOrderedByPositionIterator();

    Iterator<ProductLineItem> createIndependentProductLineItemsIterator();

    int getProductLineItemsCount();

    ProductLineItem getProductLineItemForUUID(String uuid);

    Iterator<ServiceLineItem> createServiceLineItemsIterator();

    ServiceLineItem findInServiceLineItemsByName(String name);

    ServiceLineItem getPaymentMethodCostLineItem();

    Iterator<PaymentInstrumentInfo> createPaymentInstrumentInfoIterator();

    void removeFromPaymentInstrumentInfo(PaymentInstrumentInfo paymentInstrumentInfo);

}
