/*
 * Supplies a Guava Function that maps each RestException to the result of its notFound(); each
 * call builds a new instance.
 */
package com.cyrinor.sellside.rest.pmc.internal;

import com.google.common.base.Function;
import com.cyrinor.component.rest.capi.RestException;

public class RestExceptionFunctions {

    public static Function<RestException, RestException> notFound() {
        return new Function<RestException, RestException>() {

            @Override
            public RestException apply(RestException re) {
                return re.notFound();
            }
        };
    }

}
