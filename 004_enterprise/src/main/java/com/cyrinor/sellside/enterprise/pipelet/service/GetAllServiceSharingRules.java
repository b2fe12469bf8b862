package com.cyrinor.sellside.enterprise.pipelet.service;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBO;
import com.cyrinor.component.service.capi.service.ServiceSharingRule;
import com.cyrinor.sellside.enterprise.internal.service.ServiceSharingRuleComparator;

import java.util.Arrays;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The Pipelet GetAllServiceSharingRules returns all possible ServiceSharingRules, sorted. If the ServiceConfiguration is not shared,
 * the rule USE_SHARE is left out.
 * <p>
 * The stateful Input Parameter ServiceConfiguration specifies the Service the ServiceSharingRules are returned for.
 * <p>
 * The stateful Output Parameter ServiceSharingRules specifies a list of all available ServiceSharingRules.
 * <p>
 */
public class GetAllServiceSharingRules extends Pipelet
{
    
    /**
     * Default constructor.
     */
    public GetAllServiceSharingRules()
    {
        super();
    }

    /**
     * Input Parameter ServiceConfiguration
     */
    public static final String  DN_SERVICE_CONFIGURATION      = "ServiceConfiguration";

    
    /**
     * Output Parameter ServiceSharingRules
     */
    public static final String  DN_SERVICE_SHARING_RULES = "ServiceSharingRules";


    /**
     * Executes the pipelet GetAllServiceSharingRules.
     * 
     * @param dict
     *            the pipeline dictionary
     * @return 1
     * @exception PipeletExecutionException
     *                if there is a problem while execute the pipelet.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        ServiceConfigurationBO serviceConfiguration = (ServiceConfigurationBO) dict
                .getRequired(DN_SERVICE_CONFIGURATION);
        
      
        // The comparator, not the enum declaration order, decides the order of the result.
        SortedSet<ServiceSharingRule> result = new TreeSet<ServiceSharingRule> (new ServiceSharingRuleComparator());
        // The set starts with every constant of ServiceSharingRule.
        result.addAll(Arrays.asList(ServiceSharingRule.values()));

        // USE_SHARE is offered only for a shared configuration. Every other rule is always
        // returned.
        if(!(serviceConfiguration).isShared())
        {
            result.remove(ServiceSharingRule.USE_SHARE);
        }

        // A new set is built on each call and replaces any earlier value under this key.
        dict.put(DN_SERVICE_SHARING_RULES, result);
        return PIPELET_NEXT;
    }
}
