// Stand-in for the host platform's job manager, reached through OrganizationJobPreparer: job configurations per domain.
package com.cyrinor.component.organization.dbmigrate.preparer;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;

public interface JobMgr
{
    JobConfiguration getJobConfigurationByName(String name, Domain domain);

    JobConfiguration createJobConfiguration(Domain domain);
}
