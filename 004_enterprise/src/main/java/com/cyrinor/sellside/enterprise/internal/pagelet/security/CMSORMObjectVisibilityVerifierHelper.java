/*
 * Singleton that builds a verifier's pipeline-to-parameter map from properties resources named
 * after the verifier's concrete class. A key is either a pipeline name or two parts joined by a
 * hyphen, and each value is a comma-separated list of request parameter names holding primary
 * keys. Every key becomes a PipelineIdentifier carrying the verifier's cartridge.
 */
package com.cyrinor.sellside.enterprise.internal.pagelet.security;

import com.google.common.base.Splitter;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.security.ormvisibility.PipelineIdentifier;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/**
 * Reads a properties file for each implementation of the
 * {@link AbstractCMSORMObjectVisibilityVerifier}.
 */
public enum CMSORMObjectVisibilityVerifierHelper
{
	/**
	 * A single enum constant gives one shared helper per class loader.
	 */
	INSTANCE

	;


	/**
	 * "ViewPagelet-Edit" splits into "ViewPagelet" and "Edit", both trimmed.
	 */
	private static final Splitter keySplitter = Splitter.on('-').trimResults();

	/**
	 * "PageletUUID, ContextUUID" gives two trimmed names.
	 */
	private static final Splitter valueSplitter = Splitter.on(',').trimResults();

    public Multimap<PipelineIdentifier, String> getPipelineToPKModel(
                    AbstractCMSORMObjectVisibilityVerifier verifier)
    {
        final Class<?> typeLiteral = verifier.getClass();
        // The base file is read first and used as defaults for the "_override" file, so override
        // entries replace base ones while entries only in the base file are kept. Relative names
        // resolve beside the class.
        Properties p =
                        readResource(typeLiteral,
                                        typeLiteral.getSimpleName()
                                                        + "_override",
                                        readResource(
                                                        typeLiteral,
                                                        typeLiteral
                                                                        .getSimpleName()));
        // Sized for one key per property with about three names each.
        Multimap<PipelineIdentifier, String> multimap =
                        ArrayListMultimap.create(p.size(), 3);

        for (String property : p.stringPropertyNames())
        {
            List<String> l = keySplitter.splitToList(property);

            Iterable<String> value =
                            valueSplitter.split(p.getProperty(property));
            // Keys with more than one hyphen match neither branch and are skipped.
            if (l.size() == 1)
            {
                multimap.putAll(new PipelineIdentifier(verifier.getCartridge(),
                                property), value);
            }
            else if (l.size() == 2)
            {
                multimap.putAll(new PipelineIdentifier(verifier.getCartridge(),
                                l.get(0), l.get(1)), value);
            }
        }
        return multimap;

    }

    private Properties readResource(final Class<?> typeLiteral,
                    final String resourceName)
    {
        return readResource(typeLiteral, resourceName, null);
    }

    private Properties readResource(final Class<?> typeLiteral,
                    final String resourceName, Properties pDefaults)
    {
        // A missing resource leaves only the defaults; a read failure is logged and whatever was
        // loaded is returned.
        Properties p = new Properties(pDefaults);

        try (InputStream in = typeLiteral.getResourceAsStream(resourceName
                        + ".properties"))
        {
            if (in != null)
            {
                p.load(in);
            }
        }
        catch (IOException e)
        {
            Logger.warn(this, "Couldn't read properties of " + typeLiteral, e);
        }
        return p;
    }


}
