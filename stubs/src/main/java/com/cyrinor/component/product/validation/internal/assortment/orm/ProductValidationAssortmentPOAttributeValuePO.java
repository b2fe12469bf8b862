// Stand-in for the host platform's persistent custom attribute value of an assortment configuration.
package com.cyrinor.component.product.validation.internal.assortment.orm;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;

public interface ProductValidationAssortmentPOAttributeValuePO extends AttributeValue
{
}
