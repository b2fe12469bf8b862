// Stand-in for the host platform's EMF string with one value per locale.
package com.cyrinor.beehive.emf.core;

public interface LocalizableString
{
    /**
     * @return the value for the locale id, or null where there is none
     */
    String get(String localeID);
}
