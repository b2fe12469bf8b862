package com.cyrinor.sellside.storefront.base.internal.lookup;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.internal.ORMProductBOImpl;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;

/**
 * This implementation provide a very generic method for looking up the correct
 * {@link PageletEntryPoint} according to the assignment model using the {@link AssignmentStrategy}.
 */
public class ProductPageletEntryPointLookupStrategy extends AbstractPageletEntryPointLookupStrategy {

	@Override
	public PageletEntryPoint lookupPageletEntryPoint(ViewContext viewContext, String viewContextInclusionName,
			Domain currentLowestDomain, CatalogCategoryBO currentCatalogCategoryBO, ProductBO currentProductBO) {
		PageletEntryPoint theEntryPoint = null;

		Product product = ((ORMProductBOImpl) currentProductBO).getProductPO();

		Application currentApplication = (Application) AppContextUtil.getCurrentAppContext().getVariable("Application");
		ApplicationBO applicationBO = (ApplicationBO) AppContextUtil.getCurrentAppContext()
				.getVariable("CurrentApplicationBO");
		PageletModelRepository pageletModelRepository = applicationBO
				.getExtension(ApplicationBOPageletModelRepository.class);

		// check product
		theEntryPoint = getContextObjectPageletEntrypoint(viewContext, viewContextInclusionName, product,
				currentLowestDomain, currentApplication, pageletModelRepository);
		// if the category is not the default catalog category then check it for PageletEntryPoint
		// and its parents
		if (theEntryPoint == null && currentCatalogCategoryBO != null
				&& currentProductBO.getDefaultCatalogCategory() != null
				&& currentCatalogCategoryBO != currentProductBO.getDefaultCatalogCategory()) {
			theEntryPoint = getPageletEntryPointFromCategoryHierachy(viewContext, viewContextInclusionName,
					currentLowestDomain, currentApplication, pageletModelRepository, currentCatalogCategoryBO);
		}
		// if no PageletEntryPoint has yet been found, check the default catalog category and its parents
		if (theEntryPoint == null && currentProductBO.getDefaultCatalogCategory() != null) {
			theEntryPoint = getPageletEntryPointFromCategoryHierachy(viewContext, viewContextInclusionName,
					currentLowestDomain, currentApplication, pageletModelRepository,
					currentProductBO.getDefaultCatalogCategory());
		}
		// if all fails, get the fallback
		if (theEntryPoint == null) {
			theEntryPoint = viewContext.getPageletEntryPointFallback(viewContextInclusionName);
		}
		return theEntryPoint;
	}
}
