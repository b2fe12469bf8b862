// Stand-in for the host platform's persistent order: a line-item container with buyer, customer and payment transactions.
package com.cyrinor.beehive.bts.capi.orderprocess.fulfillment;

import java.util.Date;
import java.util.Iterator;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.user.User;

public interface Order extends LineItemCtnr
{
    void setUser(User user);

    String getCustomerID();

    void setCustomerID(String customerID);

    Iterator<PaymentTransaction> createPaymentTransactionIterator();

    int getStatusReasonCode();

    void setStatusReasonCode(int reasonCode);

    Date getCreationDate();

    Date getLastModified();

    String getRequisitionDocumentNo();

    LocaleInformation getPurchaseLocale();

    String getRuleSet();

    Iterator<ProductLineItem> createIndependentProductLineItemsOrderedByPositionIterator();

    String getTaxationID();

    String getExternalReferenceID();

    String getBuyerFirstName();

    String getBuyerLastName();

    String getBuyerNo();

    String getCustomerNo();

    String getCustomerTypeID();

    String getPriceDisplayTypeName();

    String getPriceDisplayTypeText();

    boolean isToBeDeleted();

    void setToBeDeleted(boolean toBeDeleted);
}
