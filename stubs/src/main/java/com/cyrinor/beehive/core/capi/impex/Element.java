// Stand-in for the host platform's element of an import.
package com.cyrinor.beehive.core.capi.impex;

public interface Element
{
}
