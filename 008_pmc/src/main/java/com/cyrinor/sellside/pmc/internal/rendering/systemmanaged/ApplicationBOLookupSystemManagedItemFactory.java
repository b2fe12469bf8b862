package com.cyrinor.sellside.pmc.internal.rendering.systemmanaged;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.sellside.pmc.capi.rendering.systemmanaged.ApplicationBOLookupSystemManagedItem;

import javax.inject.Inject;

/**
 * <p>
 * {@code ApplicationBOLookupSystemManagedItemFactory} creates {@link ApplicationBOLookupSystemManagedItem}
 * extensions for {@link ApplicationBO} objects.
 * </p>
 */
public class ApplicationBOLookupSystemManagedItemFactory
                extends AbstractBusinessObjectExtensionFactory<ApplicationBO>
{
    /**
     * The id/name of this extension
     */
    public static final String  EXTENSION_ID                    = "ApplicationBOLookupSystemManagedItem";

    /**
     * The actual class of the {@link BusinessObjectExtension} interface which this factory
     * creates extensions for
     */
    public static final Class<?> EXTENSION_CLASS = ApplicationBOLookupSystemManagedItem.class;


    @Inject
    private ContentSharingProvider provider;


    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO object)
    {
        return new ApplicationBOLookupSystemManagedItemImpl(EXTENSION_ID, object, provider);
    }


    public Class<ApplicationBO> getExtendedType()
    {
        return ApplicationBO.class;
    }


}
