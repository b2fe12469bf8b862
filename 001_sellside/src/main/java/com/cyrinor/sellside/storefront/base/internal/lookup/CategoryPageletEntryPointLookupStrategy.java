package com.cyrinor.sellside.storefront.base.internal.lookup;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameter;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;

public class CategoryPageletEntryPointLookupStrategy extends AbstractPageletEntryPointLookupStrategy {

	@Override
	public PageletEntryPoint lookupPageletEntryPoint(ViewContext viewContext, String viewContextInclusionName,
			Domain currentLowestDomain, CatalogCategoryBO currentCatalogCategoryBO, ProductBO currentProductBO) {

		PageletEntryPoint theEntryPoint = null;

		// resolve to the CatalogCategory from the CatalogCategoryBO
		CatalogCategory category = null;
		PersistentObjectBOExtension extension = (PersistentObjectBOExtension) currentCatalogCategoryBO
				.getExtension(PersistentObjectBOExtension.class);
		if (extension != null) {
			category = (CatalogCategory) extension.getPersistentObject();
		} else {
			CatalogMgr catalogMgr = NamingMgr.getManager(CatalogMgr.class);
			category = catalogMgr.resolveCatalogCategoryFromID(currentCatalogCategoryBO.getID());
		}

		// get current Application and related PageletModelRepository
		Application currentApplication = (Application) AppContextUtil.getCurrentAppContext().getVariable("Application");
		ApplicationBO applicationBO = (ApplicationBO) AppContextUtil.getCurrentAppContext()
				.getVariable("CurrentApplicationBO");
		PageletModelRepository pageletModelRepository = applicationBO
				.getExtension(ApplicationBOPageletModelRepository.class);

		// Try to get the PageletEntryPoint via the current category
		if (category != null) {
			theEntryPoint = getContextObjectPageletEntrypoint(viewContext, viewContextInclusionName, category,
					currentLowestDomain, currentApplication, pageletModelRepository);
		}

		// If no PageletEntryPoint was found for the current category, try to get a PageletEntryPoint from the parent
		// category.
		if (theEntryPoint == null) {

			// Resolve the ViewContext for the currentCatalogCategoryBO. If there is no SubCategoryViewContext configured,
			// use the master view context of the category page.
			ConfigurationParameter cp = viewContext.getConfigurationParametersAsMap().get("SubCategoryViewContext");
			if (cp != null && cp.getValue() != null) {
				// If a SubCategoryViewContext was configured, its assignments (of PageletEntryPoints to categories) are
				// used.
				ViewContext subCategoryViewContext = (ViewContext) cp.getValue();

				// Find the corresponding PageletEntryPointInlustioName.
				String subCategoryViewContextInclusionName = subCategoryViewContext.getDefinitionQualifiedName()
						+ viewContextInclusionName.substring(viewContextInclusionName.lastIndexOf("-"));

				// try using the parent category
				theEntryPoint = getPageletEntryPointFromCategoryHierachy(subCategoryViewContext,
						subCategoryViewContextInclusionName, currentLowestDomain, currentApplication, pageletModelRepository,
						currentCatalogCategoryBO.getParentCatalogCategoryBO());
			} else {
				theEntryPoint = getPageletEntryPointFromCategoryHierachy(viewContext, viewContextInclusionName,
						currentLowestDomain, currentApplication, pageletModelRepository,
						currentCatalogCategoryBO.getParentCatalogCategoryBO());
			}

			// if all fails, get the fallback
			if (theEntryPoint == null) {
				theEntryPoint = viewContext.getPageletEntryPointFallback(viewContextInclusionName);
			}
		}

		return theEntryPoint;
	}
}
