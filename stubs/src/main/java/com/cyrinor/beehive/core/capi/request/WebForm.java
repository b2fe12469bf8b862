// Stand-in for the host platform's web form of a request; the type names the web-form model in model lookups.
package com.cyrinor.beehive.core.capi.request;

public interface WebForm
{
}
