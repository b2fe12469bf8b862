/*
 * Tests six product configurations that read the application the host puts into preview. The
 * assertions show that the inventory, end-of-life and last-order flags follow
 * ProductInventoryIgnored. The online-ignored flag follows ProductOnlineIgnored, and the online
 * date follows PreviewDate. The available flag is checked only with ProductInventoryIgnored set to
 * TRUE. The last test covers an app context with nothing in preview and a cleared session.
 */
package com.cyrinor.sellside.preview.internal.product;

import static com.cyrinor.sellside.preview.PreviewTestHost.attribute;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.sellside.preview.PreviewTestHost;

import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ProductIgnoreInventoryConfigurationImplTest
{
    private final PreviewTestHost host = new PreviewTestHost();

    private final ProductIgnoreAvailableConfigurationImpl available = new ProductIgnoreAvailableConfigurationImpl();

    private final ProductIgnoreEndOfLifeDateConfigurationImpl endOfLife = new ProductIgnoreEndOfLifeDateConfigurationImpl();

    private final ProductIgnoreInventoryConfigurationImpl inventory = new ProductIgnoreInventoryConfigurationImpl();

    private final ProductIgnoreLastOrderDateConfigurationImpl lastOrder = new ProductIgnoreLastOrderDateConfigurationImpl();

    private final ProductIgnoreOnlineConfigurationImpl online = new ProductIgnoreOnlineConfigurationImpl();

    private final ProductOnlineDateConfigurationImpl onlineDate = new ProductOnlineDateConfigurationImpl();

    @AfterEach
    void clearHost()
    {
        PreviewTestHost.clear();
    }

    @Test
    void previewSelectionsOverrideTheProductChecks()
    {
        Date date = new Date(1_900_000_000_000L);
        // ProductOnlineIgnored is selected with the value FALSE, while ProductInventoryIgnored is
        // TRUE.
        host.currentApplicationInPreview(attribute("ProductOnlineIgnored", Boolean.FALSE),
                        attribute("ProductInventoryIgnored", Boolean.TRUE), attribute("PreviewDate", date));

        assertTrue(available.getProductIgnoreAvailableConfigurationValue());
        assertTrue(endOfLife.getProductIgnoreEndOfLifeDateConfigurationValue());
        assertTrue(inventory.getProductIgnoreInventoryConfigurationValue());
        assertTrue(lastOrder.getProductIgnoreLastOrderDateConfigurationValue());
        // A selected FALSE still makes the online configuration active. Being active means an
        // attribute is present, and the value is a separate matter.
        assertTrue(online.isProductIgnoreOnlineConfigurationActive());
        assertFalse(online.getProductIgnoreOnlineConfigurationValue());
        assertEquals(date, onlineDate.getProductOnlineDateConfigurationValue());
    }

    @Test
    void buyableFlagsFollowTheInventoryAttributeAlone()
    {
        // There is no ProductInventoryIgnored attribute here, so the flags that follow it stay
        // false even though online is TRUE.
        host.currentApplicationInPreview(attribute("ProductOnlineIgnored", Boolean.TRUE), attribute("PreviewDate", null));

        assertFalse(inventory.getProductIgnoreInventoryConfigurationValue());
        assertFalse(endOfLife.getProductIgnoreEndOfLifeDateConfigurationValue());
        assertFalse(lastOrder.getProductIgnoreLastOrderDateConfigurationValue());
        assertTrue(online.getProductIgnoreOnlineConfigurationValue());
        // A null PreviewDate leaves the online date inactive and null.
        assertFalse(onlineDate.isProductOnlineDateConfigurationActive());
        assertNull(onlineDate.getProductOnlineDateConfigurationValue());

        // A fresh host with only ProductInventoryIgnored. With no ProductOnlineIgnored attribute,
        // that flag is false.
        PreviewTestHost.clear();
        new PreviewTestHost().currentApplicationInPreview(attribute("ProductInventoryIgnored", Boolean.TRUE));
        assertTrue(inventory.getProductIgnoreInventoryConfigurationValue());
        assertFalse(online.getProductIgnoreOnlineConfigurationValue());
    }

    @Test
    void withoutApplicationOrPreviewNothingIsIgnored()
    {
        // A bare AppContext has no application in preview, so nothing is ignored.
        AppContextUtil.setCurrentAppContext(mock(AppContext.class));
        assertFalse(inventory.getProductIgnoreInventoryConfigurationValue());

        // A host with no attributes, and then the session is cleared. The available flag is then
        // inactive and the online date null.
        host.currentApplicationInPreview();
        host.sessionObjects.clear();
        assertFalse(available.isProductIgnoreAvailableConfigurationActive());
        assertNull(onlineDate.getProductOnlineDateConfigurationValue());
    }
}
