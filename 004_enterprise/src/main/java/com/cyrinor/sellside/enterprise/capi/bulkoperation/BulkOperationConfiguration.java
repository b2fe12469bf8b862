package com.cyrinor.sellside.enterprise.capi.bulkoperation;

import java.util.Set;

/**
 * The interface defining the BulkOperation configuration for an action. This supports the
 * data retrieval in enterprise environment
 */
public interface BulkOperationConfiguration
{

    /**
     * Sets the BO action (e.g. OrderSearch-UpdateOrderPaymentAction).
     * @param actionID The BO action id
     */
    public void setActionID(final String actionID);

    /**
     * Gets the BO action (e.g. OrderSearch-UpdateOrderPaymentAction).
     * @return String The BO action
     */
    public String getActionID();

    /**
     * Sets the pipeline to retrieve the payment data
     * @param createProcessPipeline
     */
    public void setCreateProcessPipeline(final String createProcessPipeline);

    /**
     * Gets the pipeline to retrieve the payment data
     * @return The pipeline
     */
    public String getCreateProcessPipeline();

    /**
     * Sets the switch confirm process pipeline.
     * @param confirmProcessPipeline
     */
    public void setConfirmProcessPipeline(final String confirmProcessPipeline);

    /**
     * Gets the switch confirm process pipeline
     * @return
     */
    public String getConfirmProcessPipeline();

    /**
     * Sets the pipeline to Determine the next step for the current action.
     * @param determineNextStepPipeline
     */
    public void setDetermineNextStepPipeline(final String determineNextStepPipeline);

    /**
     * Gets the pipeline to Determine the next step for the current action.
     * @return
     */
    public String getDetermineNextStepPipeline();

    /**
     * Adds additional parameters to the current configuration which will be passed to the pipeline
     * @param aParam The parameter name
     */
    public void addParameterName(String aParam);

    /**
     * A set of parameter which should be checked
     * @return The set of parameter.
     */
    public Set<String> getParameters();

}
