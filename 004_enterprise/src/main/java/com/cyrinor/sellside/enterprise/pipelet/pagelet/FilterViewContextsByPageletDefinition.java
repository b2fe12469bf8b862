package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinitionInclusion;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.component.pmc.internal.pagelet.ReferenceableElement2QualifiedNameMapper;
import com.cyrinor.sellside.pmc.capi.PageletModelUtils;

import java.util.Collection;

/**
 * Pipelet which filters from the given ViewContext list all ViewContexts that
 * do not have a ContentEntryPoint matching the given PageletDefinition.
 * A ViewContext selection could then be performed in the same pagelet
 * for which the definition is given.
 */
public class FilterViewContextsByPageletDefinition extends Pipelet {

	public static final String DN_FILTERED_VIEW_CONTEXTS = "FilteredViewContexts";
	public static final String DN_VIEW_CONTEXTS = "ViewContexts";
	public static final String DN_PAGELET_DEFINITION = "PageletDefinition";
	public static final String DN_PAGELETMODELREPOSITORY = "PageletModelRepository";

	/**
	 * Filter the list given by "ViewContexts". All ViewContexts that have
	 * a ContentEntryPoint pointing to the PageletDefinition given in
	 * "PageletDefinition" will added to the new list.
	 *
	 * @param dict  Pipelet Dictionary
     * @return The return code of the executed node (1)
	 * @throws PipeletExecutionException if unexpected errors occurred during execution.
     *
	 */
	@Override
	public int execute(PipelineDictionary dict)
			throws PipeletExecutionException {
		PageletDefinition pageletDefinition = (PageletDefinition) dict
				.getRequired(DN_PAGELET_DEFINITION);
		@SuppressWarnings("unchecked")
		Collection<ViewContext> viewContexts = (Collection<ViewContext>) dict
				.getRequired(DN_VIEW_CONTEXTS);
		PageletModelRepository pageletModelRepository = (PageletModelRepository) dict
				.getRequired(DN_PAGELETMODELREPOSITORY);

		// Guava's filter returns a live view of the input rather than a copy. Changes to the input
		// show through it, and the predicate runs again on each access.
		dict.put(DN_FILTERED_VIEW_CONTEXTS, Collections2.filter(viewContexts,
				new FilterByPageletDef(pageletDefinition, pageletModelRepository)));

		return PIPELET_NEXT;
	}

	private static final class FilterByPageletDef implements Predicate<ViewContext> {

		private Collection<String> pepRefNames;

		FilterByPageletDef(PageletDefinition pageletDefinition, PageletModelRepository pageletModelRepository) {
			// Pages are matched against page entry point definitions, and other pagelets against
			// component entry point definitions. System definitions are left out in both cases.
			if (pageletDefinition.isPage()) {
				// The transformed collection is also a lazy view, so names are mapped again on
				// every contains call.
				pepRefNames = Collections2.transform(
						PageletModelUtils.INSTANCE.getExtendingNonSystemPageEntryPointDefinitions(pageletDefinition, pageletModelRepository),
						ReferenceableElement2QualifiedNameMapper.INSTANCE);
			} else {
				pepRefNames = Collections2.transform(
						PageletModelUtils.INSTANCE.getExtendingNonSystemComponentEntryPointDefinitions(pageletDefinition, pageletModelRepository),
						ReferenceableElement2QualifiedNameMapper.INSTANCE);
			}
		}

		@Override
		public boolean apply(ViewContext vc) {
			// A view context passes as soon as one inclusion names a definition from the list. A
			// view context with no inclusions is dropped.
			for (Object cepdi : vc.getContextObjectRelation().getContentEntryPointDefinitionInclusions()) {
				if (pepRefNames.contains(((ContentEntryPointDefinitionInclusion) cepdi).getContentEntryPointDefinition().getReferencedName())) {
					return true;
				}
			}
			return false;
		}
	}

}
