/*
 * Checks the pipelet that puts into "ServiceSharingRules" the sorted set of ServiceSharingRule
 * values allowed for the "ServiceConfiguration" entry. A shared configuration gets all of them,
 * and an unshared one gets all but USE_SHARE.
 */
package com.cyrinor.sellside.enterprise.pipelet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBO;
import com.cyrinor.component.service.capi.service.ServiceSharingRule;

import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.SortedSet;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class GetAllServiceSharingRulesTest
{
    /**
     * Runs the pipelet on a new dictionary holding a configuration whose isShared answers the
     * flag, checks for result 1 and returns the output set.
     */
    private static SortedSet<ServiceSharingRule> rules(boolean shared) throws Exception
    {
        ServiceConfigurationBO configuration = mock(ServiceConfigurationBO.class);
        when(configuration.isShared()).thenReturn(shared);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ServiceConfiguration", configuration);
        assertEquals(1, new GetAllServiceSharingRules().execute(dict));
        return dict.get("ServiceSharingRules");
    }

    @Test
    void useShareIsOfferedOnlyForSharedConfigurations() throws Exception
    {
        assertEquals(new TreeSet<>(Arrays.asList(ServiceSharingRule.values())), rules(true));
        // The expected set is built from every enum value minus USE_SHARE, so it follows the enum
        // as values are added.
        TreeSet<ServiceSharingRule> withoutUseShare = new TreeSet<>(Arrays.asList(ServiceSharingRule.values()));
        withoutUseShare.remove(ServiceSharingRule.USE_SHARE);
        assertEquals(withoutUseShare, rules(false));
    }

    @Test
    void missingConfigurationFails()
    {
        // A missing configuration gives NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> new GetAllServiceSharingRules().execute(new PipelineDictionaryImpl()));
    }
}
