// Stand-in for the host platform's product preview configuration "ignore end of life date".
package com.cyrinor.beehive.xcs.capi.product.configuration;

public interface ProductIgnoreEndOfLifeDateConfiguration
{
    boolean getProductIgnoreEndOfLifeDateConfigurationValue();

    boolean isProductIgnoreEndOfLifeDateConfigurationActive();
}
