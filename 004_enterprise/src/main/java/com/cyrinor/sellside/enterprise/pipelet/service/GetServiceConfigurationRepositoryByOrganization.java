package com.cyrinor.sellside.enterprise.pipelet.service;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;
import com.cyrinor.sellside.enterprise.capi.service.OrganizationBOServiceConfigurationExtension;

/**
 * The Pipelet GetServiceConfigurationRepositoryByOrganization gets the ServiceConfigurationBORepository for a given
 * Organization as a stateful output parameter.
 * <p>
 * The stateful Input Parameter OrganizationBO specifies the Organization object whose ServiceConfigurationBORepository is to be
 * retrieved.
 * <p>
 * The stateful Output Parameter ServiceConfigurationRepository specifies the ServiceConfiguration Repository assigned
 * to the input parameter OrganizationBO object on return.
 * <p>
 */
public class GetServiceConfigurationRepositoryByOrganization extends Pipelet
{

    public static final String DN_ORGANIZATIONBO                       = "OrganizationBO";

    public static final String DN_SERVICECONFIGURATIONREPOSITORY = "ServiceConfigurationRepository";

    /**
     * Executes the pipelet GetServiceConfigurationRepositoryByOrganization
     * 
     * @param dict
     *            the PipelineDictionary
     * @return 1
     * @exception PipeletExecutionException
     *                if there is a problem while execution
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // The input is read with get and checked explicitly, so a missing organization fails with
        // a PipeletExecutionException instead of a cast or lookup error.
        OrganizationBO organizationBO = (OrganizationBO) dict.get(DN_ORGANIZATIONBO);

        if (null==organizationBO)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'organizationBO' not available in pipeline dictionary.");
        }

        // The repository is reached through the organization's extension, which is looked up by
        // its class.
        final OrganizationBOServiceConfigurationExtension extension = (OrganizationBOServiceConfigurationExtension) organizationBO
                        .getExtension(OrganizationBOServiceConfigurationExtension.class);

        final ServiceConfigurationBORepository serviceConfigurationRepository = extension
                        .getServiceConfigurationBORepository();

        // The channel variant writes to the same output key, so later steps read the repository
        // the same way whichever source it came from.
        dict.put(DN_SERVICECONFIGURATIONREPOSITORY, serviceConfigurationRepository);
        return PIPELET_NEXT;
    }

}
