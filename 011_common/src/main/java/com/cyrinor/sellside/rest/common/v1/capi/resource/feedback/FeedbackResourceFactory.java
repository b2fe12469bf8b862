package com.cyrinor.sellside.rest.common.v1.capi.resource.feedback;

import com.google.common.annotations.Beta;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackCtnrRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackRO;

@Beta
public interface FeedbackResourceFactory
{
    /**
     * Returns a {@link FeedbackResource} which is enriched with the given {@link FeedbackCtnrRO.FeedbackType}.
     *
     * @param type the feedback type
     * @param feedbackRO the feedback object
     * @return gives back the feedback resource
     */
    FeedbackResource create(FeedbackCtnrRO.FeedbackType type, FeedbackRO feedbackRO);
}
