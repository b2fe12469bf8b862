// Stand-in for the host platform's assortment configuration of the product validation.
package com.cyrinor.component.product.validation.capi.assortment.config;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface ProductValidationAssortmentConfigurationBO extends BusinessObject
{
}
