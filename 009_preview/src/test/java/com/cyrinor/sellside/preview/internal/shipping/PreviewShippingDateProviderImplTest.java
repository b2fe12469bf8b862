/*
 * Checks that the preview shipping date provider returns the selected preview date of the current
 * application and defers to its fallback delegate when no date is selected.
 */
package com.cyrinor.sellside.preview.internal.shipping;

import static com.cyrinor.sellside.preview.PreviewTestHost.attribute;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.component.shipping.capi.shippingdataprovider.ShippingDateProvider;
import com.cyrinor.sellside.preview.PreviewTestHost;

import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PreviewShippingDateProviderImplTest
{
    private final PreviewTestHost host = new PreviewTestHost();

    @AfterEach
    void clearHost()
    {
        PreviewTestHost.clear();
    }

    @Test
    void previewDateIsTheShippingDateElseTheDelegateDecides()
    {
        // The two dates differ, so each assertion shows which source answered.
        Date previewDate = new Date(1_900_000_000_000L);
        Date delegateDate = new Date(1_800_000_000_000L);
        ShippingDateProvider delegate = mock(ShippingDateProvider.class);
        when(delegate.getShippingDate()).thenReturn(delegateDate);
        PreviewShippingDateProviderImpl provider = new PreviewShippingDateProviderImpl();
        provider.setFallbackDelegate(delegate);

        host.currentApplicationInPreview(attribute("PreviewDate", previewDate));
        assertEquals(previewDate, provider.getShippingDate());

        // A fresh host replaces the cleared one, so only the null date attribute is visible and
        // the delegate must supply the date.
        PreviewTestHost.clear();
        new PreviewTestHost().currentApplicationInPreview(attribute("PreviewDate", null));
        assertEquals(delegateDate, provider.getShippingDate());
    }
}
