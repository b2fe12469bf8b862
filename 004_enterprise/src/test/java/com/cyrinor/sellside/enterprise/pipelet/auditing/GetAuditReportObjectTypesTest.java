/*
 * Checks that the pipelet takes the application from the dictionary, reads its sub-configuration
 * for auditing report object types and publishes the configured keys as a set. The configuration
 * chain is mocked down to two keys. The same pipelet is then run a second time without the
 * application to show that this input is required on every call.
 */
package com.cyrinor.sellside.enterprise.pipelet.auditing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class GetAuditReportObjectTypesTest
{
    @Test
    void objectTypesAreTheKeysConfiguredForTheReport() throws Exception
    {
        Configuration objectTypes = mock(Configuration.class);
        List<String> keys = Arrays.asList("Product", "Order");
        when(objectTypes.getKeys()).thenReturn(keys);
        // Only one key has a value, yet both keys are expected in the result, so the values do not
        // affect the output.
        when(objectTypes.getString("Product")).thenReturn("ProductPO");
        Configuration configuration = mock(Configuration.class);
        when(configuration.subConfig("com.cyrinor.auditing.report.objecttype")).thenReturn(objectTypes);
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getConfiguration()).thenReturn(configuration);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ApplicationBO", application);
        GetAuditReportObjectTypes pipelet = new GetAuditReportObjectTypes();
        pipelet.init();

        assertEquals(1, pipelet.execute(dict));

        assertEquals(new HashSet<>(keys), dict.get("AuditReportObjectTypes"));
        dict.remove("ApplicationBO");
        // A missing ApplicationBO raises an exception instead of returning an error code.
        assertThrows(NoSuchElementException.class, () -> pipelet.execute(dict));
    }
}
