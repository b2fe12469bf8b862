package com.cyrinor.sellside.enterprise.internal.uidefinition;

import com.cyrinor.beehive.emf.core.ElementRegistry;

public interface UIDefinitionModelRegistry extends ElementRegistry<UIDefinitionModel>
{
	// no methods needed up to now
}
