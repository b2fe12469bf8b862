// Stand-in for the host platform's basket product line item business object: product, quantity, price, ship-to address and gift flags.
package com.cyrinor.component.basket.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.product.capi.ProductBO;

public interface BasketProductLineItemBO extends BusinessObject
{
    BusinessObjectInvalidationHandler getInvalidationHandler();

    BasketBO getBasketBO();

    int getPosition();

    ProductBO getProductBO();

    ProductRef getProductRef();

    ProductRef getOfferProductRef();

    Quantity getQuantity();

    void setQuantity(Quantity quantity, boolean updateDependentLineItems);

    Money getPrice();

    AddressBO getShipToAddressBO();

    void setShipToAddressBO(AddressBO addressBO);

    boolean isRootLineItem();

    boolean isFreeGift();

    boolean isHiddenGift();
}
