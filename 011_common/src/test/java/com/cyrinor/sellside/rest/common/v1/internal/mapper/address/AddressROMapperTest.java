/*
 * Checks that the address RO mapper from the common mapper module copies every String field, the
 * usage bits, the five eligibility flags and the custom attribute names from an AddressBO. It also
 * checks that registered ObjectMapperExtensions run afterwards. Mocks answer each String getter
 * with its own name, so a mismatch in the output shows which source getter was used. An address
 * returning empty strings checks how empty text is handled. A fresh AddressRO is used to check the
 * changed-field tracking.
 */
package com.cyrinor.sellside.rest.common.v1.internal.mapper.address;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.provider.CurrentLocaleProvider;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.TransientAddressBOFactory;
import com.cyrinor.sellside.rest.common.v1.capi.mapper.ObjectMapperExtension;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;
import com.cyrinor.sellside.rest.common.v1.internal.modules.AppSfRestCommonMapperModule;
import com.google.inject.Guice;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;

import java.lang.reflect.Method;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.mockito.stubbing.Answer;

class AddressROMapperTest
{
    /** A cartridge's extension of the address output, applicable to address A1 only. */
    static class CompanyExtension implements ObjectMapperExtension<AddressBO, AddressRO>
    {
        @Override
        public boolean isApplicable(AddressBO source, AddressRO target)
        {
            // The check reads the target's id, so the mapper must fill the id before it asks
            // extensions whether they apply.
            return "A1".equals(target.getId());
        }

        @Override
        public AddressRO resolve(AddressBO source, AddressRO target)
        {
            // This overwrite is why the expected value of getCompanyName2 is "extended" instead of
            // the getter's name.
            target.setCompanyName2("extended");
            return target;
        }
    }

    /**
     * The real mapper module is used. The locale provider and address factory are bound as mocks
     * so those types resolve when the injector is created.
     */
    private final ObjectMapper<AddressBO, AddressRO> mapper = Guice.createInjector(new AppSfRestCommonMapperModule(), binder -> {
        binder.bind(CurrentLocaleProvider.class).toInstance(mock(CurrentLocaleProvider.class));
        binder.bind(TransientAddressBOFactory.class).toInstance(mock(TransientAddressBOFactory.class));
        // The Multibinder adds CompanyExtension to the set of address extensions that the mapper
        // receives.
        Multibinder.newSetBinder(binder, new TypeLiteral<ObjectMapperExtension<AddressBO, AddressRO>>() {}).addBinding()
                        .to(CompanyExtension.class);
    }).getInstance(new Key<ObjectMapper<AddressBO, AddressRO>>() {});

    /** Every text of the address is the name of the getter it comes from ("" for the empty address). */
    private static Answer<Object> texts(boolean empty)
    {
        // Non-String return types fall back to Mockito's defaults, so every boolean flag is false
        // and getUsage is null unless a test stubs them.
        return invocation -> invocation.getMethod().getReturnType() == String.class
                        ? empty ? "" : invocation.getMethod().getName() : RETURNS_DEFAULTS.answer(invocation);
    }

    @Test
    void mapsEveryFieldFlagAndAttributeNameOfTheAddresses() throws Exception
    {
        ExtensibleObject extensibleObject = mock(ExtensibleObject.class);
        // thenAnswer hands out a new iterator on each call. An iterator can be walked only once,
        // so repeated reads of the attribute names would otherwise see an exhausted iterator.
        when(extensibleObject.createAttributeNamesIterator()).thenAnswer(i -> List.of("color", "size").iterator());
        // The full address is both an extensible BO and an AddressBO, so the mapper can reach its
        // ExtensibleObject and read attribute names. The empty address is a plain AddressBO
        // without that path.
        AbstractExtensibleObjectBO<?> full = mock(AbstractExtensibleObjectBO.class,
                        withSettings().extraInterfaces(AddressBO.class).defaultAnswer(texts(false)));
        when(full.getExtensibleObject()).thenAnswer(i -> extensibleObject);
        AddressBO fullAddress = (AddressBO)full;
        // 0b101 sets bits 0 and 2.
        BitSet usage = BitSet.valueOf(new byte[] { 0b101 });
        when(fullAddress.getID()).thenReturn("A1");
        when(fullAddress.getUsage()).thenReturn(usage);
        when(fullAddress.isInvoiceToAddress()).thenReturn(true);
        when(fullAddress.isShipFromAddress()).thenReturn(true);
        AddressBO emptyAddress = mock(AddressBO.class, withSettings().defaultAnswer(texts(true)));
        when(emptyAddress.isShipToAddress()).thenReturn(true);
        when(emptyAddress.isServiceToAddress()).thenReturn(true);
        when(emptyAddress.isInstallToAddress()).thenReturn(true);

        AddressRO mapped = mapper.resolve(fullAddress);
        AddressRO mappedEmpty = mapper.resolve(emptyAddress);

        // These are the fields whose source differs from the RO getter name. id comes from getID,
        // urn from getURN, email from getEMail, and companyName2 from the extension. Every other
        // field is expected to equal its own getter's name, for example getCity yields "getCity".
        Map<String, String> renamed = Map.of("getId", "A1", "getUrn", "getURN", "getEmail", "getEMail", "getCompanyName2", "extended");
        for (Method getter : AddressRO.class.getMethods())
        {
            if (getter.getName().startsWith("get") && getter.getReturnType() == String.class)
            {
                assertEquals(renamed.getOrDefault(getter.getName(), getter.getName()), getter.invoke(mapped), getter.getName());
                // From the empty address, every String comes back null except the id, which stays
                // "". Empty text is expected to be dropped for all fields but the id.
                assertEquals("getId".equals(getter.getName()) ? "" : null, getter.invoke(mappedEmpty), getter.getName());
            }
        }
        // assertSame expects the BitSet to be handed over by reference, not copied.
        assertSame(usage, mapped.getUsage());
        // The flag order is invoice-to, ship-to, ship-from, service-to and install-to. Only
        // invoice-to and ship-from were stubbed true on the full address.
        assertEquals(List.of(true, false, true, false, false), List.of(mapped.isEligibleInvoiceToAddress(),
                        mapped.isEligibleShipToAddress(), mapped.isEligibleShipFromAddress(), mapped.isEligibleServiceToAddress(),
                        mapped.isEligibleInstallToAddress()));
        assertEquals(List.of(false, true, false, true, true), List.of(mappedEmpty.isEligibleInvoiceToAddress(),
                        mappedEmpty.isEligibleShipToAddress(), mappedEmpty.isEligibleShipFromAddress(),
                        mappedEmpty.isEligibleServiceToAddress(), mappedEmpty.isEligibleInstallToAddress()));
        // Attribute names are keyed by the address id, so A1 maps to the list [color, size].
        assertEquals(Map.of("A1", List.of("color", "size")), mapped.getAttributes());
        // The empty address is not extensible, so it yields an empty attribute map, not null.
        assertTrue(mappedEmpty.getAttributes().isEmpty());
        // Mapping the usage marks USAGE_SET as changed, while a new AddressRO starts with nothing
        // marked.
        assertTrue(mapped.isChanged(AddressRO.Fields.USAGE_SET));
        assertFalse(new AddressRO().isChanged(AddressRO.Fields.USAGE_SET));
        assertNull(mappedEmpty.getUsage());
    }
}
