package com.cyrinor.sellside.storefront.base.internal.pipeline;

import com.cyrinor.sellside.storefront.base.capi.pipeline.ControlParameterInjectionDetector;

import java.util.Map;

public class WebshopControlParameterInjectionDetector implements ControlParameterInjectionDetector
{
    @Override
    public boolean isRequestLegal(String pipelineName, String startNodeName, Map<String, String[]> parameters)
    {
        // Do not allow to set arbitrary PageletEntryPoints
        if ((parameters.containsKey("PageletEntryPointUUID") || parameters.containsKey("PageletEntryPointID"))
            && (!("ViewContent".equals(pipelineName) && "Start".equals(startNodeName))))
        {
            return false;
        }

        // Don't allow passing WorkingTemplate which allows to wraper some template using another template..
        if (parameters.containsKey("WorkingTemplate"))
        {
            return false;
        }
        return true;
    }
}
