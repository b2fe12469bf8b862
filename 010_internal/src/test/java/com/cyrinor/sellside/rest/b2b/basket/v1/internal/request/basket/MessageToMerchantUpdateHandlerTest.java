/*
 * Checks the handler that copies a basket update's message-to-merchant onto the basket's
 * additional-information extension. isApplicable depends on whether the message was set on the
 * update, not on its value, so an explicit null still counts. update passes a non-empty message
 * through unchanged and turns an empty one into null. Neither update marks the shared result as an
 * error, and a basket without the extension makes update throw MissingExtensionException.
 */
package com.cyrinor.sellside.rest.b2b.basket.v1.internal.request.basket;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.b2b.capi.basket.BasketBOAdditionalInformationExtension;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.sellside.rest.basket.v1.capi.resourceobject.basket.BasketRO;
import com.cyrinor.sellside.rest.common.v1.capi.handler.MethodInvocationResult;

import org.junit.jupiter.api.Test;

class MessageToMerchantUpdateHandlerTest
{
    private final MessageToMerchantUpdateHandler handler = new MessageToMerchantUpdateHandler();

    /**
     * Calling the setter, even with null, is what sets this update apart from a fresh BasketRO in
     * the isApplicable checks below.
     */
    private static BasketRO update(String message)
    {
        BasketRO update = new BasketRO();
        update.setMessageToMerchant(message);
        return update;
    }

    @Test
    void setsOrClearsTheChangedMessage()
    {
        assertTrue(handler.isApplicable(update(null), mock(BasketBO.class)));
        assertFalse(handler.isApplicable(new BasketRO(), mock(BasketBO.class)));
        BasketBO first = mock(BasketBO.class);
        BasketBO second = mock(BasketBO.class);
        BasketBOAdditionalInformationExtension firstInformation = mock(BasketBOAdditionalInformationExtension.class);
        BasketBOAdditionalInformationExtension secondInformation = mock(BasketBOAdditionalInformationExtension.class);
        when(first.getExtension(BasketBOAdditionalInformationExtension.class)).thenReturn(firstInformation);
        when(second.getExtension(BasketBOAdditionalInformationExtension.class)).thenReturn(secondInformation);
        // One result object is shared by both successful updates, so the single isError check
        // covers them together.
        MethodInvocationResult<BasketBO> result = new MethodInvocationResult<>();

        handler.update(update("Ring twice."), first, result);
        handler.update(update(""), second, result);

        verify(firstInformation).setMessageToMerchant("Ring twice.");
        verify(secondInformation).setMessageToMerchant(null);
        assertFalse(result.isError());
        // An unstubbed mock returns null from getExtension, and the handler reports that as
        // MissingExtensionException.
        assertThrows(MissingExtensionException.class, () -> handler.update(update("Hi."), mock(BasketBO.class), result));
    }
}
