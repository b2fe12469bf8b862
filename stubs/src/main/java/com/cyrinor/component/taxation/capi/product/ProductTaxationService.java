// Stand-in for the host platform's product taxation service adapter: computes the tax record of a product price (the host's tax engine).
package com.cyrinor.component.taxation.capi.product;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.taxation.capi.SingleItemTaxRecord;
import com.cyrinor.component.taxation.capi.TaxationContext;
import com.cyrinor.component.taxation.capi.product.impl.ProductTaxationSubjectImpl;

public interface ProductTaxationService
{
    SingleItemTaxRecord getTaxRecord(ProductTaxationSubjectImpl subject, Money price, TaxationContext context);
}
