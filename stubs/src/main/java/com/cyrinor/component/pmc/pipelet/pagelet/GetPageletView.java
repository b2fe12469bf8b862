// Stand-in for the host platform's pipelet that puts the view of a pagelet in a domain (base or derived) into the dictionary.
package com.cyrinor.component.pmc.pipelet.pagelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.overriding.PageletViewProvider;

import javax.inject.Inject;

/**
 * In: Pagelet (required), Domain (required). Out: PageletView.
 */
public class GetPageletView extends Pipelet
{
    @Inject
    private PageletViewProvider pageletViewProvider;

    @Override
    public int execute(PipelineDictionary dict)
    {
        Pagelet pagelet = dict.getRequired("Pagelet");
        Domain domain = dict.getRequired("Domain");
        dict.put("PageletView", pageletViewProvider.wrap(pagelet, domain));
        return PIPELET_NEXT;
    }
}
