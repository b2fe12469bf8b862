package com.cyrinor.sellside.storefront.base.internal.lookup;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.foundation.capi.assignment.AssignmentStrategy;
import com.cyrinor.component.foundation.capi.assignment.AssignmentStrategyProvider;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinitionInclusion;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletEntryPointAssignment;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.component.pmc.capi.viewcontext.assignment.AbstractPageletEntryPointViewContextObjectAssignmentLookup;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.sellside.pmc.internal.rendering.PageletEntryPointPageletResolver;
import com.cyrinor.sellside.storefront.base.capi.lookup.PageletEntryPointLookupStrategy;

import java.util.Collection;
import java.util.Iterator;

/**
 * This abstract implementation provides some useful methods for getting a {@link PageletEntryPoint} from the
 * 'assignments' model. It finds the PageletEntryPoint that is assigned to a contextObject using the
 * {@link AssignmentStrategy}.
 */
public abstract class AbstractPageletEntryPointLookupStrategy implements PageletEntryPointLookupStrategy {

	@Override
	public abstract PageletEntryPoint lookupPageletEntryPoint(ViewContext viewContext, String viewContextInclusionName,
			Domain currentLowestDomain, CatalogCategoryBO currentCatalogCategoryBO, ProductBO currentProductBO);

	protected PageletEntryPoint getContextObjectPageletEntrypoint(ViewContext viewContext, String viewContextInclusionName,
			PersistentObject contextObject, Domain currentLowestDomain, Application currentApplication,
			PageletModelRepository pageletModelRepository) {

		// get an assignment strategy provider
		AssignmentStrategyProvider asp = (AssignmentStrategyProvider) NamingMgr.getProvider(AssignmentStrategyProvider.class);

		// get the assignment strategy for PageletEntryPoints and the contextObject
		AssignmentStrategy as = asp.getAssignmentStrategy(currentApplication, PageletEntryPoint.class, contextObject.getClass());

		// get the assignment lookup strategy
		AbstractPageletEntryPointViewContextObjectAssignmentLookup<PersistentObject> als =
				(AbstractPageletEntryPointViewContextObjectAssignmentLookup<PersistentObject>) as.getAssignmentLookupStrategy(
						null, contextObject);

		// set the parameters
		als.setSearchParameterDomain(currentLowestDomain);
		als.setSearchParameterViewContext(viewContext);
		als.setSearchParameterTo(contextObject);
		als.setSearchParameterDefinitionQualifiedName(viewContextInclusionName);
		als.setSearchParameterPageletModel(pageletModelRepository);

		// get the assignments for the current context object
		Collection<? extends PageletEntryPointAssignment<PersistentObject,ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>>> assignments = als.getAssignments();

		// if one or more assignments exist, using the PageletModelRepository associated with the Application, verify that any pagelets can be found and if so,
		// return the PageletEntryPoint
		if (assignments.size() > 0) {

			PageletEntryPoint pageletEntryPoint = assignments.iterator().next().getPageletEntryPoint();
			Iterator<? extends Pagelet> pagelets = PageletEntryPointPageletResolver.INSTANCE.getPagelets(pageletEntryPoint,
					currentApplication, pageletModelRepository);
			// if at least one pagelet exists, return the PageletEntryPoint
			if (pagelets.hasNext()) {
				return pageletEntryPoint;
			}
		}
		return null;
	}

	/**
	 * This method takes the given categoryBO and traverses the category tree upwards until either a pageletEntryPoint is found or the root
	 * category has been reached.
	 *
	 * @return the PageletEntryPoint by traversing the catalog category hierarchy upwards until one is found
	 */
	protected PageletEntryPoint getPageletEntryPointFromCategoryHierachy(ViewContext viewContext,
			String viewContextInclusionName, Domain currentLowestDomain, Application currentApplication,
			PageletModelRepository pageletModelRepository, CatalogCategoryBO categoryBO) {
		PageletEntryPoint pageletEntryPoint = null;
		while (categoryBO != null) {
			CatalogCategory category = null;
			PersistentObjectBOExtension extension = (PersistentObjectBOExtension) categoryBO
					.getExtension(PersistentObjectBOExtension.class);
			if (extension != null) {
				category = (CatalogCategory) extension.getPersistentObject();
			} else {
				CatalogMgr catalogMgr = NamingMgr.getManager(CatalogMgr.class);
				category = catalogMgr.resolveCatalogCategoryFromID(categoryBO.getID());
			}
			if (category != null) {
				pageletEntryPoint = getContextObjectPageletEntrypoint(viewContext, viewContextInclusionName, category,
						currentLowestDomain, currentApplication, pageletModelRepository);
			}
			if (pageletEntryPoint != null) {
				categoryBO = null;
			} else {
				categoryBO = categoryBO.getParentCatalogCategoryBO();
			}
		}
		return pageletEntryPoint;
	}

}
