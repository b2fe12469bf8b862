package com.cyrinor.sellside.rest.common.v1.capi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used constants in the context of cyrinor REST API.
 */
public final class CommonConstantsREST
{
    /**
     * The timeout for the tryLock.
     */
    public static final long TRYLOCK_TIMEOUT = 2000L;

    /** Error code for missing JSON body. */
    public static final String ERROR_REQUEST_MISSING_JSON_BODY = "request.missing_json_body.error";

    /** Error code for object locking issues. */
    public static final String ERROR_OBJECT_LOCKING_FAILED = "request.object_locking_failed.error";

    /** Error code for not allowed HTTP methods. */
    public static final String ERROR_METHOD_NOT_ALLOWED = "request.method_not_allowed.error";

    /**
     * Annotation to ignore by localization test if applicable.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(value =
    { ElementType.FIELD })
    public @interface IgnoreLocalizationTest
    {
        // does nothing
    }

}
