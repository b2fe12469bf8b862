// Stand-in for the host platform's basket business object: buyer, currency, totals, ship-to data and its product line items.
package com.cyrinor.component.basket.capi;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.pricing.capi.PriceType;
import com.cyrinor.component.user.capi.UserBO;

public interface BasketBO extends BusinessObject
{
    BusinessObjectInvalidationHandler getInvalidationHandler();

    User getUser();

    UserBO getUserBO();

    CustomerBO getCustomerBO();

    String getPurchaseCurrencyCode();

    String getDefaultCurrency();

    PriceType getPriceDisplayType();

    Money getGrandTotalNet();

    Money getGrandTotalGross();

    Money getLimitedTenderTotal();

    boolean isMultipleShipmentsSupported();

    AddressBO getCommonShipToAddressBO();

    void setCommonShipToAddressBO(AddressBO addressBO);

    Collection<? extends BasketProductLineItemBO> getProductLineItemBOs();

    Collection<? extends BasketProductLineItemBO> getAllProductLineItemBOs();

    BasketProductLineItemBO getProductLineItemBOByID(String id);

    BasketProductLineItemBO cloneProductLineItemBO(BasketProductLineItemBO productLineItemBO);

    void removeLineItem(BasketProductLineItemBO productLineItemBO);

    BasketServiceLineItemBO getBucketServiceLineItemBO(BasketProductLineItemBO productLineItemBO);
}
