package com.cyrinor.sellside.rest.common.v1.capi.handler;

import com.google.common.annotations.Beta;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackCauseRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackRO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * This POJO represents the result of an operation on a transfer object. The transfer object is wrapped by a ResourceObject and all messages which
 * occurred on invoking one of the object handler method for further processing on the web layer. Furthermore error causes that are thrown by
 * operations on resource objects can be attached to that object and later be converted into appropriate feedback objects.
 * 
 * 
 * @param <T>
 *            The type of wrapped transfer object.
 */
@Beta
public class MethodInvocationResult<T>
{
    /**
     * The state rather an exception occurred.
     */
    public enum States
    {
        Error, Success
    }

    private States state = States.Success;

    private List<FeedbackRO> feedbacks;

    private T resultValue;

    private List<FeedbackCauseRO> errorCauses;

    private List<FeedbackCauseRO> infoCauses;

    /**
     * Creates an empty {@link MethodInvocationResult}.
     */
    public MethodInvocationResult()
    {
        // empty
    }

    /**
     * Creates a new {@link MethodInvocationResult} with the given value.
     * 
     * @param resultValue
     *            The resulting operation value of type <code>T</code>
     */
    public MethodInvocationResult(T resultValue)
    {
        this.resultValue = resultValue;
    }

    /**
     *
     * @return The current state
     */
    public States getState()
    {
        return state;
    }

    /**
     * Sets the state.
     * 
     * @param state
     *            the state value
     */
    public void setState(States state)
    {
        this.state = state;
    }

    /**
     * Sets the state to error.
     */
    public void setError()
    {
        this.state = States.Error;
    }

    /**
     *
     * @return true if the current state is "Error".
     */
    public boolean isError()
    {
        return state == States.Error;
    }

    /**
     * Set the main result value of the operation.
     * 
     * @param resultValue
     *            The resulting main value of the operation
     */
    public void setResultValue(T resultValue)
    {
        this.resultValue = resultValue;
    }

    /**
     * @return The optional resulting main value of the operation.
     */
    public Optional<T> getResultValue()
    {
        return Optional.ofNullable(resultValue);
    }

    /**
     * @return All messages which occurred during the operation on the transfer object or an empty list if no feedbacks were added.
     */
    public List<FeedbackRO> getFeedbacks()
    {
        return requireNonNull(feedbacks);
    }

    /**
     * Adds a feedback-object.
     * 
     * @param feedback
     *            The feedback which occurred during operation.
     */
    public void addFeedback(FeedbackRO feedback)
    {
        feedbacks = addToList(feedbacks, feedback);
    }

    /**
     * @return All causes to ensure that proper informations are get attached to the returned resource object in case of success or an empty
     *         list if no causes were added.
     */
    public List<FeedbackCauseRO> getInfoCauses()
    {
        return requireNonNull(infoCauses);
    }

    /**
     * Adds a cause object.
     * 
     * @param cause
     *            The feedback cause which occurred during operation.
     */
    public void addInfoCause(FeedbackCauseRO cause)
    {
        infoCauses = addToList(infoCauses, cause);
    }

    /**
     * Adds a set of cause objects.
     * 
     * @param causes
     *            The feedback causes which occurred during operation.
     */
    public void addInfoCauses(Collection<FeedbackCauseRO> causes)
    {
        causes.forEach(this::addInfoCause);
    }

    /**
     * @return All causes which occurred during the operation on the transfer object or an empty list if no causes were added.
     */
    public List<FeedbackCauseRO> getErrorCauses()
    {
        return requireNonNull(errorCauses);
    }

    /**
     * Adds a cause object.
     *
     * @param cause
     *            The feedback cause which occurred during operation.
     */
    public void addErrorCause(FeedbackCauseRO cause)
    {
        errorCauses = addToList(errorCauses, cause);
    }

    /**
     * Adds a set of cause objects.
     *
     * @param causes
     *            The feedback causes which occurred during operation.
     */
    public void addErrorCauses(Collection<FeedbackCauseRO> causes)
    {
        causes.forEach(this::addErrorCause);
    }

    private <ItemType> List<ItemType> addToList(List<ItemType> list, ItemType item)
    {
        Objects.requireNonNull(item);

        if (list == null)
        {
            list = new ArrayList<>();
        }

        list.add(item);
        return list;
    }

    private <ItemType> List<ItemType> requireNonNull(List<ItemType> list)
    {
        return list != null ? list : Collections.emptyList();
    }

}
