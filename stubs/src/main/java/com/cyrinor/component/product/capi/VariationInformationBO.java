// Stand-in for the host platform's variation information of a product (master and variation attributes).
package com.cyrinor.component.product.capi;

public interface VariationInformationBO
{
}
