/*
 * Hands out the single shared PlaceholderStackRegistry instance instead of creating one.
 */
package com.cyrinor.sellside.pmc.internal.placeholder;

public class PlaceholderStackRegistryProviderImpl implements PlaceholderStackRegistryProvider
{
    @Override
    public PlaceholderStackRegistry get()
    {
        return PlaceholderStackRegistry.getInstance();
    }
}
