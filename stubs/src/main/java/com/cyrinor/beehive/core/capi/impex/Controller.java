// Stand-in for the host platform's controller of an import.
package com.cyrinor.beehive.core.capi.impex;

public interface Controller
{
}
