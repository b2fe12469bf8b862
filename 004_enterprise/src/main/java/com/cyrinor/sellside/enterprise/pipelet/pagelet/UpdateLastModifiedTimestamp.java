package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Date;

/**
* This pipelet stores the last modified timestamp for a shared CMS domain
* that is currently revalidated.
*
*/
public class UpdateLastModifiedTimestamp extends Pipelet
{
    /**
     * the domain for which the last revalidate date is set
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * Executes the pipelet logic.
     * 
     * @param dict the pipeline dictionary containing both pipelet input values and return values.
     * @return int the execution code as defined in the Pipelet Interface.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Domain domain = (Domain) dict.getRequired(DN_DOMAIN);
        
        // Stamps the current time at execution.
        Date date = new Date();
        // Stored under this attribute name on the domain; readers must use the same name.
        domain.putDate("LastSharedRevalidateDate", date);
        
        return PIPELET_NEXT;
    }
}
