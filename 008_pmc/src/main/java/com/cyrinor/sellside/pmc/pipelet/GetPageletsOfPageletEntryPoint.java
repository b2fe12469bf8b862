/*
 * Looks up the pagelets attached to a pagelet entry point and stores them as an iterator under the
 * key Pagelets in the pipeline dictionary. The entry point must be in the dictionary. The
 * application and pagelet model repository come from the dictionary when present, otherwise from
 * the current application context. The resolved values are handed to
 * PageletEntryPointPageletResolver.INSTANCE, which chooses the pagelets.
 */
package com.cyrinor.sellside.pmc.pipelet;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.internal.rendering.PageletEntryPointPageletResolver;

import java.util.Iterator;

/**
 * 
 * Uses the {@link PageletEntryPointPageletResolver} to resolve all suitable
 * Pagelets for the given {@link PageletEntryPoint}.
 * 
 */
public class GetPageletsOfPageletEntryPoint extends Pipelet
{

    private static final String PAGELET_ENTRY_POINT = "PageletEntryPoint";
    private static final String APPLICATION = "Application";
    private static final String PAGELET_MODEL_REPOSITORY = "PageletModelRepository";

    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        PageletEntryPoint pep = (PageletEntryPoint)dict.getRequired(PAGELET_ENTRY_POINT);

        PageletModelRepository pageletModelRepository = (PageletModelRepository)dict.getOptional(PAGELET_MODEL_REPOSITORY);
        
        Application application = (Application)dict.getOptional(APPLICATION);
        if (application == null)
        {
            // Falls back to the Application variable of the current app context; if that is unset
            // too, null is passed on to the resolver.
            application = (Application)AppContextUtil.getCurrentAppContext().getVariable(APPLICATION);
        }
        
        if (pageletModelRepository == null)
        {
            // Without a repository in the dictionary, it uses the
            // ApplicationBOPageletModelRepository extension of CurrentApplicationBO. applicationBO
            // is dereferenced directly, so this fallback needs that variable to be set.
            ApplicationBO applicationBO = (ApplicationBO)AppContextUtil.getCurrentAppContext().getVariable("CurrentApplicationBO");
            pageletModelRepository = (PageletModelRepository)applicationBO
                            .getExtension(ApplicationBOPageletModelRepository.class);
        }

        Iterator<? extends Pagelet> pagelets = PageletEntryPointPageletResolver.INSTANCE
                        .getPagelets(pep, application, pageletModelRepository);
        // Downstream steps get an iterator rather than a collection, so they can walk the result
        // only once.
        dict.put("Pagelets", pagelets);

        return PIPELET_NEXT;
    }
}
