/*
 * Looks up the pagelets placed in a slot and stores them as an iterator under the key Pagelets in
 * the pipeline dictionary. The slot must be present. The application and pagelet model repository
 * fall back to the current application context when the dictionary lacks them. An optional Pagelet
 * entry selects the resolver overload that also takes that pagelet as context. The whole
 * dictionary is passed to SlotPageletResolver.INSTANCE as well.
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
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.internal.rendering.SlotPageletResolver;

import java.util.Iterator;

/**
 * Resolves all Pagelets for a given slot by delegation to the {@link SlotPageletResolver}.
 */
public class GetPageletsOfSlot extends Pipelet
{

    private static final String SLOT = "Slot";
    private static final String APPLICATION = "Application";
    private static final String PAGELET_MODEL_REPOSITORY = "PageletModelRepository";

    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary pipelineDictionary) throws PipeletExecutionException
    {
        Slot slot = (Slot)pipelineDictionary.getRequired(SLOT);
        Application application = (Application)pipelineDictionary.getOptional(APPLICATION);
        PageletModelRepository pmr = (PageletModelRepository)pipelineDictionary.getOptional(PAGELET_MODEL_REPOSITORY);
        Pagelet context = (Pagelet)pipelineDictionary.getOptional("Pagelet");
        
        if (application == null)
        {
            application = (Application)AppContextUtil.getCurrentAppContext().getVariable(APPLICATION);
        }

        if (pmr == null)
        {
            // CurrentApplicationBO is dereferenced directly, so this fallback needs that variable
            // to be set in the app context.
            ApplicationBO applicationBO = (ApplicationBO)AppContextUtil.getCurrentAppContext().getVariable("CurrentApplicationBO");
            pmr = (PageletModelRepository)applicationBO.getExtension(ApplicationBOPageletModelRepository.class);
        }
        Iterator<? extends Pagelet> pagelets = null;
        // For example, a dictionary holding only Slot takes this branch, while one holding Slot
        // and Pagelet takes the else branch; both turn the returned collection into an iterator.
        if (context == null)
        {
            pagelets = SlotPageletResolver.INSTANCE.getPagelets(pipelineDictionary, slot, application, pmr).iterator();
        }
        else
        {
            pagelets = SlotPageletResolver.INSTANCE.getPagelets(pipelineDictionary, slot, context, application, pmr).iterator();
        }
        pipelineDictionary.put("Pagelets", pagelets);
        
        return PIPELET_NEXT;
    }

}
