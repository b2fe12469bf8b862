/*
 * Builds the lookup object for system managed items of an application business object, choosing
 * the implementation from the requested type. getLookup gathers three things from the extended
 * application: its pagelet model repository extension, the override map cached for its application
 * type ID, and the content repository domain. It hands all three to either a view context lookup
 * or a pagelet entry point lookup. The domain comes from the application behind the persistent
 * object extension when that extension is present, otherwise from the current application. A type
 * assignable to neither ViewContext nor PageletEntryPoint ends in an AssertionError.
 */
package com.cyrinor.sellside.pmc.internal.rendering.systemmanaged;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.rendering.systemmanaged.ApplicationBOLookupSystemManagedItem;
import com.cyrinor.sellside.pmc.capi.rendering.systemmanaged.LookupSystemManagedItem;
import com.cyrinor.sellside.pmc.internal.modelrepository.PageletModelRepositoryFilterForOverriding;

import java.util.Map;
import java.util.Objects;

/**
 * <p>
 * {@code ApplicationBOLookupSystemManagedItemImpl} is an {@link ApplicationBO} extension providing lookups
 * for system managed view contexts and pagelet entry points.
 * </p>
 */
public class ApplicationBOLookupSystemManagedItemImpl extends AbstractBusinessObjectExtension<ApplicationBO>
                implements ApplicationBOLookupSystemManagedItem
{

    /**
     * Provider used to resolve the content repository domain.
     */
    private ContentSharingProvider provider;


    /**
     * Creates a new {@code ApplicationBOLookupSystemManagedItemImpl}.
     *
     * @param extensionID
     * @param object
     * @param provider
     */
    public ApplicationBOLookupSystemManagedItemImpl(String extensionID, ApplicationBO object,
                    ContentSharingProvider provider)
    {
        super(extensionID, object);
        this.provider = provider;
    }


    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public <T> LookupSystemManagedItem<T> getLookup(Class<? extends T> itemType)
    {
        // A null class literal fails here, before any repository, cache or domain access.
        Objects.requireNonNull(itemType, "Please provide a class literal when calling getLookup()");

        LookupSystemManagedItem<T> ret = null;
        PageletModelRepository pmr = getExtendedObject().getExtension(ApplicationBOPageletModelRepository.class);
        // The cache is keyed by application type ID; a type with no entry yields null, which both
        // lookup constructors replace with an empty map.
        Map<String, Map<String, String>> cache =
                        PageletModelRepositoryFilterForOverriding.getCache(getExtendedObject());
        String typeId = getExtendedObject().getApplicationType().getID();

        Domain repositoryDomain = getRepositoryDomain();

        // ViewContext is tested first, so a type assignable to both interfaces gets the view
        // context lookup.
        if (ViewContext.class.isAssignableFrom(itemType))
        {
            // The raw cast is what the unchecked and rawtypes suppression covers; the returned
            // lookup always produces ViewContext objects, whatever T the caller named.
            ret = (LookupSystemManagedItem)new LookupSystemManagedViewContext(repositoryDomain, pmr, cache.get(typeId));
        }
        else if (PageletEntryPoint.class.isAssignableFrom(itemType))
        {
            ret = (LookupSystemManagedItem)new LookupSystemManagedPageletEntryPoint(repositoryDomain, pmr, cache.get(typeId));
        }

        if (ret != null)
        {
            return ret;
        }

        // Reached only when itemType matched neither branch, for example String.class.
        throw new AssertionError("Unsupported system-managed model element " + itemType);
    }


    /**
     * Resolves the content repository domain through the provider, preferring the concrete
     * Application behind the persistent object extension over the current application.
     */
    private Domain getRepositoryDomain()
    {
        Domain repositoryDomain = null;
        if (getExtendedObject().getExtension(PersistentObjectBOExtension.class) != null)
        {
            // The extension is fetched a second time here, and its persistent object is cast to
            // Application before being handed to the provider.
            Application application = (Application)getExtendedObject().getExtension(PersistentObjectBOExtension.class).getPersistentObject();
            repositoryDomain = provider.getContentRepositoryDomainByApplication(application);
        }
        else
        {
            repositoryDomain = provider.getContentRepositoryDomainByCurrentApplication();
        }
        return repositoryDomain;
    }

}
