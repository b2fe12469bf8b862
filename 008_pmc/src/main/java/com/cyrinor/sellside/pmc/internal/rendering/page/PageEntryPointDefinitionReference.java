/*
 * Resolves a stored reference string to a PageEntryPointDefinition for the pipeline. The lookup
 * prefers the pagelet model repository attached to the current application and wraps its result
 * with OverridableParameterizedPipelineElementHelper. Without that repository it falls back to
 * PageletLoader. setReferenceString must be called first, or either path throws
 * NullPointerException.
 */
package com.cyrinor.sellside.pmc.internal.rendering.page;

import com.google.common.base.Strings;
import com.cyrinor.beehive.emf.core.util.ResourceSetIdentifiableHelper;
import com.cyrinor.beehive.pipeline.capi.PipelineElementReference;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.internal.definition.pagelet.loader.PageletLoader;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.internal.rendering.OverridableParameterizedPipelineElementHelper;
import com.cyrinor.sellside.pmc.internal.rendering.RenderUtils;

import javax.inject.Inject;

public class PageEntryPointDefinitionReference implements PipelineElementReference<PageEntryPointDefinition> {
    private String referenceString;
    
    @Inject
    private CurrentApplicationBOProvider currentApplicationBO;
    
    @Override
    public PageEntryPointDefinition getReferencedElement() {
        // The repository lookup runs before the reference string is checked, so whether a
        // repository exists decides which path handles the string.
        PageletModelRepository pmr = RenderUtils.getApplicationBOExtension((ApplicationBO)currentApplicationBO.get(), ApplicationBOPageletModelRepository.class);
        if (pmr != null) {
            return getReferencedElement(pmr);
        }

        if (referenceString == null) {
            throw new NullPointerException("No reference string given.");
        }

        // Only a reference string that carries a resource set id is loaded through PageletLoader;
        // any other string yields null.
        String rSetId = ResourceSetIdentifiableHelper.INSTANCE.getResourceSetId(referenceString);

        if (rSetId != null) {
            return PageletLoader.INSTANCE.getPageEntryPointDefinition(referenceString);
        }
        
        return null;
    }

    /**
     * This overload is also the target of the no-argument lookup once it has found a repository,
     * so both paths apply the same null check.
     */
    public PageEntryPointDefinition getReferencedElement(PageletModelRepository pmr) {
        if (referenceString == null) {
            throw new NullPointerException("No reference string given.");
        }
        return OverridableParameterizedPipelineElementHelper.wrap(pmr.getPageEntryPointDefinition(referenceString), pmr);
    }
    
    public void setReferenceString(String referenceString) {
        this.referenceString = referenceString;
    }

    @Override
    public String toString() {
        // When no usable reference is set, this falls back to Object's identity string, so log
        // output never shows an empty name.
        if (Strings.isNullOrEmpty(referenceString)) {
            return super.toString();
        }
        return referenceString;
    }
}
