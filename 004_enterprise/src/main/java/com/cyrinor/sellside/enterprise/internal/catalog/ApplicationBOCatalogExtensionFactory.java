/*
 * Creates the "Catalog" extension for application business objects, wrapping each given
 * ApplicationBO in a new ApplicationBOCatalogExtensionImpl.
 */
package com.cyrinor.sellside.enterprise.internal.catalog;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;

public class ApplicationBOCatalogExtensionFactory extends
		AbstractBusinessObjectExtensionFactory<ApplicationBO> {

	private static final Class<?> EXTENSION_CLASS = ApplicationBOCatalogExtensionImpl.class;

	/**
	 * Passed to every extension this factory builds, so all catalog extensions share this ID.
	 */
	private static final String EXTENSION_ID = "Catalog";

	@Override
	public BusinessObjectExtension<ApplicationBO> createExtension(
			ApplicationBO application) {
		// Builds a fresh extension on every call; nothing is cached here.
		return new ApplicationBOCatalogExtensionImpl(EXTENSION_ID, application);
	}

	public Class<ApplicationBO> getExtendedType() {
		return ApplicationBO.class;
	}
}
