package com.cyrinor.sellside.storefront.base.pipelet;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.sellside.storefront.base.capi.lookup.PageletEntryPointLookupStrategy;

public class GetPageletEntryPointByViewContext extends Pipelet
{
	/**
	 * Name of the configuration parameter used to determine the strategy
	 * to use for looking up the pagelet entry point.
	 *
	 * <p>If configured with value of 'Category', the pagelet entry point
	 * look-up is applied by using the 'ViewContext' and 'CategoryBO'.</p>
	 *
	 * <p>If configured with value of 'Product', the pagelet entry point
	 * look-up is applied by using the 'ViewContext' and 'ProductBO'.</p>
	 *
	 * <p>Otherwise, the configuration value is interpreted as a fully-qualified
	 * class name, whereby the thereby specified class is instantiated and
	 * used as lookup strategy.</p>
	 */
	public final static String CN_STRATEGY = "Strategy";

	/**
	 * Configuration parameter, determining the lookup strategy
	 * to use for getting the pagelet entry point.
	 */
	private String cfg_Strategy = "";

	/**
	 * Dictionary name for the input parameter containing the current domain.
	 */
	public final static String DN_DOMAIN = "Domain";
	
	/**
	 * Dictionary name for the input parameter containing the current product.
	 */
	public final static String DN_PRODUCT_BO = "ProductBO";

	/**
	 * Dictionary name to the input parameter containing the current category.
	 */
	public final static String DN_CATEGORY_BO = "CategoryBO";
	
	/**
	 * Dictionary name for the input parameter containing the view context.
	 */
	public final static String DN_VIEW_CONTEXT = "ViewContext";
	
	/**
	 * Dictionary name for the input parameter containing the view context
	 * inclusion name.
	 */
	public final static String DN_VIEW_CONTEXT_INCLUSION_NAME = "ViewContextInclusionName";
	
	/**
	 * Dictionary name for the output containing the pagelet entry point.
	 */
	public final static String DN_PAGELET_ENTRY_POINT = "PageletEntryPoint";

	/**
	 * Lookup strategy factory to use to get the lookup strategy during runtime.
	 */
	private LookupStrategyFactory lookupStrategyFactory;

	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		final Domain domain = (Domain) dict.getRequired(DN_DOMAIN);
		final ViewContext viewContext = (ViewContext) dict.getRequired(DN_VIEW_CONTEXT);
		final String viewContextInclusionName = (String) dict.getRequired(DN_VIEW_CONTEXT_INCLUSION_NAME);
		final CatalogCategoryBO categoryBO = (CatalogCategoryBO) dict.get(DN_CATEGORY_BO);
		final ProductBO productBO = (ProductBO) dict.get(DN_PRODUCT_BO);

		PageletEntryPoint pep = lookupStrategyFactory
				.getLookupStrategy()
				.lookupPageletEntryPoint(
						viewContext,
						viewContext.getContextObjectRelation().getQualifiedName() + "-"
								+ viewContextInclusionName, domain, categoryBO,
						productBO);

		if (pep == null)
			return PIPELET_ERROR;
		else
		{
			dict.put(DN_PAGELET_ENTRY_POINT, pep);
			return PIPELET_NEXT;
		}
	}

	@Override
	public void init() throws PipelineInitializationException
	{
		this.cfg_Strategy = (String) getConfiguration().get(CN_STRATEGY);
		
		if (this.cfg_Strategy == null)
			throw new PipelineInitializationException(
					"Mandatory attribute '" + CN_STRATEGY
							+ "' not found in pipelet configuration.");

		if (this.cfg_Strategy.equals("Category"))
		{
			this.lookupStrategyFactory = new AppContextLookupStrategyFactory(
					"CategoryPageletEntryPointLookupStrategy");
		} else if (this.cfg_Strategy.equals("Product"))
		{
			this.lookupStrategyFactory = new AppContextLookupStrategyFactory(
					"ProductPageletEntryPointLookupStrategy");
		} else
		{
			try
			{
				Class<?> clazz = Class.forName(this.cfg_Strategy);
				
				PageletEntryPointLookupStrategy lookupStrategy = (PageletEntryPointLookupStrategy) clazz
						.newInstance();
				this.lookupStrategyFactory = new FixedPageletEntryPointLookupStrategy(
						lookupStrategy);
			}
			catch (ClassNotFoundException | InstantiationException | IllegalAccessException e)
			{
				throw new PipelineInitializationException(
						"Unable to determine a valid lookup strategy for the configuration "
								+ CN_STRATEGY + "='" + this.cfg_Strategy + "'.",
						e);
			}
		}
	}
	
	/**
	 * Interface describing the behavior of a factory which determines
	 * the strategy to use in order to get the lookup strategy to use.
	 */
	private static interface LookupStrategyFactory
	{
		/**
		 * Returns the pagelet entry point lookup strategy
		 * 
		 * @return  The pagelet entry point lookup strategy.
		 * @throws PipeletExecutionException
		 */
		PageletEntryPointLookupStrategy getLookupStrategy() throws PipeletExecutionException;
	}
	
	/**
	 * A lookup strategy factory which always returns a fixed
	 * pagelet entry point lookup strategy.
	 */
	private static class FixedPageletEntryPointLookupStrategy
			implements
				LookupStrategyFactory
	{
		private final PageletEntryPointLookupStrategy lookupStrategy;

		public FixedPageletEntryPointLookupStrategy(
				final PageletEntryPointLookupStrategy lookupStrategy)
		{
			this.lookupStrategy = lookupStrategy;
		}

		@Override
		public PageletEntryPointLookupStrategy getLookupStrategy()
		{
			return this.lookupStrategy;
		}

	}

	/**
	 * A lookup strategy factory which always returns a pagelet entry point
	 * lookup strategy determined from the current application context.
	 */
	private static class AppContextLookupStrategyFactory
			implements
				LookupStrategyFactory
	{
		private final String name;	

		public AppContextLookupStrategyFactory(final String name)
		{
			this.name = name;
		}

		@Override
		public PageletEntryPointLookupStrategy getLookupStrategy()
				throws PipeletExecutionException
		{
			PageletEntryPointLookupStrategy r = (PageletEntryPointLookupStrategy) AppContextUtil
					.getCurrentAppContext().getApp()
					.getNamedObject(this.name);

			if (r == null)
				throw new PipeletExecutionException("No named object '"
						+ this.name + "' available in context of application type '"
						+ AppContextUtil.getCurrentAppContext().getApp()
								.getID() + "'.");
			
			return r;
		}
	}

}
