/*
 * Verifies that the payment instrument pipelet turns the instrument found under the
 * PaymentInstrumenInfo key into a business object through the cart's payment extension, and that
 * it fails when the instrument is absent. The cart mock answers getExtension with the extension
 * mock, and that mock maps the exact instrument mock to the expected BO, so a match shows the call
 * went from cart to extension to create.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.orderprocess.capi.basket.BasketBOPaymentExtension;
import com.cyrinor.component.payment.capi.PaymentInstrumentInfoBO;

import org.junit.jupiter.api.Test;

class CreatePaymentInstrumentInfoBOTest
{
    @Test
    void paymentInstrumentOfTheCartBecomesABusinessObject() throws Exception
    {
        PaymentInstrumentInfo card = mock(PaymentInstrumentInfo.class);
        PaymentInstrumentInfoBO cardBO = mock(PaymentInstrumentInfoBO.class);
        BasketBOPaymentExtension payments = mock(BasketBOPaymentExtension.class);
        // Stubbed for this exact instrument mock only; any other argument would make the mock
        // return null.
        when(payments.createPaymentInstrumentInfoBO(card)).thenReturn(cardBO);
        BasketBO cart = mock(BasketBO.class);
        when(cart.getExtension(BasketBOPaymentExtension.class)).thenReturn(payments);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("CartBO", cart);
        dict.put("PaymentInstrumenInfo", card);

        new CreatePaymentInstrumentInfoBO().execute(dict);

        // Checked by identity, so the BO handed back by the extension must land unchanged under
        // PaymentInstrumentInfoBO.
        assertSame(cardBO, dict.get("PaymentInstrumentInfoBO"));
        // The same dictionary is reused with only the instrument removed, so the cart is still
        // present and the expected PipeletExecutionException can only come from the missing
        // instrument.
        dict.remove("PaymentInstrumenInfo");
        assertThrows(PipeletExecutionException.class, () -> new CreatePaymentInstrumentInfoBO().execute(dict));
    }
}
