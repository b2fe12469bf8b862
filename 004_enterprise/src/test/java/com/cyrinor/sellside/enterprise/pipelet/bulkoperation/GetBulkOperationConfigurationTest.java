/*
 * Tests a pipelet that looks up a bulk operation configuration by action ID in a named global
 * component container and puts it into the dictionary. Setup builds a real container with two
 * entries and registers a mocked ComponentMgr that returns it under the container name. It then
 * injects that manager into the pipelet, and NamingMgr is cleared after each test. Lookups return
 * the exact stored object, an unknown action yields null with success code 1, and a missing
 * ActionID throws.
 */
package com.cyrinor.sellside.enterprise.pipelet.bulkoperation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.sellside.enterprise.capi.bulkoperation.BulkOperationConfiguration;
import com.cyrinor.sellside.enterprise.internal.bulkoperation.BulkOperationConfigurationImpl;
import com.cyrinor.sellside.enterprise.internal.bulkoperation.BulkOperationConfigurationsImpl;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GetBulkOperationConfigurationTest
{
    /**
     * JUnit builds a new test instance per method, so each test injects into a fresh pipelet.
     */
    private final GetBulkOperationConfiguration pipelet = new GetBulkOperationConfiguration();

    /**
     * Kept so the tests can check by identity that the pipelet hands out the stored object.
     */
    private BulkOperationConfiguration payment;

    private BulkOperationConfiguration status;

    /**
     * The configuration container as the component framework builds it from the component configuration.
     */
    @BeforeEach
    void setUpHost()
    {
        BulkOperationConfigurationsImpl configurations = new BulkOperationConfigurationsImpl();
        payment = add(configurations, "OrderSearch-UpdateOrderPaymentAction", "ProcessBulkPayment-Create", "PaymentStatus");
        status = add(configurations, "OrderSearch-UpdateOrderStatusAction", "ProcessBulkStatus-Create", "OrderStatus", "Comment");
        ComponentMgr componentMgr = mock(ComponentMgr.class);
        // Only this container name is stubbed, and the dictionary passes the same name.
        when(componentMgr.getGlobalComponentInstance("BulkOperationConfigurations")).thenReturn(configurations);
        NamingMgr.register(ComponentMgr.class, componentMgr);
        NamingMgr.injectMembers(pipelet);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Builds one configuration and wraps it in an entry keyed by the action ID, which the pipelet
     * matches against ActionID, then adds it to the container.
     */
    private static BulkOperationConfiguration add(BulkOperationConfigurationsImpl configurations, String action, String pipeline,
                    String... parameters)
    {
        BulkOperationConfigurationImpl configuration = new BulkOperationConfigurationImpl();
        configuration.setActionID(action);
        configuration.setCreateProcessPipeline(pipeline);
        for (String parameter : parameters)
        {
            configuration.addParameterName(parameter);
        }
        BulkOperationConfigurationsImpl.BulkOperationConfigurationEntry entry = new BulkOperationConfigurationsImpl.BulkOperationConfigurationEntry();
        entry.setKey(action);
        entry.setValue(configuration);
        configurations.addConfiguration(entry);
        return configuration;
    }

    /**
     * Runs the pipelet for one action, asserts success and returns the output entry.
     */
    private Object configurationOf(String action) throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ActionID", action);
        dict.put("BulkOperationConfigurationContainer", "BulkOperationConfigurations");
        assertEquals(1, pipelet.execute(dict));
        return dict.get("BulkOperationConfiguration");
    }

    @Test
    void configurationOfTheActionIsFound() throws Exception
    {
        assertSame(payment, configurationOf("OrderSearch-UpdateOrderPaymentAction"));
        assertSame(status, configurationOf("OrderSearch-UpdateOrderStatusAction"));
        // An unknown action still returns 1 and leaves the output null.
        assertNull(configurationOf("OrderSearch-Unknown"));
    }

    @Test
    void missingActionFails()
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("BulkOperationConfigurationContainer", "BulkOperationConfigurations");
        // Without ActionID, execute throws NoSuchElementException rather than returning an error
        // code.
        assertThrows(NoSuchElementException.class, () -> pipelet.execute(dict));
    }
}
