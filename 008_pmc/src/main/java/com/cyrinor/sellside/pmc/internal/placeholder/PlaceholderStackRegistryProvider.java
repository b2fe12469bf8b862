package com.cyrinor.sellside.pmc.internal.placeholder;

import com.google.inject.Provider;

/**
 * This interface definies api for providing instance of {@link PlaceholderStackRegistry}
 */
public interface PlaceholderStackRegistryProvider extends Provider<PlaceholderStackRegistry>
{
}
