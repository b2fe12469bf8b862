// Stand-in for the host platform's preparer of job configurations for organizations: reads the job properties file.
package com.cyrinor.component.organization.dbmigrate.preparer;

import java.text.ParseException;
import java.util.Map;

import javax.inject.Inject;

import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

public class OrganizationJobPreparer extends Preparer
{
    @Inject
    protected JobMgr jobMgr;

    /**
     * The job configurations read by {@link #loadJobConfiguration(String)}, one attribute map per job; null when the
     * file could not be read.
     */
    protected Map<String, Map<String, String>> configs;

    /**
     * Reads the job properties file into {@link #configs} (the host's file format).
     */
    protected void loadJobConfiguration(String propertiesFile)
    {
        throw new UnsupportedOperationException("host engine");
    }

    /**
     * Writes the configured values (dates and times are parsed) into the job configuration (stored by the host's job
     * engine).
     */
    protected void updateJobConfiguration(Map<String, String> config, JobConfiguration jobConfiguration)
                    throws ParseException
    {
        throw new UnsupportedOperationException("host engine");
    }

    /**
     * Sets the owner and the action of the job configuration (stored by the host's job engine).
     */
    protected void setOwnerAndAction(JobConfiguration jobConfiguration, String action)
    {
        throw new UnsupportedOperationException("host engine");
    }
}
