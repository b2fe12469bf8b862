package com.cyrinor.sellside.appbase.b2c.capi.order;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;

/**
 * Order extension for the warranties bought with an order: their total and taxes. Extension ID "Warranty".
 */
public interface OrderBOWarrantyExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    public Money getWarrantyTotal() throws CurrencyException;

    public boolean hasWarrantyTotal();

    public Collection<? extends AppliedTax> getWarrantyTaxesGroupedByTaxRate();
}
