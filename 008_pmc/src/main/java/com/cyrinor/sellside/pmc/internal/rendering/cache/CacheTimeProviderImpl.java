package com.cyrinor.sellside.pmc.internal.rendering.cache;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameterCtnrCompletenessPredicate;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletPlaceholderMgr;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelperProvider;
import com.cyrinor.sellside.pmc.capi.PlaceholderUtils;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistry;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistryProvider;
import com.cyrinor.sellside.pmc.internal.rendering.ComponentKey;
import com.cyrinor.sellside.pmc.internal.rendering.SlotPageletAssignmentResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;

import javax.inject.Inject;

/**
 * This class is used to calculate the cache expiration time.
 * The cache expiration time depends on the navigation path through a
 * hierarchy of all pagelet assignments.
 * So every time this class is called there is a computation needed the get the 
 * expiration time.
 */
public class CacheTimeProviderImpl implements com.cyrinor.sellside.pmc.capi.CacheTimeProvider {
	
	private PlaceholderStackRegistryProvider stackReg;
	private PageletPlaceholderMgr phMgr;
	private PlaceholderUtils phUtils;
	private ContentSharingHelperProvider csHelper;
	
	@Inject
	public CacheTimeProviderImpl(PlaceholderStackRegistryProvider stackReg, PageletPlaceholderMgr phMgr, PlaceholderUtils phUtils, ContentSharingHelperProvider csHelper) {
		this.stackReg = stackReg;
		this.phMgr = phMgr;
		this.phUtils = phUtils;
		this.csHelper = csHelper;
	}
	
	static boolean isContentCompletenessCheckEnabled = ConfigurationMgr.getInstance().getConfiguration()
			.getBoolean("content.completenessCheck.enabled") != null
					? ConfigurationMgr.getInstance().getConfiguration()
							.getBoolean("content.completenessCheck.enabled")
							.booleanValue()
					: false;
    
    private Function<Assignment<Pagelet, ?>, PageletAssignment<ContentEntryPoint<?>>> cast = new Assignment2PageletAssignment();

	/**
	 * Returns the cache expire date for the given content entry point and sets the
	 * header of the servlet response
	 * 
	 * @param cep
	 *            content entry point
	 * @param response
	 *            servlet response
	 * @param currentTime
	 * @return cache expire date
	 */
	@Override
	public Date provide(ContentEntryPoint<?> cep, ServletResponse response, Date currentTime,
			PageletModelRepository pageletModelRepository) {
		return provide(cep, response, currentTime, null, null, pageletModelRepository);
	}

	/**
	 * Calculate the cache expire time and set the response header
	 * 
	 * @param cep
	 *            content entrypoint
	 * @param response
	 *            servlet response
	 * @param currentTime
	 * @param key
	 *            component key, can be {@code null}
	 * @return cache expire date, {@code null} if the current cache time is already zero
	 */
	@Override
	public Date provide(ContentEntryPoint<?> cep, ServletResponse response, Date currentTime, ComponentKey key, PageletModelRepository pageletModelRepository) {
		return provide(cep, response, currentTime, key, null, pageletModelRepository);
	}

	@Override
	public void provide(PageletAssignment<ContentEntryPoint<?>> pageletAssignment, ServletResponse response,
			Date currentTime) {
		String currentCacheTimeString = (String) response.getHeaderValue("X-IS-CACHEEXPIRE");
		// no need to do the cache time calculation, we have a cache time of zero
		if (currentCacheTimeString != null && currentCacheTimeString.equals("00")) {
			return;
		}
		Date currentCacheTime = getCurrentCacheTime(response, currentCacheTimeString);
		Collection<PageletAssignment<ContentEntryPoint<?>>> pageletAssignments = new ArrayList<>();
		pageletAssignments.add(pageletAssignment);
		Date cacheTime = getCacheTime(pageletAssignments, currentTime, currentCacheTime, false);
		setPageCacheHeader(response, currentCacheTime, cacheTime);
	}

	@Override
	public Date provide(ContentEntryPoint<?> cep, ServletResponse response, Date currentTime, ComponentKey key,
			Pagelet context, PageletModelRepository pageletModelRepository) {
		String currentCacheTimeString = (String) response.getHeaderValue("X-IS-CACHEEXPIRE");
		// no need to do the cache time calculation, we have a cache time of zero
		if (currentCacheTimeString != null && currentCacheTimeString.equals("00")) {
			return null;
		}
		Date currentCacheTime = getCurrentCacheTime(response, currentCacheTimeString);
		Date cacheTime = getCacheTime(cep, currentTime, currentCacheTime, key, context, pageletModelRepository);
		setPageCacheHeader(response, currentCacheTime, cacheTime);
		return cacheTime;
	}

	@Override
	public void provide(Pagelet pagelet, ServletResponse response, Date currentTime) {
		String currentCacheTimeString = (String) response.getHeaderValue("X-IS-CACHEEXPIRE");
		// no need to do the cache time calculation, we have a cache time of zero
		if (currentCacheTimeString != null && currentCacheTimeString.equals("00")) {
			return;
		}
		Date currentCacheTime = getCurrentCacheTime(response, currentCacheTimeString);
		Date cacheTime = getCacheTime(pagelet, currentTime, currentCacheTime);
		setPageCacheHeader(response, currentCacheTime, cacheTime);
	}

	private Date getCurrentCacheTime(ServletResponse response, String currentCacheTimeString) {
		String extCacheTimeString = (String) response.getHeaderValue("EXT-CACHEEXPIRE");
		Date currentCacheTime = currentCacheTimeString != null
				? new Date(Long.valueOf(currentCacheTimeString) * 1000) : extCacheTimeString != null
						? new Date(Long.valueOf(extCacheTimeString) * 1000) : TimePeriod.POS_INFINITY;
		return currentCacheTime;
	}

	/**
	 * Set those response cache expire header
	 * 
	 * @param response
	 *            servlet response
	 * @param currentCacheTime
	 * @param calculatedCacheTime
	 */
	private void setPageCacheHeader(ServletResponse response, Date currentCacheTime, Date calculatedCacheTime) {
		if (calculatedCacheTime != TimePeriod.POS_INFINITY
				&& (null == currentCacheTime || currentCacheTime.after(calculatedCacheTime))) {
			response.setHeader(
					currentCacheTime != null ? "X-IS-CACHEEXPIRE"
							: "EXT-CACHEEXPIRE",
					String.valueOf(calculatedCacheTime.getTime() / 1000));
		}
	}

	/**
	 * Calculates the cache time for an single Pagelet. This method will NOT calculate a cache time for a Pagelet
	 * included via Slot.
	 * 
	 * @param pagelet
	 * @param currentTime
	 * @param currentCacheTime
	 * @return
	 */
	private Date getCacheTime(Pagelet pagelet, Date currentTime, Date currentCacheTime) {
		boolean calculateCacheTime = pagelet.isOnline();
		if (isContentCompletenessCheckEnabled) {
			ConfigurationParameterCtnrCompletenessPredicate<Pagelet> p = new ConfigurationParameterCtnrCompletenessPredicate<>();
			calculateCacheTime &= p.apply(pagelet);
		}
		TimePeriod pageletTimePeriod = new TimePeriod(pagelet);
		TimePredicate timePredicate = new TimePredicate(currentTime, currentCacheTime);
		calculateCacheTime &= timePredicate.apply(pageletTimePeriod);
		if (calculateCacheTime) {
			Calculator c = new Calculator(currentTime, currentCacheTime);
			c.apply(pageletTimePeriod);
			return c.cacheTime;
		} else {
			return TimePeriod.POS_INFINITY;
		}
	}

	/**
	 * Calculates the cache time for a content entry point.
	 * 
	 * @param cep
	 * @param currentTime
	 * @param currentCacheTime
	 * @return
	 */
	private Date getCacheTime(ContentEntryPoint<?> cep, Date currentTime, Date currentCacheTime, ComponentKey key,
			Pagelet context, PageletModelRepository pageletModelRepository) {
		if (Slot.class.isAssignableFrom(cep.getClass())) {
			Preconditions.checkNotNull(key,
					"When calling provide with a slot the ComponentKey object must not be null.");
			return getCacheTime(Slot.class.cast(cep), currentTime, currentCacheTime, key, context, pageletModelRepository);
		} else {
			// inline
			Date cacheTime = getCacheTime(reverse(cep.getPageletAssignments(pageletModelRepository)), currentTime, currentCacheTime, true);
			return cacheTime;
		}
	}

	/**
	 * Calculate the cache time for a slot.
	 * 
	 * @param slot
	 * @param currentTime
	 * @param currentCacheTime
	 * @param key
	 * @return
	 */
	private Date getCacheTime(Slot slot, Date currentTime, Date currentCacheTime, ComponentKey key, Pagelet context,
			PageletModelRepository pageletModelRepository) {
		Pagelet leaf = context != null ? context : slot.getParentPagelet();
		SlotPageletAssignmentResolver resolver = new SlotPageletAssignmentResolver(leaf, stackReg.get(),
				csHelper.get(), phMgr, phUtils);
		Domain contentRepositoryDomain = csHelper.get().getDomainsAsSet().first();

		Date cacheTime = getCacheTime(Collections2
				.transform(Lists.reverse(resolver.getSlotAssignments(slot, contentRepositoryDomain, key, null, pageletModelRepository)), cast), currentTime,
				currentCacheTime, true);
		return cacheTime;
	}

	/**
	 * Calculates the cache time for a collection of pagelet assignments.
	 * Inactive assignments, offline pagelets and, if the completeness check is enabled,
	 * pagelets with incomplete content are excluded.
	 * 
	 * @param pageletAssignments
	 * @param currentTime
	 * @param currentCacheTime
	 * @param excludeRemoteIncludes
	 * @return
	 */
	private Date getCacheTime(Collection<PageletAssignment<ContentEntryPoint<?>>> pageletAssignments, Date currentTime,
			Date currentCacheTime, boolean excludeRemoteIncludes) {
		return calculate(filter(map(filter(pageletAssignments, excludeRemoteIncludes)), currentTime, currentCacheTime),
				currentCacheTime, currentTime);
	}

	private static Date calculate(Collection<TimePeriod> tps, Date cacheTime, Date currentTime) {
		Calculator c = new Calculator(currentTime, cacheTime);
		Collections2.filter(tps, c).size(); // "size()" is used just to cause the execution
		return c.cacheTime;
	}

	private static Collection<? extends PageletAssignment<ContentEntryPoint<?>>> filter(
			Collection<? extends PageletAssignment<ContentEntryPoint<?>>> pageletAssignments, boolean excludeRemoteIncludes) {
		ActivePredicate activePredicate = new ActivePredicate();

		if (isContentCompletenessCheckEnabled) {
			ContentCompletenessPredicate contentCompletenessPredicate = new ContentCompletenessPredicate();
			return Collections2.filter(pageletAssignments,
					Predicates.and(activePredicate, contentCompletenessPredicate));
		} else {
			return Collections2.filter(pageletAssignments, activePredicate);
		}
	}

	private static Collection<PageletAssignment<ContentEntryPoint<?>>> reverse(
			Collection<PageletAssignment<ContentEntryPoint<?>>> pageletAssignments) {
		if (pageletAssignments instanceof List) {
			return Lists.reverse((List<PageletAssignment<ContentEntryPoint<?>>>) pageletAssignments);
		} else if (pageletAssignments instanceof SortedSet && pageletAssignments.size() > 0) {
			List<PageletAssignment<ContentEntryPoint<?>>> l = new LinkedList<>();
			for (PageletAssignment<ContentEntryPoint<?>> pa : pageletAssignments) {
				l.add(0, pa);
			}
			return l;
		} else {
			// other collections are returned unchanged
			return pageletAssignments;
		}
	}

	private static Collection<TimePeriod> filter(Collection<TimePeriod> timePeriods, Date currentTime,
			Date currentCacheTime) {
		return Collections2.filter(timePeriods, new TimePredicate(currentTime, currentCacheTime));
	}

	private static Collection<TimePeriod> map(
			Collection<? extends PageletAssignment<ContentEntryPoint<?>>> pageletAssignments) {
		return Collections2.transform(pageletAssignments, PageletAssignment2TimePeriod.INSTANCE);
	}

	private static class ActivePredicate implements Predicate<PageletAssignment<ContentEntryPoint<?>>> {
		@Override
		public boolean apply(PageletAssignment<ContentEntryPoint<?>> pa) {
			boolean result = pa.isActive();
			result &= pa.getFrom().isOnline();
			return result;
		}
	}

	private static class ContentCompletenessPredicate
			implements Predicate<PageletAssignment<ContentEntryPoint<?>>> {
		private ConfigurationParameterCtnrCompletenessPredicate<Pagelet> p = new ConfigurationParameterCtnrCompletenessPredicate<>();

		@Override
		public boolean apply(PageletAssignment<ContentEntryPoint<?>> pa) {
			return p.apply(pa.getPagelet());
		}
	}

	private static class TimePredicate implements Predicate<TimePeriod> {
		private final Date currentTime;
		private final Date currentCacheTime;

		TimePredicate(Date currentTime, Date currentCacheTime) {
			this.currentTime = currentTime;
			this.currentCacheTime = currentCacheTime;
		}

		@Override
		public boolean apply(TimePeriod tp) {
			return (tp.to.equals(currentTime) || tp.to.after(currentTime))
					&& (tp.from.equals(currentCacheTime) || tp.from.before(currentCacheTime));
		}
	}

	private static class Calculator implements Predicate<TimePeriod> {

		private Date cacheTime = null;
		private final Date currentTime;

		Calculator(Date currentTime, Date cacheTime) {
			this.currentTime = currentTime;
			this.cacheTime = cacheTime;
		}

		@Override
		public boolean apply(TimePeriod tp) {
			if (tp.isInRange(cacheTime) || tp.before(cacheTime)) {
				if (tp.from.before(currentTime)) {
					if (tp.to.before(cacheTime)) {
						cacheTime = tp.to;
					}
				} else {
					cacheTime = tp.from;
				}
			}
			return true;
		}
	}

	private enum PageletAssignment2TimePeriod implements Function<PageletAssignment<ContentEntryPoint<?>>, TimePeriod> {
		INSTANCE;

		@Override
		public TimePeriod apply(PageletAssignment<ContentEntryPoint<?>> assignment) {
			return new TimePeriod(assignment);
		}
	}

	private static class Assignment2PageletAssignment
			implements Function<Assignment<Pagelet, ?>, PageletAssignment<ContentEntryPoint<?>>> {
		@SuppressWarnings("unchecked")
		@Override
		public PageletAssignment<ContentEntryPoint<?>> apply(Assignment<Pagelet, ?> value) {
			PageletAssignment<ContentEntryPoint<?>> ret = PageletAssignment.class.cast(value);
			return ret;
		}
	}
}
