/*
 * Tests the naming module that binds the preview implementations of the promotion preview manager
 * and the customer segment provider. Before each test, a mocked UserGroupProvider is registered,
 * the module is installed into NamingMgr, and both bindings are fetched once. The tests check that
 * repeated lookups return the same instance. They also check that the bindings read the
 * application in preview: its date, its inventory-ignored flag and its customer segments, along
 * with the current user's groups. Without preview values, the defaults are the current time,
 * showing available promotions only, and no segment list.
 */
package com.cyrinor.sellside.preview.internal.modules;

import static com.cyrinor.sellside.preview.PreviewTestHost.attribute;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupProvider;
import com.cyrinor.component.customer.capi.CustomerSegmentBO;
import com.cyrinor.component.customer.segment.capi.CustomerSegmentConfigurationProvider;
import com.cyrinor.component.marketing.capi.promotion.preview.PromotionPreviewConfiguration;
import com.cyrinor.component.marketing.capi.promotion.preview.PromotionPreviewConfigurationMgr;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.sellside.preview.PreviewTestHost;
import com.cyrinor.sellside.preview.internal.customer.segment.CustomerSegmentConfigurationProviderImpl;
import com.cyrinor.sellside.preview.internal.promotion.PromotionPreviewConfigurationMgrImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SldPreviewNamingModuleTest
{
    private final PreviewTestHost host = new PreviewTestHost();

    private final UserGroupProvider userGroups = mock(UserGroupProvider.class);

    private PromotionPreviewConfigurationMgr promotionMgr;

    private CustomerSegmentConfigurationProvider segmentProvider;

    @BeforeEach
    void loadCartridgeModule()
    {
        // Registered before the module is installed, so the promotion configuration can take the
        // current user's groups from this mock.
        NamingMgr.register(UserGroupProvider.class, userGroups);
        NamingMgr.install(new SldPreviewNamingModule());
        promotionMgr = NamingMgr.getManager(PromotionPreviewConfigurationMgr.class);
        segmentProvider = NamingMgr.getProvider(CustomerSegmentConfigurationProvider.class);
    }

    @AfterEach
    void clearHost()
    {
        PreviewTestHost.clear();
    }

    @Test
    void moduleBindsSingletonsThatReadTheMarketingPreview()
    {
        // A second lookup returns the same instance, so both are bound as singletons.
        assertInstanceOf(PromotionPreviewConfigurationMgrImpl.class, promotionMgr);
        assertSame(promotionMgr, NamingMgr.getManager(PromotionPreviewConfigurationMgr.class));
        assertInstanceOf(CustomerSegmentConfigurationProviderImpl.class, segmentProvider);
        assertSame(segmentProvider, NamingMgr.getProvider(CustomerSegmentConfigurationProvider.class));

        Date date = new Date(1_900_000_000_000L);
        CustomerSegmentBO students = mock(CustomerSegmentBO.class);
        CustomerSegmentBO seniors = mock(CustomerSegmentBO.class);
        // The attribute's own value is null, and its selected values are stubbed to wrap the two
        // segment mocks in order.
        PreviewConfigurationAttribute<?> segments = attribute("PreviewCustomerSegmentBOs", null);
        doReturn(Arrays.asList(PreviewTestHost.value(students), PreviewTestHost.value(seniors))).when(segments).getSelectedValues();
        host.currentApplicationInPreview(attribute("PreviewDate", date), attribute("ProductInventoryIgnored", Boolean.TRUE), segments);
        List<UserGroup> groups = Collections.singletonList(mock(UserGroup.class));
        // The configuration passes these groups on by identity, as the assertSame below expects.
        when(userGroups.getCurrentUserUserGroups()).thenReturn(groups);

        assertTrue(promotionMgr.isPreviewMode());
        PromotionPreviewConfiguration configuration = promotionMgr.getCurrentPromotionPreviewConfiguration();
        assertEquals(date, configuration.getDate());
        assertSame(groups, configuration.getUserGroups());
        // ProductInventoryIgnored is TRUE, which turns showing available promotions only off.
        // FALSE turns it on in the next test.
        assertFalse(configuration.isShowAvailablePromotionsOnly());
        // The result is copied into a list because only the order and content of the returned
        // collection matter here.
        assertEquals(Arrays.asList(students, seniors), new ArrayList<>(segmentProvider.getConfiguredCustomerSegmentBOs()));
    }

    @Test
    void withoutPreviewValuesDefaultsApply()
    {
        host.currentApplicationInPreview(attribute("PreviewDate", null), attribute("ProductInventoryIgnored", Boolean.FALSE));
        long before = System.currentTimeMillis();

        PromotionPreviewConfiguration configuration = promotionMgr.getCurrentPromotionPreviewConfiguration();
        // With no preview date, the date is taken at call time, so it is not earlier than the
        // timestamp.
        assertTrue(configuration.getDate().getTime() >= before);
        assertTrue(configuration.isShowAvailablePromotionsOnly());
        // With no segment attribute, the result is null, not an empty collection.
        assertNull(segmentProvider.getConfiguredCustomerSegmentBOs());

        // Clearing the session removes the preview state. The manager then leaves preview mode and
        // gives no configuration at all.
        host.sessionObjects.clear();
        assertFalse(promotionMgr.isPreviewMode());
        assertNull(promotionMgr.getCurrentPromotionPreviewConfiguration());
        // A bare AppContext with nothing in preview also means not in preview mode.
        AppContextUtil.setCurrentAppContext(mock(AppContext.class));
        assertFalse(promotionMgr.isPreviewMode());
    }
}
