/*
 * Reads an application from the pipeline dictionary and fetches the repository registered on it
 * under the name ServiceConfigurationBORepository. It then stores that repository in the
 * dictionary under ServiceConfigurationRepository for later pipeline steps.
 */
package com.cyrinor.sellside.channel.base.pipelet.service;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;

/**
 * This pipelet gets the service configuration repository from an incoming ApplicationBO.
 */
public class GetServiceConfigurationRepositoryByApplication extends Pipelet {

    /**
     *  Pipeline dictionary name for input parameter.
     */
    public static final String DN_ASSIGNMENTAPPLICATION = "AssignmentApplication";
    
    /**
     * Pipeline dictionary name for output parameter.
     */
    public static final String DN_SERVICECONFIGURATIONREPOSITORY = "ServiceConfigurationRepository";
    
    @Override
    public int execute(PipelineDictionary aPipelineDictionary)
            throws PipeletExecutionException {
        
        // A plain get is used, so the null check below supplies the error message naming the
        // missing key.
        ApplicationBO assignmentApplication = (ApplicationBO)aPipelineDictionary.get(DN_ASSIGNMENTAPPLICATION);
        
        if (null == assignmentApplication) {
            throw new PipeletExecutionException("Mandatory input parameter '"+DN_ASSIGNMENTAPPLICATION+"' not available in pipeline dictionary.");
        }
        
        ServiceConfigurationBORepository serviceConfigurationRepository = (ServiceConfigurationBORepository)assignmentApplication.getRepository("ServiceConfigurationBORepository");
        
        // The repository is stored exactly as returned by getRepository.
        aPipelineDictionary.put(DN_SERVICECONFIGURATIONREPOSITORY, serviceConfigurationRepository);
        
        // Once the input is present, the pipelet continues on the normal path.
        return PIPELET_NEXT;
    }

}
