package com.cyrinor.sellside.enterprise.internal.warranty;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;

/**
 * ApplicationBOWarrantyExtensionFactory. Extends ApplicationBO with a warranty extension
 */
public class ApplicationBOWarrantyExtensionFactory extends AbstractBusinessObjectExtensionFactory<ApplicationBO>
{

    private final static Class<?> EXTENSION_CLASS = ApplicationBOWarrantyExtensionImpl.class;
    private static final String EXTENSION_ID = "Warranty";

    /**
         * Constructor.
         */
    public ApplicationBOWarrantyExtensionFactory()
    {
        super();
    }

    /**
     * Method used to create the business object extension.
     *
     * @param application ApplicationBO
     * @return BusinessObjecttExtension
     */
    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO application)
    {
        return new ApplicationBOWarrantyExtensionImpl(EXTENSION_ID, application);
    }

    /**
     * Method specifies the base class being extended.
     *
     * @return BusinessObjectExtensionFactory extended class
     */
    public Class<ApplicationBO> getExtendedType()
    {
        return ApplicationBO.class;
    }

    /**
     * Method which returns true if this extension should be extended to the business object, i.e. if it is an
     * ApplicationBO.
     *
     * @param businessObject
     * @return boolean true for ApplicationBO instances
     */
    @Override
    public boolean isApplicable(BusinessObject businessObject)
    {
        return businessObject instanceof ApplicationBO;
    }
}
