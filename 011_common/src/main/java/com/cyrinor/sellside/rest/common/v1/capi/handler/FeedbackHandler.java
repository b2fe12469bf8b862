package com.cyrinor.sellside.rest.common.v1.capi.handler;

import com.google.common.annotations.Beta;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackRO;

/**
 * Handles the production of differents {@link FeedbackRO}s.
 */
@Beta
public interface FeedbackHandler
{
    /**
     * Creates a feedback to indicate that no JSON body was send by the client when it should have.
     * 
     * @return The feedback
     */
    public FeedbackRO getMissingJSONBodyFeedback();

    /**
     * Creates a feedback to indicate that locking of an object aparently failed.
     * 
     * @return The feedback
     */
    public FeedbackRO getObjectLockingFailedFeedback();

    /**
     * Creates a feedback to indicate that the HTTP method that was send by the client to this URL is not allowed.
     * 
     * @return The feedback
     */
    public FeedbackRO getMethodNotAllowedFeedback();

    /**
     * Creates a new {@link FeedbackResponseBuilder}.
     * 
     * @return The feedback response builder
     */
    public FeedbackHandlerImpl.FeedbackResponseBuilder getFeedbackResponseBuilder();
}
