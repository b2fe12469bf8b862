/*
 * Supplies page cache keywords and clear keys for promotions, including the A/B tests assigned to
 * them. Both keyword paths use the promotion ID plus A/B test keywords. getKeywords also adds the
 * PromotionBO class name, so pages can be cleared for all promotions at once. provideCacheClearKey
 * takes its site from the current application's promotion repository, not from the promotion
 * itself. The application provider and the domain manager are injected and must be set before
 * either clear-key method runs.
 */
package com.cyrinor.sellside.appbase.b2c.internal.pagecache;

import com.cyrinor.beehive.cache.capi.common.ClassCacheClearKey;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheClearKey;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheClearKeyProvider;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheKeywordsProvider;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.marketing.capi.abtest.ABTest;
import com.cyrinor.component.marketing.capi.promotion.abtest.PromotionBOABTestExtension;
import com.cyrinor.component.promotion.capi.PromotionBO;
import com.cyrinor.component.promotion.capi.PromotionBORepository;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.inject.Inject;

public class PromotionBOCacheClearKeyProvider implements PageCacheClearKeyProvider, PageCacheKeywordsProvider
{

   @Inject
   private CurrentApplicationBOProvider applicationBOProvider;

   @Inject
   private DomainMgr domainMgr;

   /* (non-Javadoc)
    * @see com.cyrinor.beehive.core.capi.pagecache.PageCacheClearKeyProvider#canProvideCacheClearKey(java.lang.Object)
    */
   @Override
   public boolean canProvideCacheClearKey(Object object)
   {
      return object instanceof PromotionBO;
   }

   /* (non-Javadoc)
    * @see com.cyrinor.beehive.core.capi.pagecache.PageCacheClearKeyProvider#provideCacheClearKey(java.lang.Object)
    */
   @Override
   public PageCacheClearKey provideCacheClearKey(Object object)
   {
      // Callers must check canProvideCacheClearKey first, since any other type fails this cast.
      PromotionBO promotion = (PromotionBO) object;

      Collection<String> keywords = new HashSet<String>(1);
      keywords.add(promotion.getID());
      // With two assigned tests this adds the ABTest class name and both test IDs, giving four
      // keywords in total when all are distinct.
      keywords.addAll(getABTestKeyWords(promotion));

      Collection<Domain> affectedSites = new HashSet<Domain>(1);
      // The site is resolved from the repository of the application current at call time, so it
      // reflects that application rather than the promotion's own storage.
      final PromotionBORepository promotionBORepository = (PromotionBORepository) ((ApplicationBO) applicationBOProvider.get()).getRepository("PromotionBORepository");
      final Domain domain = this.domainMgr.getDomainByUUID(promotionBORepository.getRepositoryID());
      affectedSites.add(domain.getSite());

      return new PageCacheClearKey(keywords, affectedSites);
   }

   /* (non-Javadoc)
    * @see com.cyrinor.beehive.core.capi.pagecache.PageCacheKeywordsProvider#getKeywords(java.lang.Object)
    */
   @Override
   public Collection<String> getKeywords(Object obj)
   {
      // Stays empty for null or unsupported objects.
      Set<String> keywords = new HashSet<String>();
      if (obj instanceof PromotionBO)
      {
         PromotionBO promotion = (PromotionBO) obj;
         keywords.add(promotion.getID());
         keywords.add(PromotionBO.class.getName());
         keywords.addAll(getABTestKeyWords(promotion));
      }
      else if (obj instanceof ClassCacheClearKey)
      {
         Class<?> selectiveClass = ((ClassCacheClearKey) obj).getIdentifiedClass();
         // Any promotion subtype is answered with the PromotionBO name, not the subtype's own
         // name, matching the name added for promotion objects above.
         if (PromotionBO.class.isAssignableFrom(selectiveClass))
         {
            keywords.add(PromotionBO.class.getName());
         }
      }
      return keywords;
   }

   /* (non-Javadoc)
    * @see com.cyrinor.beehive.core.capi.pagecache.PageCacheKeywordsProvider#canProvideKeywords(java.lang.Object)
    */
   @Override
   public boolean canProvideKeywords(Object obj)
   {
      return obj instanceof PromotionBO || obj instanceof ClassCacheClearKey;
   }

   /**
    * Collects all A/B Test IDs assigned to the promotion and returns a set containing
    * the keywords for the cache clear key
    *
    * @param aPromotionBO The promotion BO to retrieve the A/B Test IDs from
    * @return the keywords for the cache clear key
    */
   private Set<String> getABTestKeyWords(PromotionBO aPromotionBO)
   {
      // The ABTest class name is always present, even for a promotion with no tests, so any
      // promotion's pages are also tagged as A/B test pages.
      Set<String> keywords = new HashSet<String>();
      keywords.add(ABTest.class.getName());
      PromotionBOABTestExtension promoABTestExtension = (PromotionBOABTestExtension)aPromotionBO.getExtension("ABTest");
      // The extension may be missing; the promotion then contributes only the class name above.
      if(promoABTestExtension != null){
         Collection<ABTest> abTests = promoABTestExtension.getAssignedABTests();
         if (abTests != null && abTests.isEmpty() == false)
         {
            Iterator<ABTest> iterator = abTests.iterator();
            while (iterator.hasNext())
            {
               ABTest abTest = iterator.next();
               keywords.add(abTest.getId());
            }
         }
      }
      return  keywords;
   }

}
