// Stand-in for the host platform's preview of the shipping charge of a bucket for given line item prices (the shipping rule engine is the host's).
package com.cyrinor.component.shipping.capi.shippingchargecalculator.preview;

import java.util.Map;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.shipping.capi.shippingbucket.ShippingBucket;

public interface ShippingChargeCalculatorPreview
{
    Money getShippingChargePreview(Map<ProductLineItem, Money> productLineItemPrices, ShippingBucket shippingBucket);
}
