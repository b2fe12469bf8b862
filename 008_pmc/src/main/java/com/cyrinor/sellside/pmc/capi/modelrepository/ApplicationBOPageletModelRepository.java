package com.cyrinor.sellside.pmc.capi.modelrepository;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;

import java.util.Collection;

/**
 * ApplicationBO specific extension of {@link PageletModelRepository} to ensure that there is only one PageletModel
 * instance for each contextId (which itself defines the ApplicationType).
 *
 * This functions similar to the default PMC server based {@link PageletModelRepository}.
 *
 * However, it can be invalidated if the domain content of a single cartridge changes, using the contextId.
 *
 *
 */
public interface ApplicationBOPageletModelRepository extends BusinessObjectExtension<ApplicationBO>,
                PageletModelRepository
{
    /** extension id constant */
    String EXTENSION_ID = "PageletModelRepository"; //$NON-NLS-1$

    /**
     * Return the contextId of this {@link PageletModelRepository}
     * 
     * @return the contextId
     */

    String getContextId();

    /**
     * Get the list of {@link ApplicationType} ids for which this PageletModelRepository "knows" about Cartridges
     * 
     * @return the ApplicationTypes
     */
    Collection<ApplicationType> getApplicationTypes();
}
