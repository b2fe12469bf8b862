/*
 * Decides product accessibility by running the application's fallback search query definition
 * against the online product search index, restricted to the product's UUID. When the product is a
 * variation its master's UUID is added, and when it is a master its default variation's UUID is
 * added. Replies are memoized per request in a map stored on the current Request, so repeated
 * checks within one request reuse the stored reply. A missing request, repository, definition or
 * index yields NEUTRAL. Only an empty search result yields DENY, and isAccessible treats anything
 * except DENY as accessible.
 */
package com.cyrinor.sellside.application.b2c.capi.product;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBOAccessibilityHandler;
import com.cyrinor.component.search.capi.SearchIndex;
import com.cyrinor.component.search.capi.SearchIndexQuery;
import com.cyrinor.component.search.capi.SearchResult;
import com.cyrinor.component.search.capi.querydefinition.SearchQueryDefinition;
import com.cyrinor.component.search.capi.querydefinition.SearchQueryDefinitionDictionaryProvider;
import com.cyrinor.component.search.capi.querydefinition.SearchQueryDefinitionRepository;
import com.cyrinor.component.search.capi.service.SearchIndexServiceMgr;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Implementation of {@link ProductBOAccessibilityHandler}, which uses the search Index to query if the
 * product exists in the index or not.
 *
 */
public class SQDProductBOAccessibilityHandlerImpl implements ProductBOAccessibilityHandler
{
    @Inject
    private SearchIndexServiceMgr indexMgr;

    @Inject
    private CurrentApplicationBOProvider applicationBOProvider;

    @Inject
    private SearchQueryDefinitionDictionaryProvider dictionaryProvider;
    
    @Inject
    PerformanceMgr performanceMgr;

    public boolean isAccessible(ProductBO product)
    {
        ProductBOAccessibilityReply reply = getProductBOAccessibilityReply(product);
        // NEUTRAL counts as accessible, so only an empty search result hides a product.
        return reply != ProductBOAccessibilityReply.DENY;
    }

    public ProductBOAccessibilityReply getProductBOAccessibilityReply(ProductBO product)
    {
        // Times the whole lookup; the sensor is closed on every return path.
        try(RuntimeSensor sensor = performanceMgr.start("CLASS", "SQDProductBOAccessibilityHandlerImpl#isAccessible(ProductBO)"))
        {
            Request currentRequest = Request.getCurrent();
            // Without a request there is no cache location and no locale, so the reply is NEUTRAL
            // and is not stored.
            if (currentRequest == null)
            {
                Logger.debug(this, "no current request available");
                return ProductBOAccessibilityReply.NEUTRAL;
            }
            // Product ID to reply, kept on the request so it lives only for that request.
            @SuppressWarnings("unchecked")
            Map<String, ProductBOAccessibilityReply> productAccessible = (Map<String, ProductBOAccessibilityReply>)currentRequest
                            .getObject("SQDProductAccessibilityMap");
            if (productAccessible == null)
            {
                productAccessible = new HashMap<String, ProductBOAccessibilityReply>();
                currentRequest.putObject("SQDProductAccessibilityMap", productAccessible);
            }
            // A stored reply, including DENY, is returned without querying the index again.
            if (productAccessible.containsKey(product.getID()))
            {
                return productAccessible.get(product.getID());
            }

            ApplicationBO applicationBO = applicationBOProvider.get();
            SearchQueryDefinitionRepository sqdRepo = (SearchQueryDefinitionRepository)applicationBO
                            .getNamedObject("searchQueryDefinitionRepository");
            if (sqdRepo == null)
            {
                Logger.debug(this, "no search query definition repository available");
                // NEUTRAL is stored too, so the missing repository is not looked up again for this
                // product in the same request.
                productAccessible.put(product.getID(), ProductBOAccessibilityReply.NEUTRAL);
                return ProductBOAccessibilityReply.NEUTRAL;
            }
            SearchQueryDefinition sqd = sqdRepo.get("fallback_searchquerydefinition");
            if (sqd == null)
            {
                Logger.debug(this, "no fallback_searchquerydefinition available");
                productAccessible.put(product.getID(), ProductBOAccessibilityReply.NEUTRAL);
                return ProductBOAccessibilityReply.NEUTRAL;
            }

            LocaleInformation locale = currentRequest.getLocale();
            // The query is built for the request's locale, with a dictionary derived from the
            // current pipeline dictionary.
            SearchIndexQuery siq = sqd.getSearchQuery().createSearchIndexQuery(locale, null, null, null, null, null,
                            dictionaryProvider.getDictionary(currentRequest.getPipelineDictionary()));

            // Unlike the other NEUTRAL results, this one is not stored, so it is re-evaluated on
            // each call within the request.
            if (siq.getConditions() == null || siq.getConditions().size() <= 0)
            {
                return ProductBOAccessibilityReply.NEUTRAL; // no search conditions, so there is nothing to query
            }

            // add the UUID condition for the current product
            siq.addCondition("UUID", product.getID()); // add this UUID to the product UUID condition
            // For a variation, the master's ID is OR-ed into the UUID condition, so a hit on
            // either counts. For example, variation V of master M yields UUID V OR M.
            if (product.isMastered())
            {
                SearchIndexQuery.AttributeCondition ac = siq.getCondition("UUID");
                siq.addCondition(ac.getExtendedCondition(SearchIndexQuery.AttributeCondition.OPERATORS.OR.name(),
                                product.getProductBOMaster().getID())); // add the master to the UUID condition
            }
            // For a master, its default variation's ID is OR-ed in, so the master stays accessible
            // if that variation is indexed.
            if (product.isProductMaster())
            {
                SearchIndexQuery.AttributeCondition ac = siq.getCondition("UUID");
                siq.addCondition(ac.getExtendedCondition(SearchIndexQuery.AttributeCondition.OPERATORS.OR.name(),
                                product.getDefaultVariationProductBO().getID())); // add the variant to the UUID condition.
            }

            // fetch the index
            SearchIndex index = indexMgr.getOnlineSearchIndexForFeature("SFProductSearch", locale);
            // The index depends on the request locale, so the same product can get different
            // replies in different locales.
            if (index == null)
            {
                Logger.debug(this, "no online search index for feature {} and locale {}", "SFProductSearch", locale);
                productAccessible.put(product.getID(), ProductBOAccessibilityReply.NEUTRAL);
                return ProductBOAccessibilityReply.NEUTRAL;
            }
            
            SearchResult sr = index.query(siq);
            // At least one hit means NEUTRAL (accessible); no hits means DENY.
            ProductBOAccessibilityReply reply = (sr.getHits().hasNext() ? ProductBOAccessibilityReply.NEUTRAL : ProductBOAccessibilityReply.DENY);
            Logger.debug(this, "product SKU:{} isAccessible:{} determined by search index query:{}", new Object[]{ product.getSKU(), reply, siq });
            productAccessible.put(product.getID(), reply); // save also the ProductBOAccessibilityReply.DENY
            return reply;
        }
    }
}
