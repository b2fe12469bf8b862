package com.cyrinor.sellside.application.b2c.internal.product;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.application.b2c.capi.product.ApplicationBOProductExtension;

/**
 * A factory that will instantiate an {@link ApplicationBOProductExtension} that is attached to an {@link ApplicationBO}.
 */
public class ApplicationBOProductExtensionFactory extends AbstractBusinessObjectExtensionFactory<ApplicationBO>
{

    /**
     * Has extension id.
     */
    public static final String EXTENSION_ID = "Product";
    /**
     * Has extension interface.
     */
    public static final Class<?> EXTENSION_CLASS = ApplicationBOProductExtension.class;

    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO boObject)
    {
        return new ApplicationBOProductExtensionImpl(EXTENSION_ID, boObject);
    }

    @Override
    public Class<ApplicationBO> getExtendedType()
    {
        return ApplicationBO.class;
    }

}
