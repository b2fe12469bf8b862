// Stand-in for the host platform's product preview configuration of the product online date.
package com.cyrinor.beehive.xcs.capi.product.configuration;

import java.util.Date;

public interface ProductOnlineDateConfiguration
{
    Date getProductOnlineDateConfigurationValue();

    boolean isProductOnlineDateConfigurationActive();
}
