// Stand-in for the host platform's repository of price records.
package com.cyrinor.component.product.pricing.capi;

public interface PriceRecordBORepository
{
}
