/*
 * Checks that MediaAssetMapperImpl returns its definition unchanged and fills the configuration
 * and name patterns with the given values by position. It also checks that a pattern asking for
 * more values than were passed throws MissingFormatArgumentException.
 */
package com.cyrinor.sellside.pmc.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.cyrinor.sellside.pmc.capi.configuration.MediaAssetMapper;

import java.util.MissingFormatArgumentException;

import org.junit.jupiter.api.Test;

class MediaAssetMapperImplTest
{
    /**
     * Sets all three properties before any getter runs; the definition is fixed, so only the two
     * patterns differ between tests.
     */
    private static MediaAssetMapper mapper(String configuration, String name)
    {
        MediaAssetMapperImpl mapper = new MediaAssetMapperImpl();
        mapper.setPageletDefinition("app_sf:media.Asset.pagelet2-Definition");
        mapper.setPageletConfiguration(configuration);
        mapper.setPageletName(name);
        return mapper;
    }

    @Test
    void patternsAreFilledWithTheGivenValuesInOrder()
    {
        MediaAssetMapper mapper = mapper("media/%1$s/%2$s", "asset-%1$s");

        assertEquals("app_sf:media.Asset.pagelet2-Definition", mapper.getPageletDefinition());
        assertEquals("media/live/de_DE", mapper.getPageletConfiguration("live", "de_DE"));
        // The pattern never references a third value, so the extra "teaser" is ignored and the
        // result matches the two-value call.
        assertEquals("media/live/de_DE", mapper.getPageletConfiguration("live", "de_DE", "teaser"));
        assertEquals("asset-teaser", mapper.getPageletName("teaser"));
        // Explicit indexes reorder values: %2$s takes "de_DE" and %1$s takes "live", giving
        // "de_DE/live".
        assertEquals("de_DE/live", mapper("%2$s/%1$s", "").getPageletConfiguration("live", "de_DE"));
    }

    @Test
    void patternAskingForMoreValuesThanGivenFails()
    {
        MediaAssetMapper mapper = mapper("media/%1$s/%2$s", "asset");

        // A pattern without format specifiers comes back as it is, whatever values are passed.
        assertEquals("asset", mapper.getPageletName("teaser"));
        // Only "live" is passed while the pattern references %2$s, so formatting fails.
        assertThrows(MissingFormatArgumentException.class, () -> mapper.getPageletConfiguration("live"));
    }
}
