// Stand-in for the host platform's strategy that picks the tax rate of payment costs (the engine applies it).
package com.cyrinor.beehive.bts.capi.payment.calculation;

public interface PaymentTaxRateDeterminationStrategy
{
}
