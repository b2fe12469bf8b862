package com.cyrinor.sellside.enterprise.pipelet.bulkoperation;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.sellside.enterprise.capi.bulkoperation.BulkOperationConfigurations;

/**
 * Deprecated pipelet that returns the bulk operation configuration for a bulk action.
 * 
 */
@Deprecated
public class GetBulkOperationConfiguration extends Pipelet
{
    @Inject
    private ComponentMgr componentMgr;

    /**
     * Returns the bulk operation configuration for a bulk action. An action ID has to be passed to retrieve the
     * corresponding configuration.<br>
     * <br>
     * Input: {@code ActionID}, which specifies the action ID.<br>
     * <br>
     * Input: {@code BulkOperationConfigurationContainer}, which specifies the name of the configuration container.<br>
     * <br>
     * Output: {@code BulkOperationConfiguration}, which is the configuration of the given action.
     * 
     * @param pd
     *            the pipeline dictionary object
     * @return the pipelet status code
     * @throws PipeletExecutionException
     *             if a required input parameter is missing
     */
    @Override
    public int execute(PipelineDictionary pd) throws PipeletExecutionException
    {
        String actionID = (String)pd.getRequired("ActionID");
        String configContainer = (String)pd.getRequired("BulkOperationConfigurationContainer");
        BulkOperationConfigurations configurations = (BulkOperationConfigurations)componentMgr
                                                                                             .getGlobalComponentInstance(
                                                                                                                            configContainer);
        pd.put("BulkOperationConfiguration", configurations.getConfiguration(actionID));

        return PIPELET_NEXT;
    }
}
