/*
 * Drives CreateServiceDefinitionMap several times against one dictionary and inspects the
 * ServiceDefinitionHelper it leaves under GroupedServiceDefinitions. The pipelet reaches the
 * registry and the localized names through NamingMgr, which is static. So registerHostServices
 * registers a current-application provider, whose application type hands out the mocked registry,
 * plus a localization provider before each test, and clearHost removes them afterwards. The tests
 * fix three things: groups come out sorted by display name with empty ones left out; definitions
 * inside a group sort by localized name or, when there is none, by ID; and each entry reports
 * whether it is allowed.
 */
package com.cyrinor.sellside.system.pipelet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.component.service.capi.service.ServiceDefinition;
import com.cyrinor.component.service.capi.service.ServiceDefinitionRegistry;
import com.cyrinor.component.service.capi.service.ServiceGroup;
import com.cyrinor.sellside.system.capi.service.ServiceDefinitionHelper;
import com.cyrinor.sellside.system.capi.service.ServiceDefinitionHelper.ServiceDefinitionAndGroup;
import com.cyrinor.sellside.system.internal.service.ServiceDefinitionEntryView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateServiceDefinitionMapTest
{
    /**
     * Declared before the definition fields because their initializers call definition(), which
     * stubs methods on this registry. Field initializers run in order, so moving this line below
     * them would leave registry null there.
     */
    private final ServiceDefinitionRegistry registry = mock(ServiceDefinitionRegistry.class);

    private final ServiceDefinition tax = definition("TaxService", "service.tax.name");

    private final ServiceDefinition address = definition("AddressService", "service.address.name");

    /**
     * Has no localization key, so it has no localized name and sorts by its ID "PaymentService".
     */
    private final ServiceDefinition payment = definition("PaymentService", null);

    /**
     * Only the two keys stubbed here yield text, for any locale argument. Any other key gets
     * Mockito's default null.
     */
    @BeforeEach
    void registerHostServices()
    {
        ApplicationType applicationType = mock(ApplicationType.class);
        when(applicationType.getNamedObject("serviceDefinitionRegistry")).thenReturn(registry);
        Application application = mock(Application.class);
        when(application.getApplicationType()).thenReturn(applicationType);
        CurrentApplicationProvider applicationProvider = mock(CurrentApplicationProvider.class);
        when(applicationProvider.get()).thenReturn(application);

        LocalizationProvider localizationProvider = mock(LocalizationProvider.class);
        when(localizationProvider.getText(any(), eq("service.tax.name"))).thenReturn("Tax calculation");
        when(localizationProvider.getText(any(), eq("service.address.name"))).thenReturn("Address check");

        NamingMgr.register(CurrentApplicationProvider.class, applicationProvider);
        NamingMgr.register(LocalizationProvider.class, localizationProvider);
    }

    @AfterEach
    void clearHost()
    {
        // Drops the registrations from the static NamingMgr so they do not leak into other test
        // classes.
        NamingMgr.clear();
    }

    private ServiceDefinition definition(String id, String nameKey)
    {
        ServiceDefinition definition = mock(ServiceDefinition.class);
        when(registry.getServiceDefinitionID(definition)).thenReturn(id);
        when(registry.getLocalizationKeyForName(definition)).thenReturn(nameKey);
        return definition;
    }

    private static ServiceGroup group(String displayName)
    {
        ServiceGroup group = mock(ServiceGroup.class);
        when(group.getDisplayName()).thenReturn(displayName);
        return group;
    }

    /**
     * Each call overwrites the three input keys and runs the pipelet again on the same dictionary.
     * Results therefore accumulate in the helper stored under GroupedServiceDefinitions.
     */
    private static void addGroup(PipelineDictionary dict, ServiceGroup group, Collection<ServiceDefinition> definitions,
                    Collection<ServiceDefinition> allowed) throws Exception
    {
        dict.put("ServiceGroup", group);
        dict.put("ServiceDefinitions", definitions);
        dict.put("AllowedServiceDefinitions", allowed);
        assertEquals(Pipelet.PIPELET_NEXT, new CreateServiceDefinitionMap().execute(dict));
    }

    @Test
    void groupsDefinitionsSortedByLocalizedNameAndMarksAllowedOnes() throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        // Only tax is allowed in the Tax group. Payment is allowed in its own group, and Empty has
        // no definitions at all.
        addGroup(dict, group("Tax"), Arrays.asList(tax, address), Collections.singleton(tax));
        addGroup(dict, group("Payment"), Collections.singletonList(payment), Collections.singleton(payment));
        addGroup(dict, group("Empty"), Collections.emptyList(), Collections.emptyList());

        ServiceDefinitionHelper helper = dict.get("GroupedServiceDefinitions");
        List<ServiceDefinitionAndGroup> groups = new ArrayList<>();
        ResettableIterator<ServiceDefinitionAndGroup> iterator = helper.createServiceDefinitionsAndGroupsIterator();
        iterator.forEachRemaining(groups::add);

        // Empty produced no entry. Payment comes before Tax even though it was added second, so
        // the order is by display name, not by insertion.
        assertEquals(2, groups.size());
        assertEquals("Payment", groups.get(0).getGroup().getDisplayName());
        assertEquals("Tax", groups.get(1).getGroup().getDisplayName());

        // "Address check" sorts before "Tax calculation", so AddressService comes first. Its
        // allowed flag is false because only tax is in the allowed set.
        List<ServiceDefinitionEntryView> taxEntries = new ArrayList<>(groups.get(1).getDefinitions().createServiceDefinitionsIterator());
        assertEquals("AddressService", taxEntries.get(0).getServiceDefinitionID());
        assertFalse(taxEntries.get(0).isAllowed());
        assertEquals("TaxService", taxEntries.get(1).getServiceDefinitionID());
        assertTrue(taxEntries.get(1).isAllowed());
    }

    @Test
    void definitionWithoutLocalizedNameSortsByItsID() throws Exception
    {
        // Its key "service.archive.name" is not stubbed in the localization provider, so the text
        // is null and it falls back to its ID. The sort keys are "ArchiveService",
        // "PaymentService" and "Tax calculation", which gives the expected order.
        ServiceDefinition archive = definition("ArchiveService", "service.archive.name");
        PipelineDictionary dict = new PipelineDictionaryImpl();
        addGroup(dict, group("Mixed"), Arrays.asList(payment, tax, archive), Collections.emptyList());

        ServiceDefinitionHelper helper = dict.get("GroupedServiceDefinitions");
        List<String> ids = new ArrayList<>();
        helper.createServiceDefinitionsAndGroupsIterator().next().getDefinitions().createServiceDefinitionsIterator()
                        .forEach(entry -> ids.add(entry.getServiceDefinitionID()));
        assertEquals(Arrays.asList("ArchiveService", "PaymentService", "TaxService"), ids);
    }

    @Test
    void missingAllowedDefinitionsFails()
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ServiceGroup", group("Tax"));
        dict.put("ServiceDefinitions", Collections.singletonList(tax));

        // AllowedServiceDefinitions is never put, and execute throws rather than treating it as
        // empty.
        assertThrows(NoSuchElementException.class, () -> new CreateServiceDefinitionMap().execute(dict));
    }
}
