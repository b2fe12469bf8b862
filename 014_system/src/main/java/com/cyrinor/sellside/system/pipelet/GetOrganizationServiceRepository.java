package com.cyrinor.sellside.system.pipelet;

import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;

/**
 * Gets the ServiceConfigurationRepository for a given OrganizationBO.
 * <br>
 * Input dictionary entries:
 * <table border='1' cellspacing='0' cellpadding='2'>
 * <tr>
 * <th>Name</th>
 * <th>Cartridge</th>
 * <th>Type</th>
 * <th>Occurrence</th>
 * <th>Description</th>
 * </tr>
 * <tr>
 * <td>{@value #DN_ORGANIZATION_BO}</td>
 * <td>CYRINOR-COMPONENT-capi</td>
 * <td>{@link com.cyrinor.component.organization.capi.OrganizationBO OrganizationBO}</td>
 * <td>required</td>
 * <td>The organization holding the ServiceRepository</td>
 * </tr>
 * </table>
 * <br>
 * Output dictionary entries:
 * <table border='1' cellspacing='0' cellpadding='2'>
 * <tr>
 * <th>Name</th>
 * <th>Cartridge</th>
 * <th>Type</th>
 * <th>Occurrence</th>
 * <th>Description</th>
 * </tr>
 * <tr>
 * <td>{@value #DN_SERVICE_CONFIGURATION_REPOSITORY}</td>
 * <td>CYRINOR-component-service-capi</td>
 * <td>{@link com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository ServiceConfigurationBORepository}</td>
 * <td>required</td>
 * <td>The ServiceRepository grouping the ServiceConfiguations and ParameterGroups</td>
 * </tr>
 * </table>
 */
@Deprecated
@SuppressWarnings("nls")
public class GetOrganizationServiceRepository extends Pipelet
{
    // Input
    public static final String DN_ORGANIZATION_BO = "OrganizationBO";

    // Output
    public static final String DN_SERVICE_CONFIGURATION_REPOSITORY = "ServiceConfigurationRepository";


    @Override
    public int execute(PipelineDictionary dict)
    {
        OrganizationBO organizationBO = (OrganizationBO) dict.getRequired(DN_ORGANIZATION_BO);

        RepositoryBO repository = organizationBO.getOwnedRepository();
        ServiceConfigurationBORepository serviceConfigurationBORepository = repository.getExtension(ServiceConfigurationBORepository.class);

        if (serviceConfigurationBORepository == null)
        {
            throw new MissingExtensionException("Repository " +
                            ServiceConfigurationBORepository.class.getName() + " not found");
        }
        dict.put(DN_SERVICE_CONFIGURATION_REPOSITORY, serviceConfigurationBORepository);
        return PIPELET_NEXT;
    }
}
