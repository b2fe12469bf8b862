/*
 * Checks the pipelet that sorts a group's service configurations into the
 * "LocalServiceConfigurations" or "SharedServiceConfigurations" helper of the dictionary,
 * according to each configuration's isShared flag. Both tests reuse one dictionary over several
 * execute calls, so each call adds its group to helpers made earlier. Before each test, a current
 * AppContext is installed whose app returns the stubbed registry as the
 * "serviceDefinitionRegistry" named object. It is cleared afterwards. names() turns a helper into
 * lists made of "Group:" followed by configuration names, so order and content are compared at
 * once.
 */
package com.cyrinor.sellside.enterprise.pipelet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBO;
import com.cyrinor.component.service.capi.service.ServiceDefinition;
import com.cyrinor.component.service.capi.service.ServiceDefinitionRegistry;
import com.cyrinor.component.service.capi.service.ServiceGroup;
import com.cyrinor.sellside.enterprise.capi.service.ServiceConfigurationHelper;
import com.cyrinor.sellside.enterprise.capi.service.ServiceConfigurationHelper.ServiceConfigurationAndGroup;
import com.cyrinor.sellside.enterprise.internal.service.ServiceConfigurationEntryView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateServiceConfigurationMapTest
{
    /**
     * Every configuration() call adds a stub for its own new definition to this one registry, so
     * the registry answers for all of them.
     */
    private final ServiceDefinitionRegistry registry = mock(ServiceDefinitionRegistry.class);

    private final PipelineDictionary dict = new PipelineDictionaryImpl();

    @BeforeEach
    void startHost()
    {
        App app = mock(App.class);
        when(app.getNamedObject("serviceDefinitionRegistry")).thenReturn(registry);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getApp()).thenReturn(app);
        AppContextUtil.setCurrentAppContext(appContext);
    }

    @AfterEach
    void clearHost()
    {
        AppContextUtil.setCurrentAppContext(null);
    }

    private ServiceConfigurationBO configuration(String name, boolean shared)
    {
        ServiceDefinition definition = mock(ServiceDefinition.class);
        // The key is "service." plus the configuration name, which is why the shared "Courier"
        // entry later reports "service.Courier".
        when(registry.getLocalizationKeyForName(definition)).thenReturn("service." + name);
        ServiceConfigurationBO configuration = mock(ServiceConfigurationBO.class);
        when(configuration.getName()).thenReturn(name);
        when(configuration.isShared()).thenReturn(shared);
        when(configuration.getServiceDefinition()).thenReturn(definition);
        return configuration;
    }

    private static ServiceGroup group(String displayName)
    {
        ServiceGroup group = mock(ServiceGroup.class);
        when(group.getDisplayName()).thenReturn(displayName);
        return group;
    }

    /**
     * Each call overwrites both inputs, runs a fresh pipelet on the same dictionary and expects
     * result 1.
     */
    private void add(ServiceGroup group, ServiceConfigurationBO... configurations) throws Exception
    {
        dict.put("ServiceGroup", group);
        dict.put("ServiceConfigurations", Arrays.asList(configurations));
        assertEquals(1, new CreateServiceConfigurationMap().execute(dict));
    }

    private static List<List<String>> names(ServiceConfigurationHelper helper)
    {
        List<ServiceConfigurationAndGroup> groups = new ArrayList<>();
        helper.createServiceConfigurationsAndGroupsIterator().forEachRemaining(groups::add);
        return groups.stream().map(group ->
        {
            List<String> names = new ArrayList<>();
            // The display name is written with a trailing colon so group headers cannot be
            // mistaken for configuration names in the flat list.
            names.add(group.getGroup().getDisplayName() + ":");
            group.getConfigurations().createServiceConfigurationsIterator().forEach(c -> names.add(c.getName()));
            return names;
        }).collect(Collectors.toList());
    }

    @Test
    void configurationsAreSplitIntoSharedAndLocalOnesGroupedAndSortedByName() throws Exception
    {
        // Init makes the empty helpers first. The second test shows that Create makes them itself
        // when they are absent.
        assertEquals(1, new InitServiceConfigurationMap().execute(dict));
        // Shipping gets five configurations, two of them shared. The three unshared ones go to the
        // local helper and the two shared ones to the shared helper, and the name given twice
        // stays twice.
        add(group("Shipping"), configuration("UPS", false), configuration("DHL", true), configuration("FedEx", false),
                        configuration("FedEx", false), configuration("Courier", true));
        add(group("Payment"), configuration("PayPal", false));

        // Payment is listed before Shipping although it was added later, so groups are ordered by
        // display name. Within Shipping the names are sorted and the duplicate is kept.
        assertEquals(Arrays.asList(Arrays.asList("Payment:", "PayPal"), Arrays.asList("Shipping:", "FedEx", "FedEx", "UPS")),
                        names(dict.get("LocalServiceConfigurations")));
        // Payment has no shared configuration, so no Payment group appears here.
        assertEquals(Arrays.asList(Arrays.asList("Shipping:", "Courier", "DHL")),
                        names(dict.get("SharedServiceConfigurations")));
        ServiceConfigurationHelper shared = dict.get("SharedServiceConfigurations");
        // After sorting, the first entry of the only shared group is "Courier".
        ServiceConfigurationEntryView courier = shared.createServiceConfigurationsAndGroupsIterator().next()
                        .getConfigurations().createServiceConfigurationsIterator().iterator().next();
        assertEquals("service.Courier", courier.getServiceTypeKey());
    }

    @Test
    void mapsAreMadeWhereNoneAreThereAndMissingConfigurationsFail() throws Exception
    {
        // There is no Init call and no configuration: Create alone still puts both helpers, and
        // the shared one yields no group.
        add(group("Tax"));
        assertNotNull(dict.get("LocalServiceConfigurations"));
        assertFalse(dict.<ServiceConfigurationHelper>get("SharedServiceConfigurations")
                        .createServiceConfigurationsAndGroupsIterator().hasNext());

        // "ServiceGroup" is still set from the call before, so the NoSuchElementException comes
        // from the missing configuration list alone.
        dict.remove("ServiceConfigurations");
        assertThrows(NoSuchElementException.class, () -> new CreateServiceConfigurationMap().execute(dict));
    }
}
