// Stand-in for the host platform's product preview configuration "ignore last order date".
package com.cyrinor.beehive.xcs.capi.product.configuration;

public interface ProductIgnoreLastOrderDateConfiguration
{
    boolean getProductIgnoreLastOrderDateConfigurationValue();

    boolean isProductIgnoreLastOrderDateConfigurationActive();
}
