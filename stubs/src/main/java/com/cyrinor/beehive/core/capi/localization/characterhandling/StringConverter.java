// Stand-in for the host platform's conversion of objects to the strings they are sorted and grouped by.
package com.cyrinor.beehive.core.capi.localization.characterhandling;

public interface StringConverter<T>
{
    String convert(T object);
}
