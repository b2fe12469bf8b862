// Stand-in for the host platform's LocalizedEnumerationKeyProviderCtnr (a marker the project's own interface of that name extends).
package com.cyrinor.beehive.core.capi.common;

public interface LocalizedEnumerationKeyProviderCtnr
{
}
