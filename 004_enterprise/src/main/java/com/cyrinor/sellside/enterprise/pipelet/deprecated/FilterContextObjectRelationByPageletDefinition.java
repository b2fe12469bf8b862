/*
 * Narrows a collection of context object relations to those that include a content entry point
 * definition pointing at an entry point definition extending a given pagelet definition. The
 * execute method reads the site, the relations and the pagelet definition from the dictionary,
 * gets the pagelet model repository from the current application, and stores a filtered view of
 * the relations. The nested predicate works out the qualified names of the extending entry point
 * definitions once, then checks each relation's inclusions against them.
 */
package com.cyrinor.sellside.enterprise.pipelet.deprecated;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinitionInclusion;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.internal.pagelet.ReferenceableElement2QualifiedNameMapper;
import com.cyrinor.sellside.pmc.capi.PageletModelUtils;

import java.util.Collection;
import java.util.Iterator;

/**
 * Filters the Context Object Relations (CORs) by including only CORs whose Content Entry Point Definitions (CEPDs)
 * reference Page/Component Entry Point Definitions that extend the provided Page/Component Pagelet Definition. <br>
 * 
 */
public class FilterContextObjectRelationByPageletDefinition extends Pipelet {

    /**
     *  COR 
     */
    public static final String DN_CONTEXT_OBJECT_RELATIONS = "ContextObjectRelations";
    /**
     * pagelet definition
     */
    public static final String DN_PAGELET_DEFINITION = "PageletDefinition";
    /**
     * filtered CORs
     */
    public static final String DN_FILTERED_CONTEXT_OBJECT_RELATIONS = "FilteredContextObjectRelations";

    /**
     * The site.
     */
    public static final String DN_SITE = "Site";

    /**
     * The unchecked cast covers the relations collection read from the dictionary; execute throws
     * before doing any work if any of the three inputs is missing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException {
        // The site is required, but after this null check it is not used.
        final Domain site = (Domain) dict.get(DN_SITE);
        if (site == null) {
            throw new PipeletExecutionException("Mandatory input parameter 'Site' not available in pipeline dictionary.");
        }


        // Each input is checked on its own so that the error message names the missing key.
        final Collection<ContextObjectRelation> contextObjectRelations = (Collection<ContextObjectRelation>) dict
                .get(DN_CONTEXT_OBJECT_RELATIONS);
        if (contextObjectRelations == null) {
            throw new PipeletExecutionException(
                    "Mandatory input parameter 'ContextObjectRelations' not available in pipeline dictionary.");
        }

        final PageletDefinition pageletDefinition = (PageletDefinition) dict.get(DN_PAGELET_DEFINITION);
        if (pageletDefinition == null) {
            throw new PipeletExecutionException(
                    "Mandatory input parameter 'PageletDefinition' not available in pipeline dictionary.");
        }

        // The repository comes from the application business object stored under
        // CurrentApplicationBO in the current app context.
        final AppContext appContext = AppContextUtil.getCurrentAppContext();
        final ApplicationBO applicationBO = (ApplicationBO) appContext.getVariable("CurrentApplicationBO");
        final PageletModelRepository pmr = applicationBO.getExtension(PageletModelRepository.class);

        // Collections2.filter returns a live view, not a copy, so the predicate runs when the
        // output is iterated, and later changes to the input collection show through it.
        dict.put(DN_FILTERED_CONTEXT_OBJECT_RELATIONS,
                Collections2.filter(contextObjectRelations, new FilterByPageletDef(pageletDefinition, pmr)));

        // Returns PIPELET_NEXT even when no relation matches, leaving an empty view in the
        // dictionary.
        return PIPELET_NEXT;
    }

    /**
     * Accepts CORs that include an entry point definition extending the given pagelet definition.
     */
    private static final class FilterByPageletDef implements Predicate<ContextObjectRelation> {

        /**
         * Qualified names of the extending entry point definitions, built once per predicate;
         * Collections2.transform yields a lazy view, so each contains call walks the source and
         * maps every element again.
         */
        private Collection<String> pepRefNames;

        @SuppressWarnings("unchecked")
        FilterByPageletDef(final PageletDefinition pageletDefinition, final PageletModelRepository pageletModelRepository) {

            // Page definitions are matched against extending page entry point definitions, and any
            // other definition against extending component entry point definitions; the false flag
            // is passed unchanged to PageletModelUtils.
            if (pageletDefinition.isPage()) {
                // we use the qualified names of the PEPDs,
                // that we can compare to the
                // CEPD refs in the CORs.
                pepRefNames = Collections2.transform(
                        PageletModelUtils.INSTANCE.getExtendingPageEntryPointDefinitions(
                                false, pageletDefinition, pageletModelRepository), ReferenceableElement2QualifiedNameMapper.INSTANCE);
            } else {
                // we use the qualified names of the component
                // entry point definitions, that we can compare to the
                // CEPD refs in the CORs.
                pepRefNames = Collections2.transform(
                        PageletModelUtils.INSTANCE
                                .getExtendingComponentEntryPointDefinitions(false, pageletDefinition, pageletModelRepository),
                        ReferenceableElement2QualifiedNameMapper.INSTANCE);
            }

        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean apply(final ContextObjectRelation cor) {
            // Returns true at the first inclusion whose referenced definition name is in the set,
            // and false for a relation with no inclusions. For example, with names {A, B} and a
            // relation that includes references C then B, the loop stops at B and returns true.
            final Iterator<ContentEntryPointDefinitionInclusion> cepdis = (Iterator<ContentEntryPointDefinitionInclusion>) cor
                    .getContentEntryPointDefinitionInclusions().iterator();
            while (cepdis.hasNext()) {
                if (pepRefNames.contains(cepdis.next().getContentEntryPointDefinition().getReferencedName())) {
                    return true;
                }
            }
            return false;
        }

    }
}
