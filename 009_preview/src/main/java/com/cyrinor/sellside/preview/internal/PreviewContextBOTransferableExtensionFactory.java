/*
 * Builds extensions for PreviewContextBO business objects: createExtension wraps the given object
 * in a new PreviewContextBOTransferableExtensionImpl under a fixed ID, and getExtendedType names
 * PreviewContextBO as the type this factory serves.
 */
package com.cyrinor.sellside.preview.internal;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;

/**
 * Defines PreviewContextBO extension factory for the implementation of Map Interface. 
 * The extension is active for PreviewContextBO business object.
 */
public class PreviewContextBOTransferableExtensionFactory extends
		AbstractBusinessObjectExtensionFactory<PreviewContextBO> {

	private static final Class<?> EXTENSION_CLASS = PreviewContextBOTransferableExtensionImpl.class;
	private static final String EXTENSION_ID = "PreviewContextTransferableExtension";
	
	public BusinessObjectExtension<PreviewContextBO> createExtension(
			PreviewContextBO object) {
		// Each call returns a fresh instance bound to the passed object, while every instance
		// carries the same ID string.
		return new PreviewContextBOTransferableExtensionImpl(EXTENSION_ID, object);
	}

	public Class<PreviewContextBO> getExtendedType() {
		return PreviewContextBO.class;
	}
}
