/*
 * Checks that UpdateLastModifiedTimestamp stores the current time on the given Domain via putDate
 * under "LastSharedRevalidateDate" and returns 1. It also checks that a dictionary without Domain
 * throws NoSuchElementException.
 */
package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import java.util.Date;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class UpdateLastModifiedTimestampTest
{
    @Test
    void domainGetsTheRevalidationTimeAndAMissingDomainFails() throws Exception
    {
        Domain domain = mock(Domain.class);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Domain", domain);
        // Read before execute, so the captured date must fall between this value and a time read
        // afterwards. A fixed expected value could not be compared here.
        long before = System.currentTimeMillis();

        assertEquals(1, new UpdateLastModifiedTimestamp().execute(dict));

        ArgumentCaptor<Date> date = ArgumentCaptor.forClass(Date.class);
        verify(domain).putDate(eq("LastSharedRevalidateDate"), date.capture());
        assertTrue(date.getValue().getTime() >= before && date.getValue().getTime() <= System.currentTimeMillis());
        assertThrows(NoSuchElementException.class, () -> new UpdateLastModifiedTimestamp().execute(new PipelineDictionaryImpl()));
    }
}
