/*
 * Builds a payment method resource from a payment service in the context of a basket. apply copies
 * the service's descriptive fields and flags, its applicability for this basket, the list of
 * usable instrument IDs and the basket ID, and then fills in costs and limits. Costs and limits
 * come from the service's cost entry for the basket's default currency. The payment cost is set
 * only when the basket total does not exceed the cost threshold. getPriceType decides whether the
 * threshold and the cost go into the first or the second PriceRO slot.
 */
package com.cyrinor.sellside.rest.payment.v1.internal.mapper.payment;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.payment.capi.BasketBOPaymentExtension;
import com.cyrinor.component.payment.capi.PaymentCostBO;
import com.cyrinor.component.payment.capi.PaymentServiceBO;
import com.cyrinor.component.pricing.capi.PriceType;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.PriceRO;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.common.MoneyROMapper;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentMethodRO;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import javax.inject.Inject;

/**
 * Mapper from a payment service business object to a payment method resource object
 */
public class PaymentMethodROMapper implements BiFunction<PaymentServiceBO, BasketBO, PaymentMethodRO>
{

    @Inject
    private MoneyROMapper moneyROMapper;

    @Override
    public PaymentMethodRO apply(PaymentServiceBO paymentServiceBO, BasketBO basketBO)
    {
	Objects.requireNonNull(paymentServiceBO);
	Objects.requireNonNull(basketBO);

	PaymentMethodRO paymentMethodRO = new PaymentMethodRO();

	paymentMethodRO.setId(paymentServiceBO.getPaymentServiceConfigurationID());
	paymentMethodRO.setDisplayName(paymentServiceBO.getDisplayName());
	paymentMethodRO.setDescription(paymentServiceBO.getDescription());
	paymentMethodRO.setDefault(paymentServiceBO.isDefault());
	paymentMethodRO.setSaveAllowed(paymentServiceBO.isPaymentInstrumentSavingAllowed());
	paymentMethodRO.setApplicability(paymentServiceBO.getApplicability(basketBO).getState());
	// Include resolvers later resolve these IDs against the basket and user extensions or the
	// payment service repository.
	paymentMethodRO.setPaymentInstruments(getPaymentInstruments(basketBO, paymentServiceBO));
	// Lets the instruments include resolver reload the same basket.
	paymentMethodRO.setBasketID(basketBO.getID());

	mapPaymentCostsAndLimits(paymentMethodRO, paymentServiceBO, basketBO);

	return paymentMethodRO;
    }

    /**
     * Leaves all cost and limit fields unset when the basket has no default currency or the
     * service has no cost entry for that currency.
     */
    private void mapPaymentCostsAndLimits(PaymentMethodRO paymentMethodRO, PaymentServiceBO paymentServiceBO,
	    BasketBO basketBO)
    {
	String defaultCurrency = basketBO.getDefaultCurrency();

	if (defaultCurrency != null)
	{
	    PaymentCostBO paymentCostBO = paymentServiceBO.getPaymentCostBO(defaultCurrency);

	    if (paymentCostBO != null)
	    {
		Money minOrderAmount = paymentCostBO.getMinOrderAmount();
		// Min and max order amounts go into the second PriceRO argument whatever the price type,
		// and only when they are present and available.
		if (minOrderAmount != null && minOrderAmount.isAvailable())
		{
		    paymentMethodRO.setMinOrderAmount(new PriceRO(null, moneyROMapper.resolve(minOrderAmount)));
		}

		Money maxOrderAmount = paymentCostBO.getMaxOrderAmount();
		if (maxOrderAmount != null && maxOrderAmount.isAvailable())
		{
		    paymentMethodRO.setMaxOrderAmount(new PriceRO(null, moneyROMapper.resolve(maxOrderAmount)));
		}

		// With NET the threshold and cost go into the first PriceRO argument; with any other price
		// type they go into the second.
		PriceType priceType = getPriceType(paymentCostBO);
		Money paymentCostThreshold = paymentCostBO.getThreshold();

		if (paymentCostThreshold != null && paymentCostThreshold.isAvailable())
		{
		    if (priceType.equals(PriceType.NET))
		    {
			paymentMethodRO
				.setPaymentCostsThreshold(new PriceRO(moneyROMapper.resolve(paymentCostThreshold), null));
		    }
		    else
		    {
			paymentMethodRO
				.setPaymentCostsThreshold(new PriceRO(null, moneyROMapper.resolve(paymentCostThreshold)));
		    }
		}

		MoneyCalculator moneyCalculator = MoneyCalculator.createHighPrecisionCalculator();

		try
		{
		    Money basketTotal = getBasketTotal(basketBO);
		    // Costs apply when there is no usable threshold or the threshold is at least the
		    // basket total. With a threshold of 50 and a total of 40 or 50, the cost is set; with
		    // a total of 60 it is omitted.
		    if (paymentCostThreshold == null || !paymentCostThreshold.isAvailable()
			    || moneyCalculator.isGreaterThan(paymentCostThreshold, basketTotal)
			    || moneyCalculator.isEqual(paymentCostThreshold, basketTotal))
		    {
			Money paymentCosts = paymentCostBO.getPaymentCost();

			if (paymentCosts != null && paymentCosts.isAvailable())
			{
			    if (priceType.equals(PriceType.NET))
			    {
				paymentMethodRO.setPaymentCosts(new PriceRO(moneyROMapper.resolve(paymentCosts), null));
			    }
			    else
			    {
				paymentMethodRO.setPaymentCosts(new PriceRO(null, moneyROMapper.resolve(paymentCosts)));
			    }
			}
		    }
		}
		catch (CurrencyException e)
		{
		    // this should never occur
		    Logger.error(this, "Currency ambiguity should never occur.");
		}

	    }
	}
    }

    /**
     * Falls back to NET when the object has no persistent-object extension or its domain
     * configuration has no "PriceType" entry; otherwise the configured name is converted by
     * PriceType.getPriceType.
     */
    public PriceType getPriceType(BusinessObject bo)
    {
	PersistentObjectBOExtension ext = bo.getExtension(PersistentObjectBOExtension.class);
	if (ext == null)
	{
	    return PriceType.NET;
	}
	PersistentObject po = ext.getPersistentObject();
	String priceTypeName = po.getDomain().getConfiguration().getString("PriceType");
	PriceType priceType = priceTypeName == null ? PriceType.NET : PriceType.getPriceType(priceTypeName);
	return priceType;
    }

    /**
     * A HashSet removes duplicate IDs, and iteration order is unspecified.
     */
    private Collection<String> getPaymentInstruments(BasketBO basketBO, PaymentServiceBO paymentServiceBO)
    {
	Collection<String> paymentInstrumentIDs = new HashSet<String>();

	if (basketBO != null)
	{
	    Collection<PropertyGroupDescriptor> instrumentParamCollection = paymentServiceBO
		    .getPaymentInstrumentParameters();
	    // A service without instrument parameters is represented by one ID, its configuration ID,
	    // which the include resolvers then map back through the payment service repository.
	    if (instrumentParamCollection == null || instrumentParamCollection.isEmpty())
	    {
		paymentInstrumentIDs.add(paymentServiceBO.getPaymentServiceConfigurationID());
	    }
	    else
	    {
		@SuppressWarnings("deprecation")
		BasketBOPaymentExtension<?> bpiExtension = basketBO.getExtension("Payment");

		// Otherwise the IDs of instruments that the basket's payment extension reports as
		// available for this service are listed, possibly none.
		Collection<String> instruments = bpiExtension.getAvailablePaymentInstrumentBOs(paymentServiceBO).stream()
			.map(i -> i.getID()).collect(Collectors.toCollection(HashSet::new));

		paymentInstrumentIDs.addAll(instruments);
	    }
	}

	return paymentInstrumentIDs;
    }

    /**
     * Uses the gross grand total when the basket displays gross prices, and the net total for any
     * other display type.
     */
    private Money getBasketTotal(BasketBO basketBO)
    {
	PriceType type = basketBO.getPriceDisplayType();

	if (type.equals(PriceType.GROSS))
	{
	    return basketBO.getGrandTotalGross();
	}

	return basketBO.getGrandTotalNet();
    }

}
