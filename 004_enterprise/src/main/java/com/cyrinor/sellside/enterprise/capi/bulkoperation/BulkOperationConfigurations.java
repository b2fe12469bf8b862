package com.cyrinor.sellside.enterprise.capi.bulkoperation;

import java.util.Map;

/**
 * The interface defining the list of BulkPayment objects.
 */
public interface BulkOperationConfigurations
{
    /**
     * Add one configuration to the list
     *
     * @param bulkOperationConfiguration
     *            list of actions
     */
    public void addConfiguration(Map.Entry<String, BulkOperationConfiguration> bulkOperationConfiguration);

    /**
     * Returns the current configuration
     *
     * @param actionId
     *            current action
     * @return the current configuration
     */
    public BulkOperationConfiguration getConfiguration(final String actionId);
}
