// Stand-in for the host platform's persistent assortment configuration of the product validation (custom attributes).
package com.cyrinor.component.product.validation.internal.assortment.orm;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

public interface ProductValidationAssortmentPO extends ExtensibleObject
{
}
