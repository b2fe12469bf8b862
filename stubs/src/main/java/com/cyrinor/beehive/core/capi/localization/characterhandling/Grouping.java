// Stand-in for the host platform's grouping of objects into alphabetical ranges.
package com.cyrinor.beehive.core.capi.localization.characterhandling;

public interface Grouping<T>
{
}
