// Stand-in for the host platform's business object of the gift wrap chosen for a basket product line item.
package com.cyrinor.component.basket.capi;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;

public interface BasketGiftWrapLineItemBO extends BusinessObject
{
    Collection<? extends AppliedTax> getSalesTaxes();
}
