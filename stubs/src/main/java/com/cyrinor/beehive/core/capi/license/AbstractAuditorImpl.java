// Stand-in for the host platform's base of licence auditors.
package com.cyrinor.beehive.core.capi.license;

public abstract class AbstractAuditorImpl implements Auditor
{
}
