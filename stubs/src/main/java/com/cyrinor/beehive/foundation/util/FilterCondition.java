// Stand-in for the host platform's filter condition of the objects of a pipeline's filter.
package com.cyrinor.beehive.foundation.util;

import java.io.Serializable;

public abstract class FilterCondition<T> implements Serializable
{
    private static final long serialVersionUID = 1L;

    public abstract boolean isValid(T object);
}
