/*
 * Answers whether a checkout product line item is a free or hidden gift by finding the matching
 * basket line item business object. Each public check resolves the basket repository from the
 * current application context, loads the basket by the item's container ID, and finds the line
 * item by UUID. If no basket line item is found, every check returns false.
 */
package com.cyrinor.sellside.appbase.b2c.internal.orderprocess.basket;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketBORepository;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.component.shipping.capi.shippingbucketcomposer.GiftInfoProvider;

public class GiftInfoProviderImpl implements GiftInfoProvider {

	@Override
	public boolean isFreeGift(ProductLineItem pli) {
		var pliBO = getPliBO(pli);
		if (pliBO == null) {
			return false;
		}
		return pliBO.isFreeGift();
	}

	/**
	 * Nothing is cached, so every gift check repeats the repository, basket and line item lookups.
	 * Callers treat a null result as not a gift.
	 */
	private BasketProductLineItemBO getPliBO(ProductLineItem pli) {
		BasketBORepository basketBORepository = getBasketBORepository();
		BasketBO basketBO = basketBORepository.getBasketBO(pli.getLineItemCtnrID());
		BasketProductLineItemBO pliBO = basketBO.getProductLineItemBOByID(pli.getUUID());
		return pliBO;
	}

	private BasketBORepository getBasketBORepository()
	{
		final AppContext ctx = AppContextUtil.getCurrentAppContext();
		// The repository context comes from a named variable of the current app context, and the
		// cast expects that variable to hold a BusinessObjectRepositoryContext.
		final BusinessObjectRepositoryContext boRepositoryContext = (BusinessObjectRepositoryContext) ctx.getVariable("CurrentBusinessObjectRepositoryContext");
		return (BasketBORepository) boRepositoryContext.getRepository("BasketBORepository");
	}

	@Override
	public boolean isHiddenGift(ProductLineItem pli) {
		var pliBO = getPliBO(pli);
		if (pliBO == null) {
			return false;
		}
		return pliBO.isHiddenGift();
	}

	@Override
	public boolean isFreeOrHiddenGift(ProductLineItem pli) {
		var pliBO = getPliBO(pli);
		if (pliBO == null) {
			return false;
		}

		// Combines both flags from one lookup, so the item is fetched once instead of twice.
		return pliBO.isFreeGift() || pliBO.isHiddenGift();
	}
}
