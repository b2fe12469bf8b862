/*
 * Builds the "AppliedRebate" extension for OrderBOImpl orders. Each createExtension call returns a
 * new OrderBOAppliedRebateExtensionImpl that carries the fixed extension ID and the order passed
 * in, and getExtendedType limits the factory to OrderBOImpl.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

/**
 * The ISM implementation to handle the extensions for the AppliedRebate.
 *
 *
 */
public class OrderBOAppliedRebateExtensionFactory extends AbstractBusinessObjectExtensionFactory<OrderBOImpl>
{
	private static final Class<?> EXTENSION_CLASS = OrderBOAppliedRebateExtensionImpl.class;

	private static final String EXTENSION_ID = "AppliedRebate";

	@Override
	public BusinessObjectExtension<OrderBOImpl> createExtension(OrderBOImpl object)
	{
		return new OrderBOAppliedRebateExtensionImpl(EXTENSION_ID, object);
	}

	@Override
	public Class<OrderBOImpl> getExtendedType()
	{
		return OrderBOImpl.class;
	}

}
