// Stand-in for the host platform's shipping region.
package com.cyrinor.component.region.capi.region;

public interface Region
{
}
