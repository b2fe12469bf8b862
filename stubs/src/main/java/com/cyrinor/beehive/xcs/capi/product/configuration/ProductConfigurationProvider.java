// Stand-in for the host platform's provider of the product configuration in effect (e.g. whether the online flag is ignored).
package com.cyrinor.beehive.xcs.capi.product.configuration;

public interface ProductConfigurationProvider
{
    boolean getProductIgnoreOnline();
}
