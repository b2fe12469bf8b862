/*
 * Tests ChannelJobPreparer, which takes a channel type code and a job properties file. It finds
 * the channels of that type with the channel/GetChannelsByTypeCode query and creates, in each
 * channel, the jobs from the file that the channel does not have yet. The anonymous subclass in
 * preparer() replaces file loading and the job engine calls with a fixed two-job map and a log of
 * strings, so the test can read the exact order of updates and creations. The query and job
 * managers come from NamingMgr, which is filled before and cleared after each test.
 */
package com.cyrinor.sellside.enterprise.dbmigrate.preparer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.dbmigrate.preparer.JobMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChannelJobPreparerTest
{
    private final QueryMgr queryMgr = mock(QueryMgr.class);

    private final JobMgr jobMgr = mock(JobMgr.class);

    private final Query query = mock(Query.class);

    /**
     * Ordered log of job engine calls: "update", then the job's Name and ServerGroup values,
     * followed by the action passed to setOwnerAndAction.
     */
    private final List<String> jobEngine = new ArrayList<>();

    @BeforeEach
    void setUpHost()
    {
        when(queryMgr.loadQuery("channel/GetChannelsByTypeCode")).thenReturn(query);
        NamingMgr.register(QueryMgr.class, queryMgr);
        NamingMgr.register(JobMgr.class, jobMgr);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * One job definition with the Name and ServerGroup keys.
     */
    private static Map<String, String> job(String name)
    {
        Map<String, String> job = new HashMap<>();
        job.put("Name", name);
        job.put("ServerGroup", "BOS");
        return job;
    }

    /**
     * The preparer with the host's job engine: the job file read and the job configurations written.
     */
    private ChannelJobPreparer preparer(String... parameters)
    {
        ChannelJobPreparer preparer = new ChannelJobPreparer()
        {
            @Override
            protected void loadJobConfiguration(String propertiesFile)
            {
                // configs is reset first, so an unknown file leaves it null, which checkParameters
                // is expected to reject. The LinkedHashMap keeps search before sitemap, and that
                // fixes the order checked in the log.
                configs = null;
                if ("jobs.properties".equals(propertiesFile))
                {
                    configs = new LinkedHashMap<>();
                    configs.put("search", job("RebuildSearchIndexes"));
                    configs.put("sitemap", job("CreateSitemap"));
                }
            }

            @Override
            protected void updateJobConfiguration(Map<String, String> config, JobConfiguration jobConfiguration)
            {
                jobEngine.add("update " + config.get("Name") + " " + config.get("ServerGroup"));
            }

            @Override
            protected void setOwnerAndAction(JobConfiguration jobConfiguration, String action)
            {
                jobEngine.add(action);
            }
        };
        // Fills the preparer's services from the registry, so it must run after setUpHost has
        // registered the managers.
        NamingMgr.injectMembers(preparer);
        preparer.setParameters(parameters);
        return preparer;
    }

    /**
     * A repository whose repository domain carries the channel name.
     */
    private static Repository channel(String name)
    {
        Domain domain = mock(Domain.class);
        when(domain.getDomainName()).thenReturn(name);
        Repository channel = mock(Repository.class);
        when(channel.getRepositoryDomain()).thenReturn(domain);
        return channel;
    }

    @Test
    void missingJobsAreCreatedInEveryChannelOfTheType() throws Exception
    {
        Repository b2c = channel("inSPIRED-B2C");
        Repository b2b = channel("inSPIRED-B2B");
        // thenAnswer builds a fresh iterator for each query run, whereas a single iterator would
        // be used up after the first pass.
        when(queryMgr.executeObjectsQuery(query, null)).thenAnswer(i -> Arrays.asList(b2c, b2b).iterator());
        // Only B2C already has the search job, so three jobs are missing: sitemap in B2C, and
        // search and sitemap in B2B.
        when(jobMgr.getJobConfigurationByName("RebuildSearchIndexes", b2c.getRepositoryDomain())).thenReturn(mock(JobConfiguration.class));
        // Every creation returns a new job configuration mock, which the overridden engine calls
        // only log.
        when(jobMgr.createJobConfiguration(any())).thenReturn(mock(JobConfiguration.class));
        // The first parameter is the channel type code and the second is the job file.
        ChannelJobPreparer preparer = preparer("52", "jobs.properties");

        assertTrue(preparer.checkParameters());
        assertTrue(preparer.migrate());

        // The type code parameter is expected to reach the query as its TypeCodes parameter.
        verify(query).setParameter("TypeCodes", "52");
        // B2B lacks both jobs, so two creations with its domain are expected.
        verify(jobMgr, times(2)).createJobConfiguration(b2b.getRepositoryDomain());
        // Each missing job logs an update followed by "create": first the B2C sitemap, then the
        // B2B search and sitemap jobs, in map order.
        assertEquals(Arrays.asList("update CreateSitemap null", "create", "update RebuildSearchIndexes null", "create",
                        "update CreateSitemap null", "create"), jobEngine);
    }

    @Test
    void typeCodeAndReadableJobFileAreNeededAndARejectedQueryCreatesNothing() throws Exception
    {
        // Leaving out the job file, or naming one the loader leaves null, makes the parameter
        // check fail.
        assertFalse(preparer("52").checkParameters());
        assertFalse(preparer("52", "gone.properties").checkParameters());

        // The query is rejected, yet prepare is expected to return true while creating no job.
        when(queryMgr.executeObjectsQuery(query, null)).thenThrow(new QueryRejectedException("no database"));
        ChannelJobPreparer preparer = preparer("32", "jobs.properties");
        assertTrue(preparer.checkParameters());
        assertTrue(preparer.prepare());
        verify(jobMgr, never()).createJobConfiguration(any());
    }
}
