/*
 * Checks the feedback builder, whose cause-builder supplier carries the mocked localization
 * provider and a context. The message is localized from the code, with the parameter values as
 * arguments in the order they were added. A given message is used instead, and then localization
 * is never called. Status can be given as a Response.Status or as a string, and a missing code
 * makes build throw NullPointerException.
 */
package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;

import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;

class FeedbackBuilderTest
{
    private final LocalizationProvider localization = mock(LocalizationProvider.class);

    private final LocalizationContext context = LocalizationContext.create();

    private FeedbackBuilder builder()
    {
        // Each call returns a new FeedbackBuilder, so the chained settings of one test do not
        // carry into another.
        return new FeedbackBuilder(() -> new FeedbackCauseBuilder(localization, context));
    }

    @Test
    void buildsLocalizedFeedbackFromCodeParametersPointersAndCauses()
    {
        // The stub lists the parameter values in the order they are added below, so it only
        // matches if they are passed in that order.
        when(localization.getText(context, "basket.line_item.quantity.error", "SKU-1", "5"))
                        .thenReturn("Quantity 5 of SKU-1 is not possible.");
        FeedbackCauseRO cause = new FeedbackCauseRO("product.out_of_stock", "Out of stock.");

        FeedbackRO feedback = builder().withStatus(Response.Status.CONFLICT)
                        .withCode("basket.line_item.quantity.error")
                        .withParameter("sku", "SKU-1")
                        .withParameter(new FeedbackParameterRO("quantity", "5"))
                        .withPointers(List.of("/lineItems/0", "/lineItems/1"))
                        .withCause(cause)
                        .build();

        assertEquals("409", feedback.getStatus());
        assertEquals("basket.line_item.quantity.error", feedback.getFeedbackData().getCode());
        assertEquals("Quantity 5 of SKU-1 is not possible.", feedback.getFeedbackData().getMessage());
        // Both forms of parameter end up as name-value entries of one map.
        assertEquals(Map.of("sku", "SKU-1", "quantity", "5"), feedback.getFeedbackData().getParameters());
        assertEquals(List.of("/lineItems/0", "/lineItems/1"), feedback.getFeedbackData().getPointers());
        assertEquals(List.of(cause), feedback.getCauses());
    }

    @Test
    void givenMessageWinsUnknownTextIsEmptyAndCodeIsRequired()
    {
        FeedbackRO given = builder().withStatus("400").withCode("request.error").withMessage("Given text.").build();
        assertEquals("Given text.", given.getFeedbackData().getMessage());
        assertEquals("400", given.getStatus());
        verifyNoInteractions(localization);

        // The unstubbed mock returns null for an unknown code, and the builder turns that into an
        // empty message.
        assertEquals("", builder().withCode("unknown.code").build().getFeedbackData().getMessage());
        assertThrows(NullPointerException.class, () -> builder().withMessage("No code.").build());
    }
}
