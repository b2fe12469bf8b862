// Stand-in for the host platform's configuration of a scheduled job.
package com.cyrinor.beehive.core.capi.job;

public interface JobConfiguration
{
}
