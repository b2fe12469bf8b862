package com.cyrinor.sellside.preview.pipelet.pipline;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;

import java.util.Hashtable;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.MDC;

/**
 * This pipelet calls a storefront pipeline via the provided parameters.
 */
public class ExecuteStorefrontPipeline extends Pipelet 
{
    /**
     * It contains the name of the configuration parameter which contains the 
     * name of the pipeline. 
     */
    public static final String CN_PIPELINE_NAME = "PipelineName";
    
    /**
     * Pipeline name to be executed (read only).
     */
    private String pipelineName = "";

    /** 
     * It contains the name of the configuration parameter which contains the 
     * name of the pipeline start node. 
     */
    public static final String CN_PIPELINE_START_NODE = "PipelineStartNode";
    
    /**
     * Pipeline start node to be executed (read only).
     */
    private String pipelineStartNode = "";

    /**
     * Dictionary parameter "Application".
     */
    public static final String DN_APPLICATION = "Application";
    
    /**
     * Dictionary parameter "TargetSite".
     */    
    public static final String DN_TARGET_SITE = "TargetSite";
    
    /**
     * Dictionary parameter "TargetSessionID".
     */    
    public static final String DN_TARGET_SESSION_ID = "TargetSessionID";

    @Inject
    private SessionMgr sessionMgr;
        
    /**
     * Executes the pipelet.
     * 
     * @param dict <p>Required Parameters:
     *             <code>Application</code>, class Application, <br>
     *             <code>TargetSite</code>, class Domain, <br>
     *             <code>TargetSessionID</code>, class String.</p>
     *             <p>Configuration Parameters:
     *             <code>PipelineName</code>, class String, Pipeline name to execute, <br>
     *             <code>PipelineStartNode</code>, class String, Pipeline start node to execute.</p>
     * @return PIPELET_NEXT, or PIPELET_ERROR if the target session could not be found
     */
    public int execute(PipelineDictionary dict)
    {                        
        String targetSessionID = (String) dict.getRequired(DN_TARGET_SESSION_ID);
        Domain targetSite = (Domain) dict.getRequired(DN_TARGET_SITE);
        Application application = (Application) dict.getRequired(DN_APPLICATION);
        Session session = sessionMgr.getSession(targetSessionID, targetSite);
        
        if (session == null)
        {
            Logger.debug(this, "Could not get target session.");
            return PIPELET_ERROR;
        }        
        
        // Get the current request to pass it to the pipeline executor
        Request currentRequest = Request.getCurrent();        

        // Get pipeline parameters from dict Form.
        Hashtable<String, Object> pipelineParameters = new Hashtable<String, Object>();
        dict.addFormValuesToHashtable(pipelineParameters);        
        
        // Get pipeline parameters from dict.
        Hashtable<String, Object> pipelineDictionary = new Hashtable<String, Object>();
        dict.addDictValuesToHashtable(pipelineDictionary);        
                
        // Start storefront pipeline asynchronously in a thread        
        final PipelineExecutor pipelineExecutor = 
                new PipelineExecutor(application, pipelineName, pipelineStartNode, pipelineDictionary, pipelineParameters, 
                                     currentRequest, session);

        pipelineExecutor.start();
        
        return PIPELET_NEXT;
    }
    
    /**
     * Initialize needed variables after construction.
     */
    public void init()     
    {
        pipelineStartNode = (String)getConfiguration().get(CN_PIPELINE_START_NODE);
        pipelineName = (String)getConfiguration().get(CN_PIPELINE_NAME);
    }
    
    /**
     * Helper class to execute pipelines asynchronously.
     */
    private static final class PipelineExecutor extends Thread
    {
        @Inject
        private RequestMgr requestMgr;
        
        @Inject
        private ORMMgr ormMgr;
        
        @Inject
        private PipelineProcessor pipelineProcessor;
        
        private Application application;

        private String pipelineName;
        
        private String pipelineStartNode;
        
        // contains parameters loaded from Form
        private Hashtable<String, Object> params;
        
        // contains parameters from dictionary
        private Hashtable<String, Object> dict;
        
        private Request initialRequest;
        
        private Session session;
                
        private Map<String, String> mdcContextMap;
        
        PipelineExecutor(Application application, String pipelineName, String pipelineStartNode, Hashtable<String, Object> dict , Hashtable<String, Object> params, Request initialRequest, Session session)
        {
            this.application = application;
            this.pipelineName = pipelineName;
            this.pipelineStartNode = pipelineStartNode;
            this.params = params;
            this.dict = dict;
            this.initialRequest = initialRequest;
            this.session = session;
            this.mdcContextMap = MDC.getCopyOfContextMap();
            NamingMgr.injectMembers(this);
            
            setName("PipelineExecutor_" + pipelineName + "-" + pipelineStartNode + String.valueOf(hashCode()));
            
        }
        
        public void run()             
        {
            Request request = null;
            
            MDC.setContextMap(this.mdcContextMap);
                        
            try
            {
                request = requestMgr.createTemporaryRequest (application, session.getSessionID());

                request.setCurrency(initialRequest.getCurrency());
                request.setLocale(initialRequest.getLocale());
                request.setSession(session);
                request.setExecutionApplication(application);
                
                PipelineResult result = pipelineProcessor.executePipeline(application, pipelineName, pipelineStartNode, dict, params, true);

                if (result.hasFinishedWithException())
                {
                    Exception e = result.getException();
                    Logger.error(this /*category*/, "Asynchronous pipeline ''{}-{}'' has finished with exception:\n{}", pipelineName, pipelineStartNode, e);
                }
                else if (result.hasFinishedWithInteraction())
                {
                    Logger.error( this /*category*/, "Asynchronous pipeline ''{}-{}'' has finished with interaction!", pipelineName, pipelineStartNode);
                }
            }
            catch (Exception e)
            {
                Logger.error(this, "Error executing pipeline {}-{} in context of application {}!", pipelineName, pipelineStartNode, application, e);           
            }
            finally
            {
                // cleanup
                requestMgr.removeCurrentRequest(); 
                ormMgr.closeCurrentResources();
            }
        }
    }
}
