// Stand-in for the host platform's preparer of job configurations for organizations: reads the job properties file.
package com.cyrinor.component.organization.dbmigrate.preparer;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.inject.Inject;

import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

public class OrganizationJobPreparer extends Preparer
{
    @Inject
    protected JobMgr jobMgr;

    /**
     * The job configurations read by {@link #loadJobConfiguration(String)}, keyed by the job key (the part of a
     * property name before the first dot); null when the file could not be read.
     */
    protected Map<String, Map<String, String>> configs;

    /**
     * Reads the properties file (class path resource) whose entries are named "jobKey.Attribute".
     */
    protected void loadJobConfiguration(String propertiesFile)
    {
        configs = null;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(propertiesFile))
        {
            if (in == null)
            {
                return;
            }
            Properties properties = new Properties();
            properties.load(in);
            Map<String, Map<String, String>> result = new LinkedHashMap<>();
            for (String name : properties.stringPropertyNames())
            {
                int dot = name.indexOf('.');
                if (dot > 0)
                {
                    result.computeIfAbsent(name.substring(0, dot), k -> new HashMap<>())
                                    .put(name.substring(dot + 1), properties.getProperty(name));
                }
            }
            configs = result;
        }
        catch (IOException e)
        {
            configs = null;
        }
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
