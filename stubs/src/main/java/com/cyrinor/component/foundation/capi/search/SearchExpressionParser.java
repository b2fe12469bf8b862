// Stand-in for the host platform's parser of user search expressions into the host's query expressions.
package com.cyrinor.component.foundation.capi.search;

public class SearchExpressionParser
{
    /**
     * Parses the search expression into the expression the host's query engine takes.
     */
    public Object parse(String expression) throws SearchExpressionParsingException
    {
        throw new UnsupportedOperationException("host engine");
    }
}
