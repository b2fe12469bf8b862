package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.sellside.enterprise.internal.pagelet.PageletEntryPointTree;

/**
 * This pipelet provides the ContentEntryPointTree for a given parent (if such
 * one exist) and excluded (if such one exist).
 */
public class GetPageTree extends Pipelet {

	public static final String DN_CONTENT_REPOSITORY = "ContentRepository";
	public static final String DN_PARENT = "Parent";
	public static final String DN_EXCLUDED = "Excluded";
	public static final String DN_LOCALE = "Locale";
	public static final String DN_PAGE_TREE = "PageTree";

    /**
     * Depending on whether a parent entry point and / or an excluded entry point has been specified or not, the
     * ContentEntryPointTree will be retrieved for the whole repository, below a specified parent node or excluding
     * a specified child node in the input dictionary.
     *
     * @param dict  Pipelet Dictionary
     *
     * @return 1, PageTree set in <tt>GetPageTree.DN_PAGE_TREE</tt>. This list can be empty.
     * @throws PipeletExecutionException if unexpected errors occurred during execution.
     */
	@Override
	public int execute(PipelineDictionary dict)
			throws PipeletExecutionException {
		// Locale, parent and excluded are optional and may be null. Only the content repository is
		// required, and the read fails without it.
		LocaleInformation locale = (LocaleInformation) dict.getOptional(DN_LOCALE);
		PageletEntryPoint excluded = (PageletEntryPoint) dict
				.getOptional(DN_EXCLUDED);
		PageletEntryPoint parent = (PageletEntryPoint) dict
				.getOptional(DN_PARENT);
		Repository contentRepository = (Repository) dict.getRequired(DN_CONTENT_REPOSITORY);
		PageletEntryPointTree tree = PageletEntryPointTree.newInstance(parent,
				excluded, contentRepository);

		// The list of children can be empty, and the locale is passed through even when it is
		// null.
		dict.put(DN_PAGE_TREE, tree.getChildren(locale));

		return PIPELET_NEXT;
	}
}
