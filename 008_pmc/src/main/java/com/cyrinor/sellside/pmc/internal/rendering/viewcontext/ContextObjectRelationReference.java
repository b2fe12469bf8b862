/*
 * Resolves a stored reference string into a context object relation. When the current application
 * BO carries a pagelet model repository extension, the relation is looked up there and wrapped by
 * the overridable helper. Otherwise the string goes to the pagelet loader only if a resource set
 * id can be taken from it, and null is returned for any other string. setReferenceString must be
 * called before resolution, since both paths reject a null reference string.
 */
package com.cyrinor.sellside.pmc.internal.rendering.viewcontext;

import com.google.common.base.Strings;
import com.cyrinor.beehive.emf.core.util.ResourceSetIdentifiableHelper;
import com.cyrinor.beehive.pipeline.capi.PipelineElementReference;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.internal.definition.pagelet.loader.PageletLoader;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.internal.rendering.OverridableParameterizedPipelineElementHelper;
import com.cyrinor.sellside.pmc.internal.rendering.RenderUtils;

import java.util.Objects;

import javax.inject.Inject;

/**
 * A pipeline element reference that refers to an instance of {@link ContextObjectRelation}.
 */
public class ContextObjectRelationReference implements PipelineElementReference<ContextObjectRelation<ContentEntryPointDefinition>>
{
    /**
     * Name of the referenced relation, set through setReferenceString; while it is null, both
     * resolution paths throw NullPointerException with the same message.
     */
    private String referenceString;

    /**
     * The BO this provider returns decides which lookup path getReferencedElement takes.
     */
    @Inject
    private CurrentApplicationBOProvider currentApplicationBO;

    @Override
    public ContextObjectRelation<ContentEntryPointDefinition> getReferencedElement()
    {
        PageletModelRepository pmr =
            RenderUtils.getApplicationBOExtension(currentApplicationBO.get(), ApplicationBOPageletModelRepository.class);

        // A repository extension on the current BO takes precedence, so the loader is consulted
        // only when that extension is absent.
        if (pmr != null)
        {
            return getReferencedElement(pmr);
        }
        else
        {
            Objects.requireNonNull(referenceString, "No reference string given.");
            // For the loader path, the reference string must carry a resource set id; if none can
            // be extracted, the method returns null instead of throwing.
            String rSetId = ResourceSetIdentifiableHelper.INSTANCE.getResourceSetId(referenceString);

            if (rSetId != null)
            {
                return PageletLoader.INSTANCE.getContextObjectRelation(referenceString);
            }
            else
            {
                // not handled here
                return null;
            }
        }
    }

    /**
     * Returns an overridable instance of {@link ContextObjectRelation} that is resolved using the given pageletModelRepository.
     *
     * @param pageletModelRepository
     * @return the resolved context object relation
     */
    public ContextObjectRelation<ContentEntryPointDefinition> getReferencedElement(PageletModelRepository pageletModelRepository)
    {
        Objects.requireNonNull(referenceString, "No reference string given.");
        // The repository's lookup result is wrapped together with the repository it came from
        // before being returned.
        return OverridableParameterizedPipelineElementHelper
            .wrap(pageletModelRepository.getContextObjectRelation(referenceString), pageletModelRepository);
    }

    /**
     * Sets the reference name of the context object relation.
     *
     * @param referenceString
     */
    public void setReferenceString(String referenceString)
    {
        this.referenceString = referenceString;
    }

    @Override
    public String toString()
    {
        // Falls back to the default Object representation when the reference string is null or
        // empty, so the printed form is never blank.
        return Strings.isNullOrEmpty(referenceString) ? super.toString() : referenceString;
    }
}
