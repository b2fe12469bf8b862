// Stand-in for the host platform's locale-aware sorting of objects.
package com.cyrinor.beehive.core.capi.localization.characterhandling;

public interface Sorting<T>
{
}
