package com.cyrinor.sellside.pmc.internal.rendering;

import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;

import org.eclipse.emf.ecore.EObject;

/**
 * Helper for the model elements that pipeline nodes reference in their configuration (a page entry point definition,
 * a context object relation). The referenced element can be overridden by the model of an application, so it is
 * resolved under its qualified name in the application's {@link PageletModelRepository}, which gives the element
 * currently in effect there.
 */
public final class OverridableParameterizedPipelineElementHelper
{
    private OverridableParameterizedPipelineElementHelper()
    {
    }

    /**
     * @param element the referenced element, may be null
     * @param pageletModelRepository the repository of the application
     * @return the element the repository resolves for the element's qualified name, or the element itself where the
     *         repository resolves none
     */
    @SuppressWarnings("unchecked")
    public static <T extends ReferenceableElement> T wrap(T element, PageletModelRepository pageletModelRepository)
    {
        if (element == null)
        {
            return element;
        }
        EObject resolved = pageletModelRepository.getReferencedModelElement(element.getQualifiedName(), element.eClass());
        return resolved != null ? (T)resolved : element;
    }
}
