/*
 * Checks the temporary address storage that the factory attaches to a user: addresses are created
 * through a transient address factory, kept in the user's session, listed in creation order, found
 * by ID and deleted. The session is a mock backed by the sessionObjects map, so the test can see
 * exactly what the storage puts into it. Each address the factory creates is a partial mock
 * running the real TransientAddressBOImpl code except for its ID, which is numbered per test as
 * "Addr-1", "Addr-2" and so on.
 */
package com.cyrinor.sellside.appbase.b2c.internal.user.addressstorage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.TransientAddressBOFactory;
import com.cyrinor.component.address.capi.TransientAddressBOImpl;
import com.cyrinor.component.address.capi.handler.AddressDeletionContext;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.component.addresscheck.capi.addressstorage.UserBOTempAddressStorageExtension;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UserBOTempAddressStorageExtensionFactoryTest
{
    /**
     * Backs the mocked session: getObject and putObject read and write this map, so what the
     * storage keeps survives between its calls.
     */
    private final Map<String, Object> sessionObjects = new HashMap<>();

    private final TransientAddressBOFactory addressFactory = mock(TransientAddressBOFactory.class);

    /**
     * Counts created addresses to number their IDs; a fresh test instance starts it at zero, so
     * the first address of each test is "Addr-1".
     */
    private int created;

    private UserBOTempAddressStorageExtension storage;

    @BeforeEach
    void setUpHost()
    {
        Session session = mock(Session.class);
        when(session.getObject(anyString())).thenAnswer(call -> sessionObjects.get(call.getArgument(0)));
        doAnswer(call -> sessionObjects.put(call.getArgument(0), call.getArgument(1))).when(session)
                        .putObject(anyString(), any());
        SessionMgr sessionMgr = mock(SessionMgr.class);
        when(sessionMgr.getCurrentSession()).thenReturn(session);
        when(addressFactory.create()).thenAnswer(call -> {
            // CALLS_REAL_METHODS lets setters and getters such as the address name behave as in
            // the real class.
            TransientAddressBOImpl address = mock(TransientAddressBOImpl.class, withSettings().defaultAnswer(CALLS_REAL_METHODS));
            String id = "Addr-" + (++created);
            // doAnswer is used instead of when() because when(address.getID()) would call the real
            // getID while stubbing.
            doAnswer(c -> id).when(address).getID();
            return address;
        });
        NamingMgr.register(SessionMgr.class, sessionMgr);
        NamingMgr.register(TransientAddressBOFactory.class, addressFactory);

        UserBOTempAddressStorageExtensionFactory factory = new UserBOTempAddressStorageExtensionFactory();
        // The factory gets SessionMgr and TransientAddressBOFactory through member injection, so
        // both must be registered before this call.
        NamingMgr.injectMembers(factory);
        storage = (UserBOTempAddressStorageExtension)factory.createExtension(mock(UserBO.class));
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private static Collection<String> names(Collection<AddressBO> addresses)
    {
        return addresses.stream().map(AddressBO::getAddressName).collect(Collectors.toList());
    }

    @Test
    void addressesAreKeptInTheSessionFoundByIDAndDeleted()
    {
        AddressBO home = storage.createAddressBO("Home");
        AddressBO office = storage.createAddressBO("Office");
        // A null name is accepted and kept, and shows as null in the listing below.
        storage.createAddressBO(null);

        assertEquals(Arrays.asList("Home", "Office", null), names(storage.getAllAddressBOs()));
        // The storage keeps its collection in the session under this key; all three addresses, the
        // null-named one included, are in it.
        assertEquals(3, ((Collection<?>)sessionObjects.get("T_UserBOTempAddressStorage")).size());
        // The lookup uses "addr-2" while the ID is "Addr-2", so this assertion holds only if the
        // ID comparison ignores case.
        assertSame(office, storage.getAddressBOByID("addr-2"));

        // Deletion returns an AddressDeletionContext that carries the deleted address.
        assertSame(home, ((AddressDeletionContext)storage.deleteAddressBO(home)).getAddressBO());
        assertEquals(Arrays.asList("Office", null), names(storage.getAllAddressBOs()));
        assertNull(storage.getAddressBOByID("Addr-1"));
    }

    @Test
    void lookupWithoutIDFails()
    {
        // A null ID or a null address is expected to throw NullPointerException and not to return
        // null.
        assertThrows(NullPointerException.class, () -> storage.getAddressBOByID(null));
        assertThrows(NullPointerException.class, () -> storage.deleteAddressBO(null));
    }
}
