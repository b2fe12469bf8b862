package com.cyrinor.sellside.rest.common.v1.capi;

/**
 * This interface defines common data types.
 *
 */
public interface DataTypeConstants
{
    /** The date time pattern used for parsing and creating date times. */
    String DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX";

    /** The date pattern used for parsing and creating dates. */
    String DATE_PATTERN = "yyyy-MM-dd";

}
