package com.cyrinor.sellside.pmc.capi.modelrepository;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.ComponentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;

/**
 * Helper to determine the values returned by
 * {@link PageletModelRepository#getReferencedModelElement(String, org.eclipse.emf.ecore.EClass)} at an
 * {@link ApplicationBO} level.
 */
public enum ApplicationBOPageletModelRepositoryHelper
{
    /**
     * Singleton instance of this helper.
     */
    INSTANCE;

    /**
     * Checks whether a given {@link PageletDefinition} is overridden in the current {@link ApplicationBO}.
     *
     * @param pageletDefinition
     *            The pagelet definition to test
     * @return True if a different definition can be referenced by it's qualified name in the current
     *         {@link ApplicationBO}.
     */
    public boolean isPageletDefinitionOverridden(PageletDefinition pageletDefinition)
    {
        return isPageletDefinitionOverridden(pageletDefinition, getCurrentPageletModelRepository());
    }

    /**
     * Checks whether a given {@link PageletDefinition} is overridden within a given {@link PageletModelRepository}.
     *
     * @param pageletDefinition
     *            The pagelet definition to test
     * @param pageletModelRepository
     *            the pagelet model repository
     * @return True if a different definition can be referenced by it's qualified name in the given
     *         {@link PageletModelRepository}.
     */
    public boolean isPageletDefinitionOverridden(PageletDefinition pageletDefinition,
                    PageletModelRepository pageletModelRepository)
    {
        return isReferenceableElementOverridden(pageletDefinition, pageletModelRepository);
    }

    /**
     * Checks whether a given {@link PageEntryPointDefinition} is overridden.
     *
     * @param pageEntryPointDefinition
     *            The page entry point to test
     * @return True if a different definition can be referenced by it's qualified name in the current
     *         {@link ApplicationBO}.
     */
    public boolean isPageEntryPointDefinitionOverridden(PageEntryPointDefinition pageEntryPointDefinition)
    {
        return isPageEntryPointDefinitionOverridden(pageEntryPointDefinition, getCurrentPageletModelRepository());
    }

    /**
     * Checks whether a given {@link PageEntryPointDefinition} is overridden.
     *
     * @param pageEntryPointDefinition
     *            The page entry point to test
     * @param pageletModelRepository
     *            the pagelet model repository
     * @return True if a different definition can be referenced by it's qualified name in the given
     *         {@link PageletModelRepository}.
     */
    public boolean isPageEntryPointDefinitionOverridden(PageEntryPointDefinition pageEntryPointDefinition,
                    PageletModelRepository pageletModelRepository)
    {
        return isReferenceableElementOverridden(pageEntryPointDefinition, pageletModelRepository);
    }

    /**
     * Checks whether a given {@link ComponentEntryPointDefinition} is overridden.
     *
     * @param componentEntryPointDefinition
     *            The component entry point to test
     * @return True if a different definition can be referenced by it's qualified name in the current
     *         {@link ApplicationBO}.
     */
    public boolean isComponentEntryPointDefinitionOverridden(ComponentEntryPointDefinition componentEntryPointDefinition)
    {
        return isComponentEntryPointDefinitionOverridden(componentEntryPointDefinition,
                        getCurrentPageletModelRepository());
    }

    /**
     * Checks whether a given {@link ComponentEntryPointDefinition} is overridden.
     *
     * @param componentEntryPointDefinition
     *            The component entry point to test
     * @param pageletModelRepository
     *            the pagelet model repository
     * @return True if a different definition can be referenced by it's qualified name in the given
     *         {@link PageletModelRepository}.
     */
    public boolean isComponentEntryPointDefinitionOverridden(ComponentEntryPointDefinition componentEntryPointDefinition,
                    PageletModelRepository pageletModelRepository)
    {
        return isReferenceableElementOverridden(componentEntryPointDefinition, pageletModelRepository);
    }

    /**
     * Checks whether a given {@link ContextObjectRelation} is overridden.
     *
     * @param contextObjectRelation
     *            The context object relation to test
     * @return True if a different definition can be referenced by it's qualified name in the current
     *         {@link ApplicationBO}.
     */
    public boolean isContextObjectRelationOverridden(ContextObjectRelation<ContentEntryPointDefinition> contextObjectRelation)
    {
        return isContextObjectRelationOverridden(contextObjectRelation, getCurrentPageletModelRepository());
    }

    /**
     * Checks whether a given {@link ContextObjectRelation} is overridden.
     *
     * @param contextObjectRelation
     *            The context object relation to test
     * @param pageletModelRepository
     *            the pagelet model repository
     * @return True if a different definition can be referenced by it's qualified name in the given
     *         {@link PageletModelRepository}.
     */
    public boolean isContextObjectRelationOverridden(ContextObjectRelation<ContentEntryPointDefinition> contextObjectRelation,
                    PageletModelRepository pageletModelRepository)
    {
        return isReferenceableElementOverridden(contextObjectRelation, pageletModelRepository);
    }

    /**
     * Checks whether a given {@link ReferenceableElement} is overridden.
     *
     * @param referenceableElement
     *            The {@link ReferenceableElement} to test
     * @param pageletModelRepository
     *            the pagelet model repository
     * @return True if a different definition can be referenced by it's qualified name in the given
     *         {@link PageletModelRepository}.
     *
     * @deprecated lookup relies on the qualified name of the element.
     */
    @Deprecated
    private boolean isReferenceableElementOverridden(ReferenceableElement referenceableElement,
                    PageletModelRepository pageletModelRepository)
    {
        final ReferenceableElement newElement = (ReferenceableElement)pageletModelRepository.getReferencedModelElement(referenceableElement.getQualifiedName(),
                                                                                                                       referenceableElement.eClass());

        return (newElement != null && !newElement.equals(referenceableElement)) ? true : false;
    }

    /**
     * Returns the {@link PageletModelRepository} of the current {@link ApplicationBO}.
     *
     * @return The {@link PageletModelRepository} of the current {@link ApplicationBO}
     */
    private PageletModelRepository getCurrentPageletModelRepository()
    {
        final ApplicationBO bo = (ApplicationBO)AppContextUtil.getCurrentAppContext()
                        .getVariable("CurrentApplicationBO");

        return (PageletModelRepository)bo.getExtension(PageletModelRepository.class);
    }

}
