/*
 * Tests that the provider turns a paged list of reviews into a string and rebuilds an equal page
 * from it. The setup registers a mocked TransferableObjectMgr that maps each review mock to a
 * fixed token and back. It also installs an app context whose app returns a real
 * ListNavigationVOBuilderFactoryImpl. Both are process-wide, so the teardown removes them again.
 * The round-trip test serializes a built VO through the provider, deserializes the string and
 * compares list order and paging numbers. The second test covers class support and input that
 * cannot be deserialized.
 */
package com.cyrinor.sellside.storefront.base.internal.transfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.pmc.capi.transfer.TransferableObject;
import com.cyrinor.component.pmc.capi.transfer.TransferableObjectMgr;
import com.cyrinor.component.rating.capi.ReviewBO;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVO;
import com.cyrinor.sellside.storefront.base.internal.common.ListNavigationVOBuilderFactoryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TransferableListNavigationVOProviderTest
{
    private final TransferableListNavigationVOProvider provider = new TransferableListNavigationVOProvider();

    /**
     * The restored list is compared by identity, so these two mocks must be the very objects the
     * stubbed manager hands back for their tokens.
     */
    private final ReviewBO first = mock(ReviewBO.class);

    private final ReviewBO second = mock(ReviewBO.class);

    @BeforeEach
    void startHost()
    {
        TransferableObjectMgr transferMgr = mock(TransferableObjectMgr.class);
        when(transferMgr.getObjectSerialized(first)).thenReturn("review-1");
        when(transferMgr.getObjectSerialized(second)).thenReturn("review-2");
        // The first argument is matched with any() because only the token matters for which review
        // comes back.
        when(transferMgr.getDeserializedObject(any(), eq("review-1"))).thenReturn(first);
        when(transferMgr.getDeserializedObject(any(), eq("review-2"))).thenReturn(second);
        // NamingMgr holds registrations globally, which is why clearHost() must clear it after
        // each test.
        NamingMgr.register(TransferableObjectMgr.class, transferMgr);
        App app = mock(App.class);
        // Any code that asks the current app for this named factory gets a real builder rather
        // than a mock.
        when(app.getNamedObject("ListNavigationVOBuilderFactory")).thenReturn(new ListNavigationVOBuilderFactoryImpl());
        AppContext appContext = mock(AppContext.class);
        when(appContext.getApp()).thenReturn(app);
        AppContextUtil.setCurrentAppContext(appContext);
    }

    @AfterEach
    void clearHost()
    {
        // Clearing both the registry and the current app context keeps these mocks from leaking
        // into later tests that expect an empty host.
        NamingMgr.clear();
        AppContextUtil.setCurrentAppContext(null);
    }

    @Test
    void reviewPageTravelsAsStringAndComesBackWithItsPaging()
    {
        // The paging arguments are page size 2, current page 1 and page count 5, as the assertions
        // below read them back; element count 9 is set separately.
        ListNavigationVO vo = new ListNavigationVOBuilderFactoryImpl().create()
                        .setListObjects(Arrays.asList(first, second).iterator()).setPagingInformation(2, 1, 5)
                        .setElementCount(9).build();

        // The provider's priority is fixed at -200.
        assertEquals(-200, provider.getPriority());
        assertTrue(provider.isObjectSupported(vo));
        TransferableObject transferable = provider.getTransferableObject(vo);
        // The transferable wraps the same VO instance rather than a copy.
        assertSame(vo, transferable.getAsObject());
        String serialized = transferable.getSerialized();
        // Deserializing works only because each review serialized to "review-1" or "review-2",
        // which the stubs map back to the original mocks.
        ListNavigationVO restored = (ListNavigationVO)provider.getDeserializedObject(serialized);

        List<Object> reviews = new ArrayList<>();
        restored.getListObjects().forEachRemaining(reviews::add);
        // The reviews come back in the order they were put in, first then second.
        assertEquals(Arrays.asList(first, second), reviews);
        assertEquals(2, restored.getPageSize());
        assertEquals(1, restored.getCurrentPage());
        assertEquals(5, restored.getPageCount());
        assertEquals(9, restored.getElementCount());
    }

    @Test
    void onlyListNavigationVOsAreSupportedAndGarbageIsNoVO()
    {
        assertTrue(provider.isClassSupported(ListNavigationVO.class));
        assertFalse(provider.isClassSupported(String.class));
        assertFalse(provider.isObjectSupported("page"));
        // A string that is not a serialized VO must raise a RuntimeException rather than yield an
        // object.
        assertThrows(RuntimeException.class, () -> provider.getDeserializedObject("bm90IGEgVk8="));
    }
}
