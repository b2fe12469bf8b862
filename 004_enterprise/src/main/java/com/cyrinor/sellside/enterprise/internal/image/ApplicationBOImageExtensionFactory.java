package com.cyrinor.sellside.enterprise.internal.image;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;

/**
 * Factory for application BO image extension
 */
public class ApplicationBOImageExtensionFactory extends  AbstractBusinessObjectExtensionFactory<ApplicationBO>
{
	private static final Class<?> EXTENSION_CLASS = ApplicationBOImageExtensionImpl.class;
	private static final String EXTENSION_ID = "Image";
	
	/**
	 * Creates the image extension for application BO
	 */
	@Override
	public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO repository) 
	{
		return new ApplicationBOImageExtensionImpl(EXTENSION_ID, repository);
	}

	public Class<ApplicationBO> getExtendedType()
	{
		return ApplicationBO.class;
	}
	
	/**
	 * checks if the given object is an application BO
	 */
	@Override
	public boolean isApplicable(BusinessObject object)
	{
		if (object instanceof ApplicationBO) {
			return true;
		} else {
			return false;
		}
	}

}
