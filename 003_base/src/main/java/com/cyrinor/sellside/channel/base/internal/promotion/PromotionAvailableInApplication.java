/*
 * Guava predicate that accepts an application when its UUID is among the application IDs the
 * promotion lists.
 */
package com.cyrinor.sellside.channel.base.internal.promotion;

import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableSet;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.component.marketing.capi.rebate.Promotion;

/**
 * Checks if a promotion is configured for an application.
 * 
 */
public class PromotionAvailableInApplication implements Predicate<Application>
{

	private final ImmutableSet<String> enabledApplications;

	public PromotionAvailableInApplication(Promotion promotion)
	{
		ImmutableSet.Builder<String> builder = new ImmutableSet.Builder<String>();

		// A null iterator leaves the set empty, so apply then rejects every application.
		if (promotion.createAppIDsIterator() != null)
		{
			builder.addAll(promotion.createAppIDsIterator());
		}

		enabledApplications = builder.build();
	}

	@Override
	public boolean apply(Application application)
	{
		// The set is built once in the constructor, so later changes to the promotion are not
		// seen.
		return enabledApplications.contains(application.getUUID());
	}

}
