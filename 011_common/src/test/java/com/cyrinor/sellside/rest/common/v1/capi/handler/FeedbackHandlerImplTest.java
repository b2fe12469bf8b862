/*
 * Exercises the feedback handler as wired by its Guice module, with a mocked localization
 * provider. The first test checks the ready-made feedbacks: missing JSON body (400 with a
 * localized message), object locking failed (423) and method not allowed (405). The second test
 * checks how the response builder picks the HTTP status. Errors that share one status give that
 * status, mixed error statuses give 400, infos alone give 200 and an explicit status overrides
 * them. With no feedback at all the response is 204.
 */
package com.cyrinor.sellside.rest.common.v1.capi.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.sellside.rest.common.v1.capi.CommonConstantsREST;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackCtnrRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackRO;
import com.cyrinor.sellside.rest.common.v1.internal.modules.AppSfRestCommonHandlerModule;
import com.google.inject.Guice;

import java.util.List;

import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;

class FeedbackHandlerImplTest
{
    private final LocalizationProvider localization = mock(LocalizationProvider.class);

    /**
     * Binding the mock instance into the injector lets the test stub the text that the handler
     * localizes.
     */
    private final FeedbackHandler handler = Guice.createInjector(new AppSfRestCommonHandlerModule(),
                    binder -> binder.bind(LocalizationProvider.class).toInstance(localization))
                    .getInstance(FeedbackHandler.class);

    @Test
    void givesLocalizedFeedbacksWithTheirStatus()
    {
        // The matchers accept any first argument and any parameter array, so only the error code
        // decides which text is returned.
        when(localization.getText(any(), eq(CommonConstantsREST.ERROR_REQUEST_MISSING_JSON_BODY), any(Object[].class)))
                        .thenReturn("The request has no JSON body.");

        FeedbackRO missingBody = handler.getMissingJSONBodyFeedback();
        assertEquals("400", missingBody.getStatus());
        assertEquals(CommonConstantsREST.ERROR_REQUEST_MISSING_JSON_BODY, missingBody.getFeedbackData().getCode());
        assertEquals("The request has no JSON body.", missingBody.getFeedbackData().getMessage());
        assertEquals("423", handler.getObjectLockingFailedFeedback().getStatus());
        assertEquals(CommonConstantsREST.ERROR_METHOD_NOT_ALLOWED,
                        handler.getMethodNotAllowedFeedback().getFeedbackData().getCode());
        assertEquals("405", handler.getMethodNotAllowedFeedback().getStatus());
    }

    @Test
    void responseStatusFollowsTheFeedbacks()
    {
        FeedbackRO locked = handler.getObjectLockingFailedFeedback();
        FeedbackRO notAllowed = handler.getMethodNotAllowedFeedback();
        FeedbackRO info = new FeedbackRO("basket.updated", "Basket updated.");

        // Two errors with the same 423 status keep that status, and the container keeps the
        // duplicate and holds the infos apart from the errors.
        Response sameStatus = handler.getFeedbackResponseBuilder().withErrors(List.of(locked, locked)).withInfo(info).build();
        assertEquals(423, sameStatus.getStatus());
        FeedbackCtnrRO container = (FeedbackCtnrRO)sameStatus.getEntity();
        assertEquals(List.of(locked, locked), container.getErrors());
        assertEquals(List.of(info), container.getInfos());

        // 423 and 405 differ, so the builder falls back to 400.
        assertEquals(400, handler.getFeedbackResponseBuilder().withError(locked).withError(notAllowed).build().getStatus());
        assertEquals(200, handler.getFeedbackResponseBuilder().withInfos(List.of(info)).build().getStatus());
        assertEquals(409, handler.getFeedbackResponseBuilder().withStatus(Response.Status.CONFLICT).withError(locked)
                        .build().getStatus());

        // Null errors and infos are ignored rather than added, which leaves the builder empty.
        FeedbackHandlerImpl.FeedbackResponseBuilder empty = handler.getFeedbackResponseBuilder().withError(null).withInfo(null);
        assertFalse(empty.hasFeedbackElements());
        assertEquals(204, empty.build().getStatus());
        assertTrue(handler.getFeedbackResponseBuilder().withInfo(info).hasFeedbackElements());
    }
}
