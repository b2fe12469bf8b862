// Stand-in for the host platform's product preview configuration "ignore online".
package com.cyrinor.beehive.xcs.capi.product.configuration;

public interface ProductIgnoreOnlineConfiguration
{
    boolean getProductIgnoreOnlineConfigurationValue();

    boolean isProductIgnoreOnlineConfigurationActive();
}
