/*
 * Tests the date used for price calculation, which comes from the PreviewDate attribute of the
 * application the host puts into preview. A selected date makes the configuration active and
 * returns that date. A null date makes it inactive and gives the current time instead. A mocked
 * AppContext with nothing in preview also leaves it inactive.
 */
package com.cyrinor.sellside.preview.internal;

import static com.cyrinor.sellside.preview.PreviewTestHost.attribute;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.sellside.preview.PreviewTestHost;

import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PriceCalculationOnlineDatePreviewConfigurationImplTest
{
    private final PreviewTestHost host = new PreviewTestHost();

    private final PriceCalculationOnlineDatePreviewConfigurationImpl configuration = new PriceCalculationOnlineDatePreviewConfigurationImpl();

    @AfterEach
    void clearHost()
    {
        PreviewTestHost.clear();
    }

    @Test
    void pricesAreCalculatedAtThePreviewDate()
    {
        // Any fixed instant will do. It is only compared for equality.
        Date date = new Date(1_900_000_000_000L);
        host.currentApplicationInPreview(attribute("PreviewDate", date));

        assertTrue(configuration.isPriceCalculationOnlineDateConfigurationActive());
        assertEquals(date, configuration.getPriceCalculationOnlineDateConfigurationValue());
    }

    @Test
    void withoutPreviewDatePricesAreCalculatedNow()
    {
        host.currentApplicationInPreview(attribute("PreviewDate", null));
        // The timestamp is taken before the call, so a value at or after it shows the date was
        // computed at call time.
        long before = System.currentTimeMillis();

        assertFalse(configuration.isPriceCalculationOnlineDateConfigurationActive());
        assertTrue(configuration.getPriceCalculationOnlineDateConfigurationValue().getTime() >= before);

        // A bare mocked AppContext has no application in preview, and the configuration reports
        // inactive instead of failing.
        AppContextUtil.setCurrentAppContext(mock(AppContext.class));
        assertFalse(configuration.isPriceCalculationOnlineDateConfigurationActive());
    }
}
