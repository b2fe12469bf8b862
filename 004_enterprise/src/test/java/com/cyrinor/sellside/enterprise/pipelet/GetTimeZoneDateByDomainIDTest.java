/*
 * Tests a pipelet that returns the current time shifted by the offset of the preferred time zone
 * of the repository named by DomainID. The pipelet reaches the repository through the business
 * object context stored as BOContext in the current app context. From there it goes through the
 * engine's repository factory and the RepositoryBORepository that factory creates. The time zone
 * comes from the repository's TimeZoneBORepository extension. Because the result depends on the
 * clock, each check brackets the run with two clock readings and accepts any date between them,
 * shifted by the offset.
 */
package com.cyrinor.sellside.enterprise.pipelet;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectEngine;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.i18n.capi.timezone.TimeZoneBO;
import com.cyrinor.component.i18n.capi.timezone.TimeZoneBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;

import java.util.Date;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GetTimeZoneDateByDomainIDTest
{
    private final RepositoryBORepository repositories = mock(RepositoryBORepository.class);

    @AfterEach
    void clearHost()
    {
        // Resets the app context so that the mocked BOContext does not leak into other tests.
        AppContextUtil.setCurrentAppContext(null);
    }

    @SuppressWarnings("unchecked")
    private void startHost()
    {
        BusinessObjectContext boContext = mock(BusinessObjectContext.class);
        BusinessObjectEngine engine = mock(BusinessObjectEngine.class);
        BusinessObjectRepositoryFactory<RepositoryBORepository> factory = mock(BusinessObjectRepositoryFactory.class);
        when(factory.createRepository(boContext)).thenReturn(repositories);
        when(engine.getRepositoryFactory(RepositoryBORepository.class)).thenReturn(factory);
        when(boContext.getEngine()).thenReturn(engine);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("BOContext")).thenReturn(boContext);
        AppContextUtil.setCurrentAppContext(appContext);
    }

    /**
     * Makes the repository with this ID report the given preferred time zone through its
     * extension; null means it has no preferred zone.
     */
    private void repository(String id, TimeZoneBO preferred)
    {
        TimeZoneBORepository timeZones = mock(TimeZoneBORepository.class);
        when(timeZones.getPreferredTimeZoneBO()).thenReturn(preferred);
        RepositoryBO repository = mock(RepositoryBO.class);
        when(repository.getExtension("TimeZoneBORepository")).thenReturn(timeZones);
        when(repositories.getRepositoryByID(id)).thenReturn(repository);
    }

    /**
     * Runs the pipelet for the domain ID and checks that the output lies inside the run's time
     * window shifted by the offset. For example, with offset 7,200,000 ms and a run starting at
     * 10,000, any date from 7,210,000 up to the end reading plus the offset passes.
     */
    private long dateIn(String domainID, long offset) throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("DomainID", domainID);
        long before = System.currentTimeMillis();
        new GetTimeZoneDateByDomainID().execute(dict);
        long date = dict.<Date>get("Date").getTime();
        assertTrue(date >= before + offset && date <= System.currentTimeMillis() + offset);
        return date;
    }

    @Test
    void nowIsShiftedByThePreferredTimeZoneOfTheRepository() throws Exception
    {
        startHost();
        TimeZoneBO berlin = mock(TimeZoneBO.class);
        // Every instant reports two hours, so the exact time the pipelet passes to getOffset does
        // not matter.
        when(berlin.getOffset(anyLong())).thenReturn(7_200_000);
        repository("channel-de", berlin);
        // Without a preferred zone, the date is expected to be unshifted.
        repository("channel-utc", null);

        dateIn("channel-de", 7_200_000);
        dateIn("channel-utc", 0);
        // A dictionary with no DomainID fails with NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> new GetTimeZoneDateByDomainID().execute(new PipelineDictionaryImpl()));
    }
}
