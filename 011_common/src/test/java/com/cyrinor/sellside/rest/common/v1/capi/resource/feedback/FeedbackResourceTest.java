/*
 * Checks the feedback resource built by the factory. Its sub-paths return the same resource, and
 * GET, PATCH, DELETE, POST and PUT all answer with the stored feedback wrapped in a container. An
 * error's status string becomes the response status, while info feedback is answered with 200.
 * Each answer also adds the cache header to the request's forbidden headers, so the response is
 * not cached.
 */
package com.cyrinor.sellside.rest.common.v1.capi.resource.feedback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackCtnrRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackCtnrRO.FeedbackType;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackRO;
import com.cyrinor.sellside.rest.common.v1.internal.modules.AppSfRestCommonHandlerModule;
import com.google.inject.Guice;

import java.util.List;
import java.util.Set;

import javax.ws.rs.core.Response;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FeedbackResourceTest
{
    private final FeedbackResourceFactory factory = Guice.createInjector(new AppSfRestCommonHandlerModule(),
                    binder -> binder.bind(LocalizationProvider.class).toInstance(mock(LocalizationProvider.class)))
                    .getInstance(FeedbackResourceFactory.class);

    /**
     * Resets the current request set by the test so that later tests do not see it.
     */
    @AfterEach
    void clearRequest()
    {
        Request.setCurrent(null);
    }

    @Test
    void answersEveryMethodAndSubPathWithTheUncachedFeedback()
    {
        Request request = mock(Request.class);
        Request.setCurrent(request);
        FeedbackRO error = new FeedbackRO("405", "request.method_not_allowed.error", "Not allowed.");
        FeedbackResource resource = factory.create(FeedbackType.Error, error);

        // Chained sub-resources return the same instance, so one object serves any path depth.
        FeedbackResource subResource = resource.createSubResource("lineItems").createSubResource("1");
        assertSame(resource, subResource);
        for (Response response : List.of(resource.getFeedbackGET(), resource.getFeedbackPATCH(),
                        subResource.getFeedbackDELETE()))
        {
            assertEquals(405, response.getStatus());
            assertEquals(List.of(error), ((FeedbackCtnrRO)response.getEntity()).getErrors());
        }
        // One putObject per response shows that each answer forbids caching again.
        verify(request, times(3)).putObject("ForbiddenHTTPHeaders", Set.of("X-IS-CACHEEXPIRE"));

        FeedbackRO info = new FeedbackRO("locked", "object.locked.info", "Locked.");
        // This info's first field is not a number, and the info response is still 200.
        Response infoResponse = factory.create(FeedbackType.Info, info).getFeedbackPOST();
        assertEquals(200, infoResponse.getStatus());
        assertEquals(List.of(info), ((FeedbackCtnrRO)infoResponse.getEntity()).getInfos());
        assertEquals(423, factory.create(FeedbackType.Error, new FeedbackRO("423", "c", "m")).getFeedbackPUT().getStatus());
    }
}
