/*
 * Checks that the address BO mapper creates a transient address through the injected factory and
 * copies each String field and the usage bits of the resource object into it through
 * AddressBOUpdateExtension. Reflection fills every String property with a prefix plus the property
 * name, so each value shows where it came from. Three resolve calls consume three factory results
 * in order. The last address has no update extension and must still be returned.
 */
package com.cyrinor.sellside.rest.common.v1.internal.mapper.address;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.component.address.capi.AddressBOUpdateExtension;
import com.cyrinor.component.address.capi.TransientAddressBOFactory;
import com.cyrinor.component.address.capi.TransientAddressBOImpl;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;
import com.google.inject.Guice;

import java.lang.reflect.Method;
import java.util.BitSet;

import org.junit.jupiter.api.Test;

class AddressBOMapperTest
{
    private final TransientAddressBOFactory factory = mock(TransientAddressBOFactory.class);

    /**
     * A Guice injector with only the factory bound builds the mapper, so the mapper receives this
     * exact mock factory and every create call can be stubbed here.
     */
    private final AddressBOMapper mapper = Guice.createInjector(
                    binder -> binder.bind(TransientAddressBOFactory.class).toInstance(factory)).getInstance(AddressBOMapper.class);

    /**
     * Every public single-String setter gets the prefix plus the property name. For example,
     * setCity with the prefix "home-" stores "home-City". This lets the verification below derive
     * each expected value from the setter name alone.
     */
    private static AddressRO address(String prefix) throws Exception
    {
        AddressRO address = new AddressRO();
        for (Method setter : AddressRO.class.getMethods())
        {
            if (setter.getName().startsWith("set") && setter.getParameterTypes().length == 1
                            && setter.getParameterTypes()[0] == String.class)
            {
                setter.invoke(address, prefix + setter.getName().substring(3));
            }
        }
        // The single byte 0b11 sets bits 0 and 1 of the usage.
        address.setUsage(BitSet.valueOf(new byte[] { 0b11 }));
        return address;
    }

    @SuppressWarnings("unchecked")
    @Test
    void copiesTheAddressFieldsIntoTransientAddresses() throws Exception
    {
        TransientAddressBOImpl first = mock(TransientAddressBOImpl.class);
        TransientAddressBOImpl second = mock(TransientAddressBOImpl.class);
        TransientAddressBOImpl withoutUpdate = mock(TransientAddressBOImpl.class);
        AddressBOUpdateExtension<TransientAddressBOImpl> firstUpdate = mock(AddressBOUpdateExtension.class);
        AddressBOUpdateExtension<TransientAddressBOImpl> secondUpdate = mock(AddressBOUpdateExtension.class);
        when(first.getExtension(AddressBOUpdateExtension.class)).thenReturn(firstUpdate);
        when(second.getExtension(AddressBOUpdateExtension.class)).thenReturn(secondUpdate);
        // Consecutive create calls return first, second and withoutUpdate. The assertSame checks
        // therefore depend on one create per resolve, made in call order.
        when(factory.create()).thenReturn(first, second, withoutUpdate);

        assertSame(first, mapper.resolve(address("home-")));
        assertSame(second, mapper.resolve(address("office-")));
        // withoutUpdate has no stubbed extension, so getExtension returns null. resolve is still
        // expected to return the created object without failing.
        assertSame(withoutUpdate, mapper.resolve(address("none-")));

        for (Method setter : AddressBOUpdateExtension.class.getMethods())
        {
            // The RO property is named Email and the extension setter is named setEMail. Rewriting
            // EMail to Email makes the expected value match what the RO setter stored, for example
            // "home-Email".
            String field = setter.getName().substring(3).replace("EMail", "Email");
            if (setter.getName().startsWith("set") && setter.getParameterTypes()[0] == String.class)
            {
                // Invoking the setter on verify(mock) is the reflective form of
                // verify(mock).setX(value). It checks that each String setter was called once with
                // the prefixed value.
                setter.invoke(verify(firstUpdate), "home-" + field);
                setter.invoke(verify(secondUpdate), "office-" + field);
            }
        }
        // The usage bits are checked on the first address only.
        verify(firstUpdate).setUsage(BitSet.valueOf(new byte[] { 0b11 }));
    }
}
