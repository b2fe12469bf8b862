/*
 * Checks the pipelet that decides whether a basket's payments cover its gross total and writes the
 * result and the open amounts into the pipeline dictionary. Each case builds a mocked basket whose
 * payment extension reports the amount covered and the payment instruments, puts it under
 * DN_CART_BO and runs a fresh pipelet. The cases cover partial and full coverage, an unavailable
 * covered amount, a zero total, and overpayment or a foreign currency.
 */
package com.cyrinor.sellside.appbase.b2c.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.orderprocess.capi.basket.BasketBOPaymentExtension;
import com.cyrinor.component.payment.capi.PaymentInstrumentInfoBO;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class CheckBasketCoveredTest
{
    private static Money eur(String value)
    {
        return new Money("EUR", new BigDecimal(value));
    }

    /**
     * Sets the gross total, the limited-tender total and the covered amount of a basket; the
     * optional infos become its payment instruments, and with none the list is empty.
     */
    private static PipelineDictionary cart(Money total, Money limitedTenders, Money covered,
                    PaymentInstrumentInfoBO... infos)
    {
        BasketBOPaymentExtension<?> payments = mock(BasketBOPaymentExtension.class);
        when(payments.getPaymentTotalAmountCovered()).thenReturn(covered);
        when(payments.getPaymentInstrumentInfoBOs()).thenReturn(Arrays.asList(infos));
        BasketBO basket = mock(BasketBO.class);
        when(basket.getGrandTotalGross()).thenReturn(total);
        when(basket.getLimitedTenderTotal()).thenReturn(limitedTenders);
        when(basket.getExtension(BasketBOPaymentExtension.class)).thenReturn(payments);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put(CheckBasketCovered.DN_CART_BO, basket);
        return dict;
    }

    /**
     * Builds a payment instrument whose payment service reports whether it is a zero payment
     * service.
     */
    private static PaymentInstrumentInfoBO info(boolean zeroPaymentService)
    {
        PaymentServiceCapabilities capabilities = mock(PaymentServiceCapabilities.class);
        when(capabilities.isZeroPaymentService()).thenReturn(zeroPaymentService);
        PaymentService service = mock(PaymentService.class);
        when(service.getCapabilities()).thenReturn(capabilities);
        PaymentInstrumentInfoBO info = mock(PaymentInstrumentInfoBO.class);
        when(info.getPaymentService()).thenReturn(service);
        return info;
    }

    private static int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        return new CheckBasketCovered().execute(dict);
    }

    @Test
    void basketIsCoveredWhenThePaymentsCoverItsTotal() throws Exception
    {
        // Worked case: total 100.00 with 60.00 covered leaves 40.00 uncovered, and 100.00 minus
        // 30.00 in limited tenders leaves 70.00 uncovered by open tenders.
        PipelineDictionary partly = cart(eur("100.00"), eur("30.00"), eur("60.00"));
        PipelineDictionary fully = cart(eur("100.00"), Money.NOT_AVAILABLE, eur("100.00"));

        assertEquals(CheckBasketCovered.PIPELET_NEXT, execute(partly));
        assertEquals(CheckBasketCovered.PIPELET_NEXT, execute(fully));

        assertEquals(Boolean.FALSE, partly.get(CheckBasketCovered.DN_BASKET_COVERED));
        assertEquals(eur("40.00"), partly.get(CheckBasketCovered.DN_UNCOVERED_AMOUNT));
        assertEquals(eur("70.00"), partly.get(CheckBasketCovered.DN_UNCOVERED_BY_OPEN_TENDERS_AMOUNT));
        assertEquals(Boolean.TRUE, fully.get(CheckBasketCovered.DN_BASKET_COVERED));
        assertEquals(eur("0"), fully.get(CheckBasketCovered.DN_UNCOVERED_AMOUNT));
        // With the limited-tender total NOT_AVAILABLE the whole 100.00 stays uncovered by open
        // tenders, so that total is taken as zero.
        assertEquals(eur("100.00"), fully.get(CheckBasketCovered.DN_UNCOVERED_BY_OPEN_TENDERS_AMOUNT));
    }

    @Test
    void missingCartFails()
    {
        // A dictionary without a cart is expected to throw NoSuchElementException and not to
        // return an error.
        assertThrows(NoSuchElementException.class, () -> execute(new PipelineDictionaryImpl()));
    }

    @Test
    void unavailableCoveredAmountCountsAsNothingCovered() throws Exception
    {
        // An unavailable covered amount counts as 0, so the full 25.00 stays uncovered.
        PipelineDictionary dict = cart(eur("25.00"), eur("0"), Money.NOT_AVAILABLE);

        execute(dict);

        assertEquals(Boolean.FALSE, dict.get(CheckBasketCovered.DN_BASKET_COVERED));
        assertEquals(eur("25.00"), dict.get(CheckBasketCovered.DN_UNCOVERED_AMOUNT));
    }

    @Test
    void zeroBasketIsCoveredOnlyByOneZeroPaymentService() throws Exception
    {
        PaymentInstrumentInfoBO zeroPaymentService = info(true);
        PaymentInstrumentInfoBO otherPaymentService = info(false);
        // With a zero total only the payment instruments decide coverage: one zero payment service
        // covers it, a different service or none does not.
        PipelineDictionary zeroPayment = cart(eur("0"), eur("0"), eur("0"), zeroPaymentService);
        PipelineDictionary otherPayment = cart(eur("0"), eur("0"), eur("0"), otherPaymentService);
        PipelineDictionary noPayment = cart(eur("0"), eur("0"), eur("0"));

        execute(zeroPayment);
        execute(otherPayment);
        execute(noPayment);

        assertEquals(Boolean.TRUE, zeroPayment.get(CheckBasketCovered.DN_BASKET_COVERED));
        assertEquals(Boolean.FALSE, otherPayment.get(CheckBasketCovered.DN_BASKET_COVERED));
        assertEquals(Boolean.FALSE, noPayment.get(CheckBasketCovered.DN_BASKET_COVERED));
        // Two instruments on a zero basket, even with one zero payment service among them, are
        // expected to fail the pipelet.
        assertThrows(PipeletExecutionException.class,
                        () -> execute(cart(eur("0"), eur("0"), eur("0"), zeroPaymentService, otherPaymentService)));
    }

    @Test
    void overCoveredOrForeignCurrencyPaymentsFail()
    {
        // Covered 10.01 against a total of 10.00 is over-covered by 0.01 and fails; a covered
        // amount in USD against a EUR total fails too.
        assertThrows(PipeletExecutionException.class, () -> execute(cart(eur("10.00"), eur("0"), eur("10.01"))));
        assertThrows(PipeletExecutionException.class,
                        () -> execute(cart(eur("10.00"), eur("0"), new Money("USD", new BigDecimal("10.00")))));
    }
}
