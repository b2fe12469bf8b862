// Stand-in for the host platform's monitor of the progress of a long-running job.
package com.cyrinor.beehive.core.capi.locking;

public interface ProgressMonitor
{
}
