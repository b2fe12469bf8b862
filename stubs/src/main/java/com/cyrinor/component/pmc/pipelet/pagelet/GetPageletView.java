// Stand-in for the host platform's pipelet that puts the view of a pagelet in a domain (base or derived) into the dictionary.
package com.cyrinor.component.pmc.pipelet.pagelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

public class GetPageletView extends Pipelet
{
    @Override
    public int execute(PipelineDictionary dict)
    {
        // Always throws, unlike the host's pipelet.
        throw new UnsupportedOperationException("host engine");
    }
}
