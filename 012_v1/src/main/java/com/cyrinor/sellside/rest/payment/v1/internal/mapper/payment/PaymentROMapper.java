/*
 * Builds a payment resource from a payment and its basket. It sets the payment ID, the referenced
 * instrument ID, the base and total amounts, the payment cost from its net, gross and tax values,
 * and the basket ID. The instrument ID and basket ID written here are what
 * PaymentROPaymentInstrumentIncludeResolver later reads to resolve the instrument.
 */
package com.cyrinor.sellside.rest.payment.v1.internal.mapper.payment;

import com.google.inject.Inject;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.payment.capi.PaymentBO;
import com.cyrinor.component.payment.capi.PaymentInstrumentBO;
import com.cyrinor.component.payment.capi.PaymentServiceBO;
import com.cyrinor.component.payment.capi.PaymentServiceBOLimitedTenderExtension;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.PriceRO;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.common.MoneyROMapper;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.common.PriceROMapper;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentRO;

import java.util.Objects;
import java.util.function.BiFunction;

/**
 * Mapper from a payment business object to a payment resource object.
 * 
 */
public class PaymentROMapper implements BiFunction<PaymentBO, BasketBO, PaymentRO>
{
    @Inject
    private MoneyROMapper moneyROMapper;

    @Inject
    private PriceROMapper priceROMapper;

    @Override
    public PaymentRO apply(PaymentBO paymentBO, BasketBO basketBO)
    {
	// Both arguments are required; a null payment or basket fails immediately with a
	// NullPointerException.
	Objects.requireNonNull(paymentBO);
	Objects.requireNonNull(basketBO);

	PaymentRO paymentRO = new PaymentRO();

	paymentRO.setId(getPaymentID(paymentBO));
	paymentRO.setPaymentInstrument(getPaymentInstrumentID(paymentBO.getPaymentInstrumentBO()));
	// Base and total amounts are placed in the second PriceRO argument only.
	paymentRO.setBaseAmount(new PriceRO(null, moneyROMapper.resolve(paymentBO.getPaymentBaseAmount())));
	paymentRO.setTotalAmount(new PriceRO(null, moneyROMapper.resolve(paymentBO.getPaymentTotalAmount())));
	paymentRO.setPaymentCost(priceROMapper.resolve(paymentBO.getPaymentCostNet(), paymentBO.getPaymentCostGross(),
		paymentBO.getPaymentTaxesTotal()));
	paymentRO.setBasket(basketBO.getID());

	return paymentRO;
    }

    private String getPaymentID(PaymentBO paymentBO)
    {
	PaymentServiceBO paymentServiceBO = paymentBO.getPaymentServiceBO();

	// Only services that have the limited-tender extension expose the payment's own ID; all others
	// share the fixed ID "open-tender".
	if (paymentServiceBO.getExtension(PaymentServiceBOLimitedTenderExtension.class) != null)
	{
	    return paymentBO.getID();
	}

	return "open-tender";
    }

    private String getPaymentInstrumentID(PaymentInstrumentBO paymentInstrumentBO)
    {
	// The payment must reference an instrument whose service has a non-null parameter collection.
	PaymentServiceBO paymentServiceBO = paymentInstrumentBO.getPaymentServiceBO();

	if (paymentServiceBO.getPaymentInstrumentParameters().isEmpty())
	{
	    // For a service without instrument parameters this gives the configuration ID, which the
	    // include resolver's payment service fallback can match.
	    return paymentServiceBO.getPaymentServiceConfigurationID();
	}

	return paymentInstrumentBO.getID();
    }
}
