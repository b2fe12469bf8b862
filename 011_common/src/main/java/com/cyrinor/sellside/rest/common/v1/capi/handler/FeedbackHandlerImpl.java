package com.cyrinor.sellside.rest.common.v1.capi.handler;

import com.google.common.annotations.Beta;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.cyrinor.sellside.rest.common.v1.capi.CommonConstantsREST;
import com.cyrinor.sellside.rest.common.v1.capi.resource.feedback.FeedbackResourceFactory;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackBuilder;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackCtnrRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.HTTPStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.StatusType;

/**
 * Can be used to create {@link FeedbackRO}s.
 */
@Beta
public class FeedbackHandlerImpl implements FeedbackHandler
{
    /**
     * The feedback builder.
     */
    @Inject
    protected Provider<FeedbackBuilder> feedbackBuilderProvider;

    /**
     * The instance of the feedback resource factory.
     */
    @Inject
    protected FeedbackResourceFactory feedbackResourceFactory;

    @Override
    public FeedbackRO getMissingJSONBodyFeedback()
    {
        return feedbackBuilderProvider.get().withStatus(Response.Status.BAD_REQUEST).withCode(CommonConstantsREST.ERROR_REQUEST_MISSING_JSON_BODY).build();
    }

    @Override
    public FeedbackRO getObjectLockingFailedFeedback()
    {
        return feedbackBuilderProvider.get().withStatus(HTTPStatus.LOCKED).withCode(CommonConstantsREST.ERROR_OBJECT_LOCKING_FAILED).build();
    }

    @Override
    public FeedbackRO getMethodNotAllowedFeedback()
    {
        return feedbackBuilderProvider.get().withStatus(Response.Status.METHOD_NOT_ALLOWED).withCode(CommonConstantsREST.ERROR_METHOD_NOT_ALLOWED).build();
    }

    @Override
    public FeedbackResponseBuilder getFeedbackResponseBuilder()
    {
        return new FeedbackResponseBuilder();
    }

    /**
     * Builder for {@link Response} objects that contain a {@link FeedbackCtnrRO}.
     */
    public class FeedbackResponseBuilder
    {
        /**
         * Holds the {@link FeedbackRO}s of type {@link FeedbackType#ERROR}.
         */
        private List<FeedbackRO> errors = new ArrayList<>();

        /**
         * Holds the {@link FeedbackRO}s of type {@link FeedbackType#INFO}.
         */
        private List<FeedbackRO> infos = new ArrayList<>();

        /**
         * Holds the HTTP response status.
         */
        private StatusType status;

        /**
         * Creates a empty {@link FeedbackResponseBuilder}.
         */
        private FeedbackResponseBuilder()
        {
            // empty
        }

        /**
         * (Optional) Holds the HTTP response status.
         * 
         * @param status
         *            The status of the response
         * @return self
         */
        public FeedbackResponseBuilder withStatus(StatusType status)
        {
            if (status != null)
            {
                this.status = status;
            }
            return this;
        }

        /**
         * Add a {@link FeedbackRO} of type {@link FeedbackType#ERROR}.
         * 
         * @param error
         *            A error feedback
         * @return self
         */
        public FeedbackResponseBuilder withError(FeedbackRO error)
        {
            if (error != null)
            {
                errors.add(error);
            }
            return this;
        }

        /**
         * Add {@link FeedbackRO}s of type {@link FeedbackType#ERROR}.
         * 
         * @param errors
         *            A collection of error feedbacks
         * @return self
         */
        public FeedbackResponseBuilder withErrors(Collection<FeedbackRO> errors)
        {
            errors.forEach(this::withError);
            return this;
        }

        /**
         * Add a {@link FeedbackRO} of type {@link FeedbackType#INFO}.
         * 
         * @param info
         *            An info feedback
         * @return self
         */
        public FeedbackResponseBuilder withInfo(FeedbackRO info)
        {
            if (info != null)
            {
                infos.add(info);
            }
            return this;
        }

        /**
         * Add {@link FeedbackRO}s of type {@link FeedbackType#INFO}.
         * 
         * @param infos
         *            A collection of info feedbacks
         * @return self
         */
        public FeedbackResponseBuilder withInfos(Collection<FeedbackRO> infos)
        {
            infos.forEach(this::withInfo);
            return this;
        }

        /**
         * Builds a {@link Response} that includes the {@link FeedbackCtnrRO} with the previous given {@link FeedbackRO}s.<br>
         * The HTTP status of the response will be evaluated, if this has not been set.
         * <ul>
         * <li>If the feedbacks have errors it will be default to {@link Response.Status#BAD_REQUEST}. If all feedbacks contain a
         * valid HTTP status code and all values are the same it will be set as response status.</li>
         * <li>Else if the feedbacks only contain info feedbacks it will be default to {@link Response.Status#OK}. If all feedbacks contain
         * a valid HTTP status code and all values are the same it will be set as response status.</li>
         * <li>*Else {@link Response.Status#NO_CONTENT} will be set as status.</li>
         * </ul>
         * 
         * @return HTTP response including all {@link FeedbackRO}s
         */
        public Response build()
        {
            FeedbackCtnrRO feedbackCtnr = new FeedbackCtnrRO();
            feedbackCtnr.addErrors(errors);
            feedbackCtnr.addInfos(infos);
            return Response.status(evaluateStatus(status)).entity(feedbackCtnr).build();
        }

        /**
         * Returns whether the response has any feedback elements.
         *
         * @return <code>true</code> if the response contains any feedback elements
         */
        public boolean hasFeedbackElements()
        {
            return !errors.isEmpty() || !infos.isEmpty();
        }

        private StatusType evaluateStatus(StatusType status)
        {
            if (status != null)
            {
                return status;
            }

            if (!errors.isEmpty())
            {
                Optional<StatusType> uniqueState = getUniqueState(errors);
                return uniqueState.isPresent() ? uniqueState.get() : Response.Status.BAD_REQUEST;
            }

            if (!infos.isEmpty())
            {
                Optional<StatusType> uniqueState = getUniqueState(infos);
                return uniqueState.isPresent() ? uniqueState.get() : Response.Status.OK;
            }

            return Response.Status.NO_CONTENT;
        }

        private Optional<StatusType> getUniqueState(List<FeedbackRO> feedbacks)
        {
            Response.StatusType status = null;

            List<String> states = feedbacks.stream()
                            .map(FeedbackRO::getStatus)
                            .distinct()
                            .collect(Collectors.toList());

            if (states.size() == 1)
            {
                try
                {
                    status = HTTPStatus.fromStatusCode(Integer.parseInt(states.get(0)));
                }
                catch (NumberFormatException e)
                {
                    // Leave status null
                }
            }

            return Optional.ofNullable(status);
        }
    }

}
