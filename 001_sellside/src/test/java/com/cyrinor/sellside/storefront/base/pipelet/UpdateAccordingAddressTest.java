/*
 * Checks the pipelets that keep a basket's copy of an address in step with that address.
 * UpdateAccordingAddress is expected to push the changed fields into the copy through an update
 * extension, and DeleteAccordingAddress to remove the copy. The mock factory is registered in
 * NamingMgr before each test and cleared after it. The helpers run a pipelet on a dictionary
 * holding the address and basket ID, and answer the copy lookup with a stubbed SQL query on
 * address ID and basket ID.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress;
import com.cyrinor.beehive.bts.internal.orderprocess.StaticAddressPOFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectEngine;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.AddressBOUpdateExtension;

import java.util.Arrays;
import java.util.Collections;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UpdateAccordingAddressTest
{
    private final StaticAddressPOFactory staticAddresses = mock(StaticAddressPOFactory.class);

    private final BusinessObjectEngine engine = mock(BusinessObjectEngine.class);

    private final BusinessObjectContext context = mock(BusinessObjectContext.class);

    private final AddressBO address = mock(AddressBO.class);

    @BeforeEach
    void startHost()
    {
        NamingMgr.register(StaticAddressPOFactory.class, staticAddresses);
        when(context.getEngine()).thenReturn(engine);
        // ID and address ID start out equal; the delete test changes the address ID so the two
        // differ, which turns keeping the copy into removing it.
        when(address.getID()).thenReturn("address-1");
        when(address.getAddressID()).thenReturn("address-1");
        when(address.getContext()).thenReturn(context);
        when(address.getFirstName()).thenReturn("Patricia");
        when(address.getCity()).thenReturn("Boston");
    }

    @AfterEach
    void clearHost()
    {
        // NamingMgr is a static registry, so without clearing it this test's mock factory would
        // stay registered for later tests.
        NamingMgr.clear();
    }

    /**
     * The pipelet is typed as Object and run by reflection so that both pipelet classes fit. A
     * failure inside it then arrives wrapped in InvocationTargetException, which is why the
     * missing-input check calls execute directly.
     */
    private void execute(Object pipelet, String basketID) throws Exception
    {
        NamingMgr.injectMembers(pipelet);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("AddressBO", address);
        dict.put("BasketID", basketID);
        pipelet.getClass().getMethod("execute", PipelineDictionary.class).invoke(pipelet, dict);
    }

    private StaticAddress basketAddress(String uuid)
    {
        StaticAddress staticAddress = mock(StaticAddress.class);
        when(staticAddress.getUUID()).thenReturn(uuid);
        // Only the query with address-1 and basket-1 is stubbed; it returns the copy first and
        // then a second unstubbed mock. Any other arguments get Mockito's empty list.
        when(staticAddresses.getObjectsBySQLWhere(eq("addressID = ? AND lineitemctnrid = ?"), eq(new String[] {
                        "address-1", "basket-1" }))).thenReturn(Arrays.asList(staticAddress, mock(StaticAddress.class)));
        return staticAddress;
    }

    @SuppressWarnings("rawtypes")
    @Test
    void basketsCopyOfTheAddressTakesTheChangedAddressData() throws Exception
    {
        basketAddress("basket-address-1");
        AddressBOUpdateExtension update = mock(AddressBOUpdateExtension.class);
        when(engine.getExtension(any(), eq(AddressBOUpdateExtension.class))).thenReturn(update);

        execute(new UpdateAccordingAddress(), "basket-1");

        verify(update).setFirstName("Patricia");
        verify(update).setCity("Boston");
    }

    @Test
    void basketsCopyOfAnOwnedAddressIsRemovedWithIt() throws Exception
    {
        StaticAddress copy = basketAddress("basket-address-1");
        execute(new DeleteAccordingAddress(), "basket-1");
        // With ID and address ID both address-1, the copy is left untouched, not even read.
        verifyNoInteractions(copy);

        when(address.getAddressID()).thenReturn("profile-address-1");
        execute(new DeleteAccordingAddress(), "basket-1");
        verify(copy).remove();
    }

    @Test
    void withoutBasketCopyNothingChangesAndWithoutBasketItFails() throws Exception
    {
        when(staticAddresses.getObjectsBySQLWhere(any(), any())).thenReturn(Collections.emptyList());
        execute(new UpdateAccordingAddress(), "basket-2");
        verifyNoInteractions(engine);

        // An empty dictionary has neither AddressBO nor BasketID, and the test expects the pipelet
        // to fail with NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> new UpdateAccordingAddress().execute(new PipelineDictionaryImpl()));
    }
}
