// Stand-in for the host platform's lookup of uploaded files by reference; the lookup is set by whoever plays the host.
package com.cyrinor.component.foundation.capi.upload;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.util.function.BiFunction;

public class FileUtil
{
    private static BiFunction<String, LocaleInformation, MVCFile> fileLookup;

    public static void setFileLookup(BiFunction<String, LocaleInformation, MVCFile> lookup)
    {
        fileLookup = lookup;
    }

    /**
     * @return the file of the reference in the locale
     */
    public static MVCFile getFile(String fileReference, LocaleInformation locale)
    {
        if (fileLookup == null)
        {
            throw new IllegalStateException("No file lookup is set.");
        }
        return fileLookup.apply(fileReference, locale);
    }
}
