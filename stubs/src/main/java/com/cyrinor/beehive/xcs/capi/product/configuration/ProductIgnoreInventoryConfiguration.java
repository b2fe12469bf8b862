// Stand-in for the host platform's product preview configuration "ignore inventory".
package com.cyrinor.beehive.xcs.capi.product.configuration;

public interface ProductIgnoreInventoryConfiguration
{
    boolean getProductIgnoreInventoryConfigurationValue();

    boolean isProductIgnoreInventoryConfigurationActive();
}
