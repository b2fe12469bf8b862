/*
 * Checks the pipelet that files a "ServiceGroup" and its "ServiceDefinitions" into the
 * "GroupedServiceDefinitions" helper of the dictionary, with groups ordered by display name and
 * definitions by ID. A current AppContext provides the stubbed registry under
 * "serviceDefinitionRegistry" and is removed after each test. Successive execute calls on one
 * dictionary add to the same helper.
 */
package com.cyrinor.sellside.enterprise.pipelet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.service.capi.service.ServiceDefinition;
import com.cyrinor.component.service.capi.service.ServiceDefinitionRegistry;
import com.cyrinor.component.service.capi.service.ServiceGroup;
import com.cyrinor.sellside.enterprise.capi.service.ServiceDefinitionHelper;
import com.cyrinor.sellside.enterprise.capi.service.ServiceDefinitionHelper.ServiceDefinitionAndGroup;
import com.cyrinor.sellside.enterprise.internal.service.ServiceDefinitionEntryView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateServiceDefinitionMapTest
{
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

    /**
     * Each registry answer is the id with its own prefix, so the assertions can tell which
     * registry call produced each entry view field.
     */
    private ServiceDefinition definition(String id)
    {
        ServiceDefinition definition = mock(ServiceDefinition.class);
        when(registry.getServiceDefinitionID(definition)).thenReturn(id);
        when(registry.getCartridgeID(definition)).thenReturn("ac_" + id);
        when(registry.getGroupID(definition)).thenReturn("group-" + id);
        when(registry.getParameterGroupID(definition)).thenReturn("params-" + id);
        when(registry.getLocalizationKeyForName(definition)).thenReturn("service." + id);
        return definition;
    }

    private static ServiceGroup group(String displayName)
    {
        ServiceGroup group = mock(ServiceGroup.class);
        when(group.getDisplayName()).thenReturn(displayName);
        return group;
    }

    /**
     * Replaces both inputs, runs a fresh pipelet on the shared dictionary and expects result 1.
     */
    private void add(ServiceGroup group, ServiceDefinition... definitions) throws Exception
    {
        dict.put("ServiceGroup", group);
        dict.put("ServiceDefinitions", Arrays.asList(definitions));
        assertEquals(1, new CreateServiceDefinitionMap().execute(dict));
    }

    @Test
    void definitionsAreGroupedAndSortedByGroupNameAndDefinitionID() throws Exception
    {
        assertEquals(1, new InitServiceDefinitionMap().execute(dict));
        // The helper is read before any add, yet it later shows every added group, so it is filled
        // in place rather than replaced.
        ServiceDefinitionHelper helper = dict.get("GroupedServiceDefinitions");
        add(group("Shipping"), definition("ups"), definition("dhl"), definition("fedex"));
        add(group("Payment"), definition("paypal"));
        // This group has no definitions. The assertion below lists only Payment and Shipping, so
        // empty groups are left out.
        add(group("Tax"));

        List<ServiceDefinitionAndGroup> groups = new ArrayList<>();
        helper.createServiceDefinitionsAndGroupsIterator().forEachRemaining(groups::add);
        // Shipping was added first but is listed second, because groups follow display-name order.
        assertEquals(Arrays.asList("Payment", "Shipping"),
                        groups.stream().map(g -> g.getGroup().getDisplayName()).collect(Collectors.toList()));
        // Under that order, index 1 is Shipping.
        List<ServiceDefinitionEntryView> shipping = new ArrayList<>(groups.get(1).getDefinitions().createServiceDefinitionsIterator());
        // The ids come back sorted alphabetically, not in the order they were added.
        assertEquals(Arrays.asList("dhl", "fedex", "ups"),
                        shipping.stream().map(ServiceDefinitionEntryView::getServiceDefinitionID).collect(Collectors.toList()));
        // Each view field matches that definition's prefixed registry answer, for example the
        // cartridge ID "ac_" followed by the id.
        ServiceDefinitionEntryView dhl = shipping.get(0);
        assertEquals("ac_dhl", dhl.getCartridgeID());
        assertEquals("group-dhl", dhl.getGroupID());
        assertEquals("params-dhl", dhl.getParameterGroupID());
        assertEquals("service.dhl", dhl.getLocalizationKeyForName());
    }

    @Test
    void mapIsMadeWhereNoneIsThereAndAMissingGroupFails() throws Exception
    {
        // Without Init, the first Create call makes the helper. A group with no definitions leaves
        // it empty.
        add(group("Payment"));
        ServiceDefinitionHelper helper = dict.get("GroupedServiceDefinitions");
        assertFalse(helper.createServiceDefinitionsAndGroupsIterator().hasNext());

        dict.remove("ServiceGroup");
        // The definitions are set to an empty list, so the missing group alone causes the
        // NoSuchElementException.
        dict.put("ServiceDefinitions", Collections.emptyList());
        assertThrows(NoSuchElementException.class, () -> new CreateServiceDefinitionMap().execute(dict));
    }
}
