// Stand-in for the host platform's business object of a warranty bought with a basket product line item: warranty, names, prices and taxes.
package com.cyrinor.component.warranty.capi;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.domain.Extensible;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.product.capi.ProductBO;

public interface BasketWarrantyLineItemBO extends BusinessObject
{
    WarrantyBO getWarranty();

    void setWarranty(WarrantyBO warranty);

    ProductBO getProduct();

    String getProductSKU();

    String getSupplierName();

    String getName();

    String getName(LocaleInformation locale);

    String getShortDescription();

    String getShortDescription(LocaleInformation locale);

    String getLongDescription();

    String getLongDescription(LocaleInformation locale);

    int getPosition();

    Quantity getQuantity();

    boolean isFreeGift();

    boolean isHiddenGift();

    Money getSingleBasePrice();

    Money getSingleBasePriceNet();

    Money getSingleBasePriceGross();

    Money getPrice();

    Money getPriceNet();

    Money getPriceGross();

    Money getSalesTaxesAmount() throws CurrencyException;

    Collection<? extends AppliedTax> getSalesTaxes();

    Extensible getCustomAttributes();

    AddressBO getShipToAddress();

    void setShipToAddressID(String shipToAddressID);

    void objectInvalid(BusinessObject source);
}
