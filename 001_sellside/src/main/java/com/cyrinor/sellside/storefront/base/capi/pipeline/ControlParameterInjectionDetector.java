package com.cyrinor.sellside.storefront.base.capi.pipeline;

import java.util.Map;

/**
 * Detects injection of application control parameters.
 * 
 *  
 */
public interface ControlParameterInjectionDetector
{

    /**
     * Method checks is a specified request is legal. The current check is based on the application control parameter
     * "OverwrittenControlParameter". From the request the control parameters are extracted and checked by the list
     * "ControlParameterInjectionDetector-Restricted-Parameters". If a restricted parameter was found, the request is
     * illegal and the user will be redirected to the application start page.
     * 
     * If orignalParams is null or defines a restriced parameter than an illegal request is indicated.
     * 
     * @param pipelineName
     *            pipeline processing the request
     * @param startNode
     *            start node of the pipeline processing the request
     * @param originalParams
     *            the control parameters which can be overwritten
     * 
     * @return true if the pipelineName and the startNode are empty or if the specified original param list is legal and
     *         contains no restricted parameter
     */
    boolean isRequestLegal(String pipelineName, String startNode, Map<String, String[]> originalParams);

}
