// Stand-in for the host platform's web-form formatter.
package com.cyrinor.beehive.core.capi.webform;

public interface Formatter
{
    String format(FormatterContext context);
}
