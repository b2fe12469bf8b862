/*
 * Checks the pipelet that appends the "SingleServiceGroup" entry to the "ServiceGroupList" list in
 * the dictionary, creating the list on the first call.
 */
package com.cyrinor.sellside.enterprise.pipelet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.service.capi.service.ServiceGroup;

import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class CreateServiceGroupListTest
{
    @Test
    void groupsAreCollectedInTheOrderTheyCome()
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        ServiceGroup shipping = mock(ServiceGroup.class);
        ServiceGroup payment = mock(ServiceGroup.class);
        dict.put("SingleServiceGroup", shipping);
        assertEquals(1, new CreateServiceGroupList().execute(dict));
        // The list is kept so that the second call can be shown to reuse it.
        List<ServiceGroup> list = dict.get("ServiceGroupList");
        dict.put("SingleServiceGroup", payment);
        new CreateServiceGroupList().execute(dict);

        // The second call adds to the same list object instead of replacing it, and the groups
        // stay in call order.
        assertSame(list, dict.get("ServiceGroupList"));
        assertEquals(Arrays.asList(shipping, payment), list);
    }

    @Test
    void missingGroupFails()
    {
        // An empty dictionary has no group to add and throws NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> new CreateServiceGroupList().execute(new PipelineDictionaryImpl()));
    }
}
