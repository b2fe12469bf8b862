package com.cyrinor.sellside.enterprise.pipelet.security;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.enterprise.capi.security.PipelineACLChecker;

import javax.inject.Inject;

/**
 * This Pipelet adapts the implementation of PipelineACLChecker for usage from a pipeline.
 */
public class CheckPipelineACLPermission  extends Pipelet
{
    @Inject
    private PipelineACLChecker pipelineACLChecker;

    /**
     * {@link #execute(PipelineDictionary)}
     *
     * @param pipelineDictionary mandatory 'CurrentUser' ({@link User}), 'ApplicationBO',
     * the target {@link ApplicationBO}, 'Pipeline', the target Pipeline and 'StartNode', the target start node.
     * @return 2 if the current user is not allowed to execute the defined pipeline on the defined
     * application, 1 if the target pipeline can be executed.
     */
    public int execute(PipelineDictionary pipelineDictionary)
    {
        User user = (User) pipelineDictionary.getRequired("CurrentUser");
        ApplicationBO application = (ApplicationBO) pipelineDictionary.getRequired("ApplicationBO");
        String pipeline = (String) pipelineDictionary.getRequired("Pipeline");
        String startNode = (String) pipelineDictionary.getRequired("StartNode");

        // Only a positive answer from the checker continues along the next exit. Every denial
        // leaves through the error exit, so pipelines using this pipelet must connect both exits.
        if (pipelineACLChecker.isAllowed(user, application, pipeline, startNode))
        {
            return PIPELET_NEXT;
        }
        else
        {
            return PIPELET_ERROR;
        }
    }
}
