/*
 * Holds, in final fields set once by the constructor, the result for one validation rule
 * configuration: its ID and name, how many failures it recorded, and when it was last modified.
 */
package com.cyrinor.sellside.enterprise.internal.product.validation;

import java.util.Date;

public class ProductValidationResultNode
{
    private final String validationRuleConfigurationName;
    private final String validationRuleConfigurationID;
    private final int failuresCount;
    
    private final Date lastModified;
    
    /**
     * The ID argument comes before the name, the reverse of the field declaration order, so
     * callers must pass them in this order.
     */
    @SuppressWarnings("javadoc")
    public ProductValidationResultNode(String validationRuleConfigurationID,
                String validationRuleConfigurationName, int failuresCount, Date lastModified)
    {
        this.validationRuleConfigurationName = validationRuleConfigurationName;
        this.validationRuleConfigurationID = validationRuleConfigurationID;
        this.failuresCount = failuresCount;
        this.lastModified = lastModified;
    }

    public String getValidationRuleConfigurationName() {
        return validationRuleConfigurationName;
    }

    public String getValidationRuleConfigurationID() {
        return validationRuleConfigurationID;
    }

    public int getFailuresCount() {
        return failuresCount;
    }
    
    /**
     * Returns the same Date reference that was passed to the constructor.
     */
    public Date getLastModified()
    {
        return lastModified;
    }
}
