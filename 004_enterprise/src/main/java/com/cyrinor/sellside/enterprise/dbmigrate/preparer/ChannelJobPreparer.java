/*
 * Runs the channel/GetChannelsByTypeCode query for the configured type code. For every channel
 * repository it returns, it creates each job configuration from the loaded properties whose name
 * does not yet exist in that channel's domain. checkParameters must run first, because it parses
 * the type code and fills configs. migrate simply delegates to prepare, so both entry points
 * behave the same.
 */
package com.cyrinor.sellside.enterprise.dbmigrate.preparer;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.dbmigrate.preparer.OrganizationJobPreparer;

import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;

public class ChannelJobPreparer extends OrganizationJobPreparer
    {

    /**
     * Reference to query manager for initializing all queries
     */
    @Inject
    protected QueryMgr queryMgr;

    /**
     * Channel type codes
     */
    private int channelTypeCodes;

    @Override
    public boolean migrate()
        {
        return prepare();
        }

    @Override
    public boolean prepare()
        {
        Query query = queryMgr.loadQuery("channel/GetChannelsByTypeCode");
        // The type code is passed to the query as its decimal string.
        query.setParameter("TypeCodes", new Integer(channelTypeCodes).toString());
        try
            {
            Iterator<Repository> channels = queryMgr.executeObjectsQuery(query, null);

            while (channels.hasNext())
                {
                final Repository channel = channels.next();
                // configs holds one map of job properties per job, keyed by property name; Name
                // identifies the job within a domain.
                for (Map<String, String> config : configs.values())
                    {
                    final String jobName = config.get("Name");
                    JobConfiguration jobConfig = jobMgr.getJobConfigurationByName(jobName, channel.getRepositoryDomain());
                    // ServerGroup is cleared in the shared config map itself, so it stays null for
                    // every later channel and reaches each new configuration through
                    // updateJobConfiguration.
                    config.put("ServerGroup", null);
                    // A job configuration that already exists in this domain is left unchanged.
                    if (jobConfig == null)
                        {
                        Logger.debug(this, "Creating job configuration with name '{}' in domain '{}'", new Object[]{jobName, channel.getRepositoryDomain().getDomainName()} );
                        jobConfig = jobMgr.createJobConfiguration(channel.getRepositoryDomain());
                        updateJobConfiguration(config, jobConfig);
                        setOwnerAndAction(jobConfig, "create");
                        }
                    }
                }
            }
        catch (QueryRejectedException | ParseException e)
            {
            // A failed query or parse error is only logged; the remaining channels are skipped,
            // and prepare still returns true.
            Logger.error(this, "An error occured", e);
            }

        return true;
        }

    @Override
    public boolean checkParameters()
        {

        // Fewer than two parameters are rejected without a log message, and any extra parameters
        // are ignored.
        if (this.getNumberOfParameters() < 2)
            {
            return false;
            }
        // A non-numeric first parameter makes parseInt throw NumberFormatException instead of
        // returning false.
        this.channelTypeCodes = Integer.parseInt(this.getParameter(0));
        final String propertiesFile = this.getParameter(1);
        this.loadJobConfiguration(propertiesFile);
        // This check treats configs still being null after loadJobConfiguration as a failure to
        // load the file.
        if (this.configs == null)
            {
            Logger.error(this, "Error loading job properties from file: {}", propertiesFile);
            }

        return (this.configs != null);
        }
    }
