/*
 * Tests two catalog configurations that read the application the host puts into preview. One
 * follows the CatalogCategoryOnlineIgnored attribute and the other follows PreviewDate. A selected
 * TRUE and a date make both active with those values. A null value, or a missing PreviewDate
 * attribute, leaves both inactive, with false and null as their values.
 */
package com.cyrinor.sellside.preview.internal.catalog;

import static com.cyrinor.sellside.preview.PreviewTestHost.attribute;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrinor.sellside.preview.PreviewTestHost;

import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CatalogIgnoreOnlineConfigurationImplTest
{
    private final PreviewTestHost host = new PreviewTestHost();

    private final CatalogIgnoreOnlineConfigurationImpl ignoreOnline = new CatalogIgnoreOnlineConfigurationImpl();

    private final CatalogOnlineDateConfigurationImpl onlineDate = new CatalogOnlineDateConfigurationImpl();

    @AfterEach
    void clearHost()
    {
        PreviewTestHost.clear();
    }

    @Test
    void previewSelectionsOverrideTheCatalogChecks()
    {
        // Any fixed instant will do. It is only compared for equality.
        Date date = new Date(1_900_000_000_000L);
        host.currentApplicationInPreview(attribute("CatalogCategoryOnlineIgnored", Boolean.TRUE), attribute("PreviewDate", date));

        assertTrue(ignoreOnline.isCatalogIgnoreOnlineConfigurationActive());
        assertTrue(ignoreOnline.getCatalogIgnoreOnlineConfigurationValue());
        assertTrue(onlineDate.isCatalogOnlineDateConfigurationActive());
        assertEquals(date, onlineDate.getCatalogOnlineDateConfigurationValue());
    }

    @Test
    void unselectedOrMissingAttributesLeaveTheChecksAlone()
    {
        // Only the ignored flag is present, with a null value. PreviewDate is absent altogether.
        host.currentApplicationInPreview(attribute("CatalogCategoryOnlineIgnored", null));

        assertFalse(ignoreOnline.isCatalogIgnoreOnlineConfigurationActive());
        assertFalse(ignoreOnline.getCatalogIgnoreOnlineConfigurationValue());
        // With no PreviewDate attribute at all, the date configuration is inactive and gives null,
        // not the current time.
        assertFalse(onlineDate.isCatalogOnlineDateConfigurationActive());
        assertNull(onlineDate.getCatalogOnlineDateConfigurationValue());
    }
}
