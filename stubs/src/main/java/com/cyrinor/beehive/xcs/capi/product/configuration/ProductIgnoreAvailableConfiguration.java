// Stand-in for the host platform's product preview configuration "ignore available".
package com.cyrinor.beehive.xcs.capi.product.configuration;

public interface ProductIgnoreAvailableConfiguration
{
    boolean getProductIgnoreAvailableConfigurationValue();

    boolean isProductIgnoreAvailableConfigurationActive();
}
