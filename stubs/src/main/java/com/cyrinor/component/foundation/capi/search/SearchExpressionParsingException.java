// Stand-in for the host platform's exception of the search expression parser.
package com.cyrinor.component.foundation.capi.search;

public class SearchExpressionParsingException extends Exception
{
    private static final long serialVersionUID = 1L;
}
